/*
 * Response for a feed page: code, msg and the page's FeedBean entries; data is null until set.
 */
package com.belnoto.family.bean;

import java.util.List;

public class FeedListBean {

    private int code;
    private String msg;
    private List<FeedBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<FeedBean> getData() {
        return data;
    }

}
