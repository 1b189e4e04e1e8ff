/*
 * Holds an album's listing data, including name, cover and preview images, video address,
 * descriptions, sales, list and promotional price, promotion link and period, purchase and
 * promotion flags, and work count, and passes it through a Parcel. Prices are stored as int cents;
 * their getters hand them out as yuan strings, while their setters still take raw cents.
 * writeToParcel and the Parcel constructor must keep the same field order, with the two booleans
 * packed as one byte each. Other getters and setters touch fields directly with no checks.
 */
package com.belnoto.family.education.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PlateVO implements Parcelable {
    private int t_id;
    /**
     * 专辑名称
     */
    private String name;
    /**
     * 封面图
     */
    private String cover_url;
    /**
     * 视频预览图
     */
    private String screenshot_url;
    /**
     * 视频地址
     */
    private String store_url;
    /**
     * 专辑描述
     */
    private String t_desc;
    /**
     * 产品描述
     */
    private String p_desc;
    /**
     * 销量
     */
    private int sales;
    /**
     * 原价
     */
    private int price;
    /**
     * 专辑价格
     */
    private int promot_price;
    /**
     * 推广链接
     */
    private String promot_url;
    /**
     * 专辑活动开始时间
     */
    private String promot_begin;
    /**
     * 专辑活动结束时间
     */
    private String promot_end;
    /**
     * Kept apart from promot_begin and promot_end; nothing in this class checks the flag against
     * that period.
     */
    private boolean is_promot;
    private boolean is_purchased;
    /**
     * 该专辑下作品数量
     */
    private int quantity;

    public String getCover_url() {
        return cover_url;
    }

    public String getName() {
        return name;
    }

    public String getP_desc() {
        return p_desc;
    }


    /**
     * Returns a string, not the stored int, so callers get a display value rather than the raw
     * cents.
     */
    public String getPrice() {
        // price的单位是分 需要转化为元
        int hundred = 100;
        // The float cast matters: 1999 gives 19.99f and "19.99", while plain int division would
        // give 19. String.valueOf(float) keeps a trailing ".0" and does not pad, so 100 gives
        // "1.0" and 5 gives "0.05".
        return String.valueOf(price / (float) hundred);
    }

    public String getPromot_begin() {
        return promot_begin;
    }

    public String getPromot_end() {
        return promot_end;
    }

    /**
     * Same cents-to-yuan conversion as getPrice, applied to the promotional price; 0 gives "0.0".
     */
    public String getPromot_price() {
        int hundred = 100;
        return String.valueOf(promot_price / (float) hundred);
    }

    public String getPromot_url() {
        return promot_url;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getSales() {
        return sales;
    }

    public String getScreenshot_url() {
        return screenshot_url;
    }

    public String getStore_url() {
        return store_url;
    }

    public String getT_desc() {
        return t_desc;
    }

    public int getT_id() {
        return t_id;
    }


    public boolean isIs_promot() {
        return is_promot;
    }

    public boolean isIs_purchased() {
        return is_purchased;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public void setIs_promot(boolean is_promot) {
        this.is_promot = is_promot;
    }

    public void setIs_purchased(boolean is_purchased) {
        this.is_purchased = is_purchased;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setP_desc(String p_desc) {
        this.p_desc = p_desc;
    }

    /**
     * Takes cents, the unit the field stores, not the yuan string getPrice returns. Passing a yuan
     * value here would later display a hundredth of the intended price.
     */
    public void setPrice(int price) {
        this.price = price;
    }

    public void setPromot_begin(String promot_begin) {
        this.promot_begin = promot_begin;
    }

    public void setPromot_end(String promot_end) {
        this.promot_end = promot_end;
    }

    /**
     * Also in cents; getPromot_price divides by 100 on the way out.
     */
    public void setPromot_price(int promot_price) {
        this.promot_price = promot_price;
    }

    public void setPromot_url(String promot_url) {
        this.promot_url = promot_url;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public void setScreenshot_url(String screenshot_url) {
        this.screenshot_url = screenshot_url;
    }

    public void setStore_url(String store_url) {
        this.store_url = store_url;
    }

    public void setT_desc(String t_desc) {
        this.t_desc = t_desc;
    }

    public void setT_id(int t_id) {
        this.t_id = t_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The layout is one int, six strings, three ints, three strings, two bytes and one int.
        // The constructor must read the same types in the same sequence.
        dest.writeInt(this.t_id);
        dest.writeString(this.name);
        dest.writeString(this.cover_url);
        dest.writeString(this.screenshot_url);
        dest.writeString(this.store_url);
        dest.writeString(this.t_desc);
        dest.writeString(this.p_desc);
        dest.writeInt(this.sales);
        dest.writeInt(this.price);
        dest.writeInt(this.promot_price);
        dest.writeString(this.promot_url);
        dest.writeString(this.promot_begin);
        dest.writeString(this.promot_end);
        // Each boolean is written as one byte, 1 for true and 0 for false.
        dest.writeByte(this.is_promot ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_purchased ? (byte) 1 : (byte) 0);
        dest.writeInt(this.quantity);
    }

    public PlateVO() {
    }

    /**
     * Called through CREATOR; it mirrors writeToParcel step for step.
     */
    protected PlateVO(Parcel in) {
        this.t_id = in.readInt();
        this.name = in.readString();
        this.cover_url = in.readString();
        this.screenshot_url = in.readString();
        this.store_url = in.readString();
        this.t_desc = in.readString();
        this.p_desc = in.readString();
        this.sales = in.readInt();
        this.price = in.readInt();
        this.promot_price = in.readInt();
        this.promot_url = in.readString();
        this.promot_begin = in.readString();
        this.promot_end = in.readString();
        // Any non-zero byte reads back as true, which matches the 1 written for true.
        this.is_promot = in.readByte() != 0;
        this.is_purchased = in.readByte() != 0;
        this.quantity = in.readInt();
    }

    public static final Parcelable.Creator<PlateVO> CREATOR = new Parcelable.Creator<PlateVO>() {
        @Override
        public PlateVO createFromParcel(Parcel source) {
            return new PlateVO(source);
        }

        @Override
        public PlateVO[] newArray(int size) {
            // Returns an array of the given size with every slot null.
            return new PlateVO[size];
        }
    };
}
