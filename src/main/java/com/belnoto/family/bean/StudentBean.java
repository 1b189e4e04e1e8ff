/*
 * Parcelable model of a student: ids, name, birthday, age description, gender, hand trend, school
 * and feed times, invite code, and a list of KinsfolkListBean relatives. Two getters build display
 * strings: one prefixes the birthday with a localized label from App resources, and one joins
 * username and ageDesc. writeToParcel and the protected Parcel constructor must keep the same
 * field order, ending with the kinsfolk list.
 */
package com.belnoto.family.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.belnoto.family.App;
import com.belnoto.family.R;

import java.util.ArrayList;
import java.util.List;

public class StudentBean implements Parcelable {
    private int id;
    private int groupId;
    private int userId;
    private String headImg;
    private String username;
    private String birthday;
    private String ageDesc;
    /**
     * gender and handTrend are raw int codes; no meaning is assigned to their values here.
     */
    private int gender;
    private int handTrend;
    private String attendSchoolTime;
    private String lastFeedTime;
    private String inviteCode;
    private String createdAt;
    private List<KinsfolkListBean> kinsfolkList;

    /**
     * Builds a label from R.string.student_detail_birthday via App.getResString, then a space,
     * then birthday. For example, label "L" and birthday "X" give "L X". A null birthday appears
     * as the text null.
     */
    public String getAge() {
        return App.getResString(R.string.student_detail_birthday) + " " + birthday;
    }

    public String getAgeDesc() {
        return ageDesc;
    }

    public String getAttendSchoolTime() {
        return attendSchoolTime;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getGender() {
        return gender;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getHandTrend() {
        return handTrend;
    }

    public String getHeadImg() {
        return headImg;
    }

    public int getId() {
        return id;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public List<KinsfolkListBean> getKinsfolkList() {
        return kinsfolkList;
    }

    public String getLastFeedTime() {
        return lastFeedTime;
    }

    /**
     * Joins username and ageDesc with two spaces, so "A" and "B" give "A  B". A null part prints
     * as null.
     */
    public String getName() {

        return username + "  " + ageDesc;
    }


    public int getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public void setAgeDesc(String ageDesc) {
        this.ageDesc = ageDesc;
    }

    public void setAttendSchoolTime(String attendSchoolTime) {
        this.attendSchoolTime = attendSchoolTime;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setHandTrend(int handTrend) {
        this.handTrend = handTrend;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setKinsfolkList(List<KinsfolkListBean> kinsfolkList) {
        this.kinsfolkList = kinsfolkList;
    }

    public void setLastFeedTime(String lastFeedTime) {
        this.lastFeedTime = lastFeedTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public StudentBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.groupId);
        dest.writeInt(this.userId);
        dest.writeString(this.headImg);
        dest.writeString(this.username);
        dest.writeString(this.birthday);
        dest.writeString(this.ageDesc);
        dest.writeInt(this.gender);
        dest.writeInt(this.handTrend);
        dest.writeString(this.attendSchoolTime);
        dest.writeString(this.lastFeedTime);
        dest.writeString(this.inviteCode);
        dest.writeString(this.createdAt);
        // Must stay last to match the constructor, which reads it after createdAt.
        dest.writeList(this.kinsfolkList);
    }

    /**
     * Reads back in the order writeToParcel wrote: three ints, four strings, two ints, four
     * strings, then the list.
     */
    protected StudentBean(Parcel in) {
        this.id = in.readInt();
        this.groupId = in.readInt();
        this.userId = in.readInt();
        this.headImg = in.readString();
        this.username = in.readString();
        this.birthday = in.readString();
        this.ageDesc = in.readString();
        this.gender = in.readInt();
        this.handTrend = in.readInt();
        this.attendSchoolTime = in.readString();
        this.lastFeedTime = in.readString();
        this.inviteCode = in.readString();
        this.createdAt = in.readString();
        // A fresh ArrayList is assigned before readList fills it, so kinsfolkList is never null
        // after unparcelling. The class loader of KinsfolkListBean is passed so that its elements
        // can be rebuilt.
        this.kinsfolkList = new ArrayList<KinsfolkListBean>();
        in.readList(this.kinsfolkList, KinsfolkListBean.class.getClassLoader());
    }

    /**
     * Used by Android to rebuild StudentBean instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<StudentBean> CREATOR = new Parcelable.Creator<StudentBean>() {
        @Override
        public StudentBean createFromParcel(Parcel source) {
            return new StudentBean(source);
        }

        @Override
        public StudentBean[] newArray(int size) {
            return new StudentBean[size];
        }
    };
}
