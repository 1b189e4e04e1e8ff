/*
 * Holds a directory entry with an id, title, level, a work count and a list of WorkVideoVO items,
 * and moves the whole tree through a Parcel. The count is stored separately from the list, and
 * nothing in this class keeps the two equal.
 */
package com.belnoto.family.education.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DirectoryVO implements Parcelable {
    private int id;
    private String title;
    private int level;
    private int workCount;
    private List<WorkVideoVO> works;

    public int getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public String getTitle() {
        return title;
    }

    public int getWorkCount() {
        return workCount;
    }

    /**
     * Returns the stored list itself, so edits to it change this object.
     */
    public List<WorkVideoVO> getWorks() {
        return works;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWorkCount(int workCount) {
        this.workCount = workCount;
    }

    public void setWorks(List<WorkVideoVO> works) {
        this.works = works;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeInt(this.level);
        dest.writeInt(this.workCount);
        // Each element is written by WorkVideoVO.writeToParcel, so changing that class's parcel
        // layout also changes this parcel. A null list is read back as null.
        dest.writeTypedList(this.works);
    }

    public DirectoryVO() {
    }

    protected DirectoryVO(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.level = in.readInt();
        this.workCount = in.readInt();
        // Needs WorkVideoVO.CREATOR to rebuild each element. The result is a new list of new
        // objects.
        this.works = in.createTypedArrayList(WorkVideoVO.CREATOR);
    }

    public static final Parcelable.Creator<DirectoryVO> CREATOR = new Parcelable.Creator<DirectoryVO>() {
        @Override
        public DirectoryVO createFromParcel(Parcel source) {
            return new DirectoryVO(source);
        }

        @Override
        public DirectoryVO[] newArray(int size) {
            return new DirectoryVO[size];
        }
    };
}
