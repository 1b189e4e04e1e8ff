/*
 * Response holding a code and a list of DataBean entries, with no message.
 */
package com.belnoto.family.bean;

import java.util.List;

public class PhyListBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

}
