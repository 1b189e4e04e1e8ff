/*
 * Plain, non-parcelable holder for a watched-video record: a watch status code, a store URL, a
 * description and an image URL. Each is read and set directly with no checks.
 */
package com.belnoto.family.education.bean;

public class HistoryVideoVO {
    /**
     * Stays 0 until it is set.
     */
    private int watch_status;
    private String store_url;
    private String work_desc;
    private String img_url;

    public int getWatch_status() {
        return watch_status;
    }

    public String getStore_url() {
        return store_url;
    }

    public String getWork_desc() {
        return work_desc;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setWatch_status(int watch_status) {
        this.watch_status = watch_status;
    }

    public void setStore_url(String store_url) {
        this.store_url = store_url;
    }

    public void setWork_desc(String work_desc) {
        this.work_desc = work_desc;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
