/*
 * Holds one item's title, cover, audio, share and read-count fields plus a list of title strings,
 * and lets Android move it between components through a Parcel. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order, and that order differs from the order
 * the fields are declared in. CREATOR is how the framework rebuilds an instance from a Parcel.
 * Getters and setters read and write fields directly with no checks, so ints stay 0 and strings
 * and the list stay null until set.
 */
package com.belnoto.family.education.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AdsBean implements Parcelable {

    private String    title;
    private String    audio_title;
    private String    share_url;
    private String    audio_cover;
    private String    cover;
    private String    audio_url;
    private int       reads;
    private String    cover_url;
    private int       school_id;
    private int       audio_duration;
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

    public String getCover_url() {
        return cover_url;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this object as well.
     */
    public List<String> getL_title() {
        return l_title;
    }

    public int getReads() {
        return reads;
    }

    public int getSchool_id() {
        return school_id;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getTitle() {
        return title;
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

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public void setL_title(List<String> l_title) {
        this.l_title = l_title;
    }

    public void setReads(int reads) {
        this.reads = reads;
    }

    public void setSchool_id(int school_id) {
        this.school_id = school_id;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cover_url);
        dest.writeInt(this.school_id);
        dest.writeString(this.cover);
        dest.writeString(this.title);
        dest.writeInt(this.reads);
        dest.writeString(this.audio_cover);
        dest.writeString(this.audio_title);
        dest.writeString(this.audio_url);
        dest.writeString(this.share_url);
        // A null list is written as a marker and comes back as null rather than as an empty list.
        dest.writeStringList(this.l_title);
        dest.writeInt(this.audio_duration);
    }

    public AdsBean() {
    }

    /**
     * Called through CREATOR; it reads strings and ints in exactly the sequence writeToParcel
     * wrote them.
     */
    protected AdsBean(Parcel in) {
        this.cover_url = in.readString();
        this.school_id = in.readInt();
        this.cover = in.readString();
        this.title = in.readString();
        this.reads = in.readInt();
        this.audio_cover = in.readString();
        this.audio_title = in.readString();
        this.audio_url = in.readString();
        this.share_url = in.readString();
        // Builds a new ArrayList from the parcel, so the rebuilt object does not share its list
        // with the one that was written.
        this.l_title = in.createStringArrayList();
        this.audio_duration = in.readInt();
    }

    public static final Parcelable.Creator<AdsBean> CREATOR = new Parcelable.Creator<AdsBean>() {
        @Override
        public AdsBean createFromParcel(Parcel source) {
            return new AdsBean(source);
        }

        @Override
        public AdsBean[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new AdsBean[size];
        }
    };
}
