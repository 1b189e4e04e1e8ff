/*
 * Common response envelope: an int status code, a message and a list payload whose element type is
 * T.
 */
package com.belnoto.family.bean;

import java.util.List;

public class BaseBean<T> {

    private int code;
    private String msg;
    private List<T> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<T> getData() {
        return data;
    }

}
