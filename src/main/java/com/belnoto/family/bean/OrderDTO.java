/*
 * Response wrapping a single OrderVO in a code and message.
 */
package com.belnoto.family.bean;

public class OrderDTO {

    private int code;
    private String msg;
    private OrderVO data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public OrderVO getData() {
        return data;
    }

}
