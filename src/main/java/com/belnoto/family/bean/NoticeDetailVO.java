/*
 * Response for one notice: code, msg and a NoticeDetailBean.
 */
package com.belnoto.family.bean;

public class NoticeDetailVO {

    private int code;
    private String msg;
    private NoticeDetailBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public NoticeDetailBean getData() {
        return data;
    }

}
