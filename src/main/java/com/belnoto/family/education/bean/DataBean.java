/*
 * Holds one content entry's id, image width and height, cover, title, read count, audio fields,
 * share link and a list of title strings, and moves it through a Parcel. writeToParcel and the
 * Parcel constructor must handle the same fields in the same order, which differs from the order
 * the fields are declared in. CREATOR rebuilds instances for the framework. The getters and
 * setters touch the fields directly with no checks, so ints stay 0 and strings and the list stay
 * null until set.
 */
package com.belnoto.family.education.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DataBean implements Parcelable {

    private int         id;
    private int         width;
    private String      share_url;
    private String      audio_cover;
    private String      cover;
    private String      audio_url;
    private int         reads;
    private int         audio_duration;
    private int         height;
    private String      title;
    private String      audio_title;
    private List<String> l_title;

    public String getAudio_cover() {
        return audio_cover;
    }

    public int getAudio_duration() {
        return audio_duration;
    }

    public String getAudio_title() {
        return audio_title;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public String getCover() {
        return cover;
    }

    public int getHeight() {
        return height;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this
     * object.
     */
    public List<String> getL_title() {
        return l_title;
    }

    public int getReads() {
        return reads;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getTitle() {
        return title;
    }

    public int getWidth() {
        return width;
    }

    public void setAudio_cover(String audio_cover) {
        this.audio_cover = audio_cover;
    }

    public void setAudio_duration(int audio_duration) {
        this.audio_duration = audio_duration;
    }

    public void setAudio_title(String audio_title) {
        this.audio_title = audio_title;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setL_title(List<String> l_title) {
        this.l_title = l_title;
    }

    public void setReads(int reads) {
        this.reads = reads;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is int, string, int, int, string, and so on. The constructor must read the
        // same types at the same positions; reading a string where an int was written shifts every
        // later field.
        dest.writeInt(this.id);
        dest.writeString(this.cover);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.title);
        dest.writeInt(this.reads);
        dest.writeString(this.audio_cover);
        dest.writeString(this.audio_title);
        dest.writeString(this.audio_url);
        dest.writeString(this.share_url);
        // A null list round-trips as null, and a non-null list comes back as a new list with the
        // same strings.
        dest.writeStringList(this.l_title);
        dest.writeInt(this.audio_duration);
    }

    public DataBean() {
    }

    /**
     * Called through CREATOR; each read mirrors one write in writeToParcel, in the same order.
     */
    protected DataBean(Parcel in) {
        this.id = in.readInt();
        this.cover = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.title = in.readString();
        this.reads = in.readInt();
        this.audio_cover = in.readString();
        this.audio_title = in.readString();
        this.audio_url = in.readString();
        this.share_url = in.readString();
        // Creates a fresh ArrayList, so the rebuilt bean never shares its list with the original.
        this.l_title = in.createStringArrayList();
        this.audio_duration = in.readInt();
    }

    public static final Parcelable.Creator<DataBean> CREATOR = new Parcelable.Creator<DataBean>() {
        @Override
        public DataBean createFromParcel(Parcel source) {
            return new DataBean(source);
        }

        @Override
        public DataBean[] newArray(int size) {
            // Returns an array of the given size with all slots null.
            return new DataBean[size];
        }
    };
}
