/*
 * Read-only product with an id, a title, an image and a price already formatted as text.
 */
package com.belnoto.family.store.bean;

public class ProductVO {

    private int id;
    private String title;
    private String homeImg;
    private String formatPrice;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getHomeImg() {
        return homeImg;
    }

    public String getFormatPrice() {
        return formatPrice;
    }

}
