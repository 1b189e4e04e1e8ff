/*
 * Response wrapper holding a status code, a message and a CategoryProductVO payload, all
 * read-only.
 */
package com.belnoto.family.store.bean;

public class CategoryProductDTO {

    private int code;
    private String msg;
    private CategoryProductVO data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public CategoryProductVO getData() {
        return data;
    }

}
