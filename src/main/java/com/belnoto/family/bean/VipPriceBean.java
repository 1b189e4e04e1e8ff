/*
 * Holds a month count and a price, both as doubles.
 */
package com.belnoto.family.bean;

public class VipPriceBean {
    private double month;
    private double price;

    /**
     * Keeps the text of String.valueOf(month) before the first dot and appends 个月, so 12.0 gives
     * 12个月 and 1.5 gives 1个月.
     */
    public String formatMonth() {
        String month = String.valueOf(this.month);
        int index = month.indexOf(".");
        return month.substring(0, index) + "个月";

    }

    public double getMonth() {
        return month;
    }

    public double getPrice() {
        return price;
    }

    public void setMonth(double month) {
        this.month = month;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
