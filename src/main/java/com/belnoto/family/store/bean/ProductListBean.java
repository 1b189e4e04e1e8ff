/*
 * Response whose data wraps the product list under content, next to the status code and message.
 */
package com.belnoto.family.store.bean;

import java.util.List;

public class ProductListBean {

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

        private List<ProductVO> content;

        public List<ProductVO> getContent() {
            return content;
        }

    }

}
