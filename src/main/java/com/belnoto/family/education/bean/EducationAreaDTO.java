/*
 * A backend answer with a status code, a message and a list of EducationAreaVO entries; it has
 * getters only.
 */
package com.belnoto.family.education.bean;

import java.util.List;

public class EducationAreaDTO {

    private int code;
    private String msg;
    private List<EducationAreaVO> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<EducationAreaVO> getData() {
        return data;
    }

}
