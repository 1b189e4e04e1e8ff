/*
 * Records one drug entry as three strings (feed time, drug and quantity) and is Parcelable, so it
 * can be passed between Android components.
 */
package com.belnoto.family.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DrugBean implements Parcelable {

    private String feedTime;
    private String drug;
    /**
     * Quantity is a string, so units or free text pass through with no numeric check.
     */
    private String quantity;


    /**
     * Sets all three fields at once, whereas the no-argument constructor leaves them null.
     */
    public DrugBean(String feedTime, String drug, String quantity) {
        this.feedTime = feedTime;
        this.drug = drug;
        this.quantity = quantity;
    }

    public String getDrug() {
        return drug;
    }

    public String getFeedTime() {
        return feedTime;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setDrug(String drug) {
        this.drug = drug;
    }

    public void setFeedTime(String feedTime) {
        this.feedTime = feedTime;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the three strings in field order, and the Parcel constructor must read them in
        // that same order; a null string comes back as null.
        dest.writeString(this.feedTime);
        dest.writeString(this.drug);
        dest.writeString(this.quantity);
    }

    public DrugBean() {
    }

    protected DrugBean(Parcel in) {
        this.feedTime = in.readString();
        this.drug = in.readString();
        this.quantity = in.readString();
    }

    public static final Creator<DrugBean> CREATOR = new Creator<DrugBean>() {
        @Override
        public DrugBean createFromParcel(Parcel source) {
            return new DrugBean(source);
        }

        @Override
        public DrugBean[] newArray(int size) {
            return new DrugBean[size];
        }
    };
}
