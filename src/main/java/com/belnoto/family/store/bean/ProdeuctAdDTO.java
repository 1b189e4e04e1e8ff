/*
 * Response holding a status code, a message and a list of DataBean entries.
 */
package com.belnoto.family.store.bean;

import java.util.List;

public class ProdeuctAdDTO {

    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Each entry pairs a commodity id with a cover image URL; the field names keep their
     * underscores.
     */
    public static class DataBean {

        private int commodity_id;
        private String cover_url;

        public int getCommodity_id() {
            return commodity_id;
        }

        public String getCover_url() {
            return cover_url;
        }

    }

}
