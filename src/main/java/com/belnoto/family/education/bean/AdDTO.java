/*
 * A backend answer carrying a status code, a message and a list of AdVO; it has getters only.
 */
package com.belnoto.family.education.bean;

import java.util.List;

public class AdDTO {

    private int code;
    private String msg;
    private List<AdVO> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<AdVO> getData() {
        return data;
    }

}
