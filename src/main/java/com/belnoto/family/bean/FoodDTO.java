/*
 * Response whose food list sits one level down, under data.items. Each FoodItems has a name and a
 * thumbnail URL.
 */
package com.belnoto.family.bean;

import java.util.List;

public class FoodDTO {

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

        private List<FoodItems> items;

        public List<FoodItems> getItems() {
            return items;
        }

    }

}
