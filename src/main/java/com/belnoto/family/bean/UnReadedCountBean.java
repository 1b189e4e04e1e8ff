package com.belnoto.family.bean;

/**
 * Not a BaseBean: PresenterImpl tests instanceof BaseBean before this type.
 */
public class UnReadedCountBean {

    private int code;
    private String msg;
    private int unReadedCount;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getUnReadedCount() {
        return unReadedCount;
    }

}
