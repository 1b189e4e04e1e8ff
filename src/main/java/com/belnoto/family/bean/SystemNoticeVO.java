/*
 * Response wrapping a single NoticeBean, not a list, in a code and message.
 */
package com.belnoto.family.bean;

public class SystemNoticeVO {

    private int code;
    private String msg;
    private NoticeBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public NoticeBean getData() {
        return data;
    }

}
