/*
 * Stores a record date, a separately held formatted form of it, and an int id; the two date
 * strings are set independently, so nothing keeps them in sync.
 */
package com.belnoto.family.bean;

public class DataBean {

    private String recordDate;
    private String formatRecordDate;
    private int id;

    public String getFormatRecordDate() {
        return formatRecordDate;
    }

    public int getId() {
        return id;
    }

    public String getRecordDate() {
        return recordDate;
    }

    public void setFormatRecordDate(String formatRecordDate) {
        this.formatRecordDate = formatRecordDate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }
}
