/*
 * Read-only commodity with a title, an amount, an image and a price already formatted as text.
 */
package com.belnoto.family.store.bean;

public class MsCommodityBean {

    private String title;
    private int amount;
    private String homeImg;
    private String formatPrice;

    public String getTitle() {
        return title;
    }

    public int getAmount() {
        return amount;
    }

    public String getHomeImg() {
        return homeImg;
    }

    public String getFormatPrice() {
        return formatPrice;
    }

}
