package com.belnoto.family.bean;

/**
 * data is the signed order string handed to Alipay's PayTask.
 */
public class OrderAlipayDTO {

    private int code;
    private String msg;
    private String data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }

}
