/*
 * A recipe that holds only a name and is Parcelable, so it can travel in Intents and Bundles.
 * writeToParcel writes the name, the Parcel constructor reads it back, and CREATOR links the two
 * for the platform.
 */
package com.belnoto.family.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DietRecipeBean implements Parcelable {

    private String name;

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
    }

    /**
     * Leaves name null.
     */
    public DietRecipeBean() {
    }

    public DietRecipeBean(String name) {
        this.name = name;
    }

    /**
     * Must read fields in the same order that writeToParcel writes them, or the values come back
     * mismatched.
     */
    protected DietRecipeBean(Parcel in) {
        this.name = in.readString();
    }

    public static final Parcelable.Creator<DietRecipeBean> CREATOR = new Parcelable.Creator<DietRecipeBean>() {
        @Override
        public DietRecipeBean createFromParcel(Parcel source) {
            return new DietRecipeBean(source);
        }

        @Override
        public DietRecipeBean[] newArray(int size) {
            return new DietRecipeBean[size];
        }
    };
}
