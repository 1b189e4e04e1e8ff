/*
 * A resource entry with getters only. It implements Parcelable so it can travel in an Intent or
 * Bundle: writeToParcel flattens every field, and the Parcel constructor, reached through CREATOR,
 * reads them back in the same order.
 */
package com.belnoto.family.education.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ResVO implements Parcelable {

    private int id;
    private String title;
    private String uploaded_at;
    private int deleted;
    private String head_img;
    private String username;
    private int downloads;
    private String c_title;
    private String cover;
    private String remark;
    private List<String> small;
    private List<String> large;
    private String to_link;
    private String shareUrl;
    private int width;
    private int height;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUploaded_at() {
        return uploaded_at;
    }

    public int getDeleted() {
        return deleted;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getUsername() {
        return username;
    }

    public int getDownloads() {
        return downloads;
    }

    public String getC_title() {
        return c_title;
    }

    public String getCover() {
        return cover;
    }

    public String getRemark() {
        return remark;
    }

    public List<String> getSmall() {
        return small;
    }

    public List<String> getLarge() {
        return large;
    }

    public String getTo_link() {
        return to_link;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must be the read order in ResVO(Parcel), because a Parcel keeps no
        // field names. A field added, removed or moved on one side only shifts every later value;
        // for example, height would then be read from width's slot.
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.uploaded_at);
        dest.writeInt(this.deleted);
        dest.writeString(this.head_img);
        dest.writeString(this.username);
        dest.writeInt(this.downloads);
        dest.writeString(this.c_title);
        dest.writeString(this.cover);
        dest.writeString(this.remark);
        // writeStringList records a null list as null, and createStringArrayList reads it back as
        // null, so a missing small or large list stays null rather than becoming empty.
        dest.writeStringList(this.small);
        dest.writeStringList(this.large);
        dest.writeString(this.to_link);
        dest.writeString(this.shareUrl);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    /**
     * Leaves every field at its default: 0 for the ints, null for the strings and lists.
     */
    public ResVO() {
    }

    protected ResVO(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.uploaded_at = in.readString();
        this.deleted = in.readInt();
        this.head_img = in.readString();
        this.username = in.readString();
        this.downloads = in.readInt();
        this.c_title = in.readString();
        this.cover = in.readString();
        this.remark = in.readString();
        this.small = in.createStringArrayList();
        this.large = in.createStringArrayList();
        this.to_link = in.readString();
        this.shareUrl = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
    }

    /**
     * Android finds this static field by the name CREATOR, and uses it to rebuild ResVO objects,
     * and arrays of them, from a Parcel.
     */
    public static final Parcelable.Creator<ResVO> CREATOR = new Parcelable.Creator<ResVO>() {
        @Override
        public ResVO createFromParcel(Parcel source) {
            return new ResVO(source);
        }

        @Override
        public ResVO[] newArray(int size) {
            return new ResVO[size];
        }
    };
}
