/*
 * Response carrying a code and a list of NoticeListBean entries, with no message field.
 */
package com.belnoto.family.bean;

import java.util.List;

public class NoticeListVO {

    private int code;
    private List<NoticeListBean> data;

    public int getCode() {
        return code;
    }

    public List<NoticeListBean> getData() {
        return data;
    }

}
