/*
 * Pairs a record time, kept as an unparsed string, with an integer status; both are plain get/set
 * fields with no checks.
 */
package com.belnoto.family.bean;

public class BodyOutStatuVO {

    private String recordTime;
    private int status;

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
