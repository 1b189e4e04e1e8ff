/*
 * Response carrying a code, a message and a list of NoticeBean entries.
 */
package com.belnoto.family.bean;

import java.util.List;

public class NoticeVO {

    private int code;
    private String msg;
    private List<NoticeBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<NoticeBean> getData() {
        return data;
    }

}
