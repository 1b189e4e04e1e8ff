/*
 * Read-only pair of an id and an image.
 */
package com.belnoto.family.store.bean;

public class SimilarListBean {

    private int id;
    private String homeImg;

    public int getId() {
        return id;
    }

    public String getHomeImg() {
        return homeImg;
    }

}
