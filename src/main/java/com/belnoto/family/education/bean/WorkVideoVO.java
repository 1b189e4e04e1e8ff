/*
 * Holds one work video's string id, title, cover, path, detail and share links, share text, video
 * id and image URL, an isUsed code, a watch status code and two boolean flags, checked and copy,
 * and passes it through a Parcel. DirectoryVO writes its list elements with this class's
 * writeToParcel and rebuilds them with its CREATOR, so this layout is nested inside that parcel
 * too. Unlike the other beans here, the id is a String. Fields are read and set directly with no
 * checks.
 */
package com.belnoto.family.education.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WorkVideoVO implements Parcelable {

    private String id;
    private String title;
    private String cover;
    private String path;
    private int isUsed;
    private String detailUrl;
    private String shareUrl;
    private String shareDesc;
    private String videoId;
    private String imageUrl;
    /**
     * checked and copy are plain flags stored on the object. They travel through the parcel too,
     * so a rebuilt instance keeps their state.
     */
    private boolean checked;
    private boolean copy;
    /**
     * Carried through the parcel like the other fields, after the two flag bytes.
     */
    private int watchStatus;
    public String getCover() {
        return cover;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getIsUsed() {
        return isUsed;
    }

    public String getPath() {
        return path;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoId() {
        return videoId;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isCopy() {
        return copy;
    }


    public int getWatchStatus() {
        return watchStatus;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setCopy(boolean copy) {
        this.copy = copy;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIsUsed(int isUsed) {
        this.isUsed = isUsed;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Ten strings and one int come first, then two flag bytes, then watchStatus. The constructor
     * must read them back in this exact sequence, or DirectoryVO's list and anything written after
     * it will misalign.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.cover);
        dest.writeString(this.path);
        dest.writeInt(this.isUsed);
        dest.writeString(this.detailUrl);
        dest.writeString(this.shareUrl);
        dest.writeString(this.shareDesc);
        dest.writeString(this.videoId);
        dest.writeString(this.imageUrl);
        // Flags are written as one byte each, 1 for true and 0 for false.
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.copy ? (byte) 1 : (byte) 0);
        dest.writeInt(this.watchStatus);
    }

    public WorkVideoVO() {
    }

    /**
     * Called through CREATOR, including for each element of DirectoryVO's list; the reads mirror
     * writeToParcel one for one.
     */
    protected WorkVideoVO(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.cover = in.readString();
        this.path = in.readString();
        this.isUsed = in.readInt();
        this.detailUrl = in.readString();
        this.shareUrl = in.readString();
        this.shareDesc = in.readString();
        this.videoId = in.readString();
        this.imageUrl = in.readString();
        // Any non-zero byte reads back as true.
        this.checked = in.readByte() != 0;
        this.copy = in.readByte() != 0;
        this.watchStatus = in.readInt();
    }

    public static final Parcelable.Creator<WorkVideoVO> CREATOR = new Parcelable.Creator<WorkVideoVO>() {
        @Override
        public WorkVideoVO createFromParcel(Parcel source) {
            return new WorkVideoVO(source);
        }

        @Override
        public WorkVideoVO[] newArray(int size) {
            // Returns an array of the given size with every slot null.
            return new WorkVideoVO[size];
        }
    };
}
