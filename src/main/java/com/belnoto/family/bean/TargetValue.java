/*
 * Holds a feedCode string and an int publishType as mutable fields; nothing here gives meaning to
 * publishType values.
 */
package com.belnoto.family.bean;

public class TargetValue {

    private String feedCode;

    private int publishType;

    public String getFeedCode() {
        return feedCode;
    }

    public int getPublishType() {
        return publishType;
    }

    public void setFeedCode(String feedCode) {
        this.feedCode = feedCode;
    }

    public void setPublishType(int publishType) {
        this.publishType = publishType;
    }
}
