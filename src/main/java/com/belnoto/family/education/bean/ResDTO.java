/*
 * A backend answer holding a status code, a message and a list of ResVO; it has getters only.
 */
package com.belnoto.family.education.bean;

import java.util.List;

public class ResDTO {

    private int code;
    private String msg;
    private List<ResVO> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<ResVO> getData() {
        return data;
    }

}
