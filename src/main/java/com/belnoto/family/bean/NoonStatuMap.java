/*
 * Holds two strings, duration and moment, as mutable fields with getters and setters;
 * PhysiologyDetailVO.DataBean carries one as its noon status.
 */
package com.belnoto.family.bean;

public class NoonStatuMap {
    private String duration;

    private String moment;

    public String getDuration() {
        return duration;
    }

    public String getMoment() {
        return moment;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setMoment(String moment) {
        this.moment = moment;
    }

}
