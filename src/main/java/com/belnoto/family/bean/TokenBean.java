/*
 * Response whose data holds one token string; the inner DataBean adds one level of nesting around
 * it.
 */
package com.belnoto.family.bean;

public class TokenBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String token;

        public String getToken() {
            return token;
        }

    }

}
