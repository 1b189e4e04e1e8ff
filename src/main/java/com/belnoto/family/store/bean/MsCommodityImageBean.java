/*
 * Holds one image URL, read-only.
 */
package com.belnoto.family.store.bean;

public class MsCommodityImageBean {

    private String url;

    public String getUrl() {
        return url;
    }

}
