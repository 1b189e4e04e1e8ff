package com.belnoto.family.education.bean;

/** findVideoById's answer: data is the video's URL. */
public class VideoVO {

    private int code;
    private String msg;
    private String data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }

}
