/*
 * Parcelable requirement entry holding quantity, feed_time and drug strings and a done flag.
 * writeToParcel and the Parcel constructor form a pair, so both must handle the fields in the same
 * order.
 */
package com.belnoto.family.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Requirements implements Parcelable {

    private String quantity;
    private String feed_time;
    private boolean done;
    private String drug;

    public String getDrug() {
        return drug;
    }

    public String getFeed_time() {
        return feed_time;
    }

    public String getQuantity() {
        return quantity;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public void setDrug(String drug) {
        this.drug = drug;
    }

    public void setFeed_time(String feed_time) {
        this.feed_time = feed_time;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public Requirements() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.quantity);
        dest.writeString(this.feed_time);
        // done is encoded as a single byte: 1 for true, 0 for false.
        dest.writeByte(this.done ? (byte) 1 : (byte) 0);
        dest.writeString(this.drug);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them: quantity, feed_time, done,
     * drug. Any nonzero byte reads back as true.
     */
    protected Requirements(Parcel in) {
        this.quantity = in.readString();
        this.feed_time = in.readString();
        this.done = in.readByte() != 0;
        this.drug = in.readString();
    }

    /**
     * Lets Android rebuild Requirements objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<Requirements> CREATOR = new Parcelable.Creator<Requirements>() {
        @Override
        public Requirements createFromParcel(Parcel source) {
            return new Requirements(source);
        }

        @Override
        public Requirements[] newArray(int size) {
            return new Requirements[size];
        }
    };
}
