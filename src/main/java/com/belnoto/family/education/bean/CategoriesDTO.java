/*
 * A backend answer holding a status code, a message and a list of Categories; it has getters only.
 */
package com.belnoto.family.education.bean;

import java.util.List;

public class CategoriesDTO {

    private int code;
    private String msg;
    private List<Categories> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<Categories> getData() {
        return data;
    }

}
