/*
 * Response wrapping one StudentBean in a code and message.
 */
package com.belnoto.family.bean;

public class StudentDetailBean {

    private int code;
    private String msg;
    private StudentBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public StudentBean getData() {
        return data;
    }

}
