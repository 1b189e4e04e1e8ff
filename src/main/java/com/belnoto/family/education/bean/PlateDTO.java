/*
 * A backend answer holding a status code, a message and a list of PlateVO; it has getters only.
 */
package com.belnoto.family.education.bean;

import java.util.List;

public class PlateDTO {

    private int code;
    private String msg;
    private List<PlateVO> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<PlateVO> getData() {
        return data;
    }

}
