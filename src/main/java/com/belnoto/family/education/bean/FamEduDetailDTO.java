/*
 * A backend answer with a status code, a message and a list of FamEduDetailBean entries; it has
 * getters only.
 */
package com.belnoto.family.education.bean;

import java.util.List;

public class FamEduDetailDTO {

    private int code;
    private String msg;
    private List<FamEduDetailBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<FamEduDetailBean> getData() {
        return data;
    }

}
