/*
 * Pairs a record time, kept as an unparsed string, with an integer quantity; the class only stores
 * and returns both values.
 */
package com.belnoto.family.bean;

public class BodyStatuVO {

    private String recordTime;
    private int quantity;

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }


}
