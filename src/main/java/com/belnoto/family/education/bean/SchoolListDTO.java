/*
 * A backend answer with a status code, a message and two lists, data of DataBean and ads of
 * AdsBean; it has getters only.
 */
package com.belnoto.family.education.bean;

import java.util.List;

public class SchoolListDTO {

    private int code;
    private String msg;
    private List<DataBean> data;
    private List<AdsBean> ads;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public List<AdsBean> getAds() {
        return ads;
    }

}
