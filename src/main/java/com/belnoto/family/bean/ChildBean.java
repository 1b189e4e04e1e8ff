/*
 * Describes one child entry: ids, name, relation, admin type, invite code, group, avatar, gender,
 * several flags and a start and end date, each with a plain getter and setter. It implements
 * Parcelable so instances can be passed between Android components. writeToParcel and the Parcel
 * constructor must agree value by value on order and type, and the static CREATOR links the
 * constructor to the framework.
 */
package com.belnoto.family.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ChildBean implements Parcelable {


    /**
     * The accessors for this flag are isCheck and setCheck, and for isShowRedPoint they are
     * isShowRedPoint and setShowRedPoint, so JavaBeans introspection sees the properties as check
     * and showRedPoint rather than the field names.
     */
    private boolean isCheck;

    private int kinsfolkId;
    private int studentId;
    private String studentName;
    private String relation;
    private int adminType;
    private String inviteCode;
    private int groupId;
    private String groupName;
    private String headImg;
    private int gender;
    private boolean deposit;
    private boolean isShowRedPoint;

    private int handTrend;


    private int countKinsfolk;

    private String startDate;
    private String endDate;


    public int getAdminType() {
        return adminType;
    }

    public int getCountKinsfolk() {
        return countKinsfolk;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getGender() {
        return gender;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getHandTrend() {
        return handTrend;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public int getKinsfolkId() {
        return kinsfolkId;
    }

    public String getRelation() {
        return relation;
    }

    public String getStartDate() {
        return startDate;
    }

    public int getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public boolean isDeposit() {
        return deposit;
    }

    public boolean isShowRedPoint() {
        return isShowRedPoint;
    }

    public void setAdminType(int adminType) {
        this.adminType = adminType;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setCountKinsfolk(int countKinsfolk) {
        this.countKinsfolk = countKinsfolk;
    }

    public void setDeposit(boolean deposit) {
        this.deposit = deposit;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setHandTrend(int handTrend) {
        this.handTrend = handTrend;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setKinsfolkId(int kinsfolkId) {
        this.kinsfolkId = kinsfolkId;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public void setShowRedPoint(boolean showRedPoint) {
        isShowRedPoint = showRedPoint;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are flattened into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes twelve values as a fixed sequence of int and string writes. The Parcel
        // constructor reads them back in exactly this order and with the same types, so adding,
        // removing or reordering a write here needs the same change there, or every later value is
        // read from the wrong position.
        dest.writeInt(this.kinsfolkId);
        dest.writeInt(this.studentId);
        // A null string is written with a marker and comes back as null, so nullable names need no
        // special case.
        dest.writeString(this.studentName);
        dest.writeString(this.relation);
        dest.writeInt(this.adminType);
        dest.writeString(this.inviteCode);
        dest.writeInt(this.groupId);
        dest.writeString(this.groupName);
        dest.writeString(this.headImg);
        dest.writeInt(this.gender);
        dest.writeInt(this.handTrend);
        dest.writeInt(this.countKinsfolk);
    }

    /**
     * The no-argument constructor leaves every int at 0, every boolean false and every string null
     * until the setters run.
     */
    public ChildBean() {
    }

    protected ChildBean(Parcel in) {
        // Reads each value in the order writeToParcel wrote it; for example, the third read must
        // be a string for studentName because the third write was studentName.
        this.kinsfolkId = in.readInt();
        this.studentId = in.readInt();
        this.studentName = in.readString();
        this.relation = in.readString();
        this.adminType = in.readInt();
        this.inviteCode = in.readString();
        this.groupId = in.readInt();
        this.groupName = in.readString();
        this.headImg = in.readString();
        this.gender = in.readInt();
        this.handTrend = in.readInt();
        this.countKinsfolk = in.readInt();
    }

    /**
     * Android looks up this static field by the name CREATOR when unparceling, so it must stay
     * public, static and named exactly so.
     */
    public static final Creator<ChildBean> CREATOR = new Creator<ChildBean>() {
        @Override
        public ChildBean createFromParcel(Parcel source) {
            return new ChildBean(source);
        }

        @Override
        public ChildBean[] newArray(int size) {
            // Returns an array of the requested length with every slot null, which the framework
            // then fills.
            return new ChildBean[size];
        }
    };
}
