/*
 * Carries one care record in a single flat object. It holds shared identity and time fields, then
 * groups for diet, toilet and sleep, then a typed entry with start and end times, reason, image,
 * etiology and date, plus lists of answers, student ids, images and diet details. Fields left
 * unset stay 0, false or null. The class is Parcelable: writeToParcel and the Parcel constructor
 * walk all thirty-one fields in the same order and with matching primitive types, and any new
 * field must be added to both at the same position.
 */
package com.belnoto.family.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class FamFeedVO implements Parcelable {

    private String feedCode;             // 喂养code
    private String fedAt;               //喂养时间
    /**
     * createdAt and updatedAt are longs, while fedAt, begin_time, end_time and date are strings,
     * so comparing times across the two groups needs a conversion.
     */
    private long createdAt;            //创建时间
    private int userId;               //用户ID
    private int feedType;

    private String feedH5Url;//打卡记录h5链接

    //-----------------饮食记录----------------
    private int dietType;          //饮食类型
    private int dietTime;
    private int dietScene;
    //-----------------------------------------
    private long updatedAt;//更新时间
    //-----------------排便记录-----------------
    private int toToiletType;
    private int peeColor;
    private int peeVolume;          //排尿量
    private int pooColor;            //排便颜色
    private int pooStatus;           //排便形态

    //---------------------------------------

    //-----------------睡眠记录----------------
    private int sleepType;
    /**
     * The only float field; it is parceled with writeFloat and readFloat, so changing its type
     * means changing both calls.
     */
    private float sleepTime;           //睡眠时长
    private int sleepQuality;       //睡眠质量
    //---------------------------------------

    private int type;             //类型
    private String begin_time;       //开始时间
    private String end_time;      //结束时间
    private String reason;      //备注
    private String img;    //图片地址
    /**
     * known is an int, but operation is a boolean, and the boolean is parceled as a single byte.
     */
    private int known;      //是否知晓
    private boolean operation;//是否可以操作
    private String etiology;//病因
    private String date;
    /**
     * All four list fields start null and stay null unless set, and the getters return the stored
     * list itself, so a caller that modifies it changes this object.
     */
    private List<Requirements> requirements; //所有的答案集合
    private List<Integer> stuIds; //所有选中的孩子id集合
    private List<String> feedImages;   //喂养图片集合
    private List<DietRecipeBean> dietRecipe; //饮食明细

    public String getBegin_time() {
        return begin_time;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getDate() {
        return date;
    }

    public List<DietRecipeBean> getDietRecipe() {
        return dietRecipe;
    }

    public int getDietScene() {
        return dietScene;
    }

    public int getDietTime() {
        return dietTime;
    }

    public int getDietType() {
        return dietType;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getEtiology() {
        return etiology;
    }

    public String getFedAt() {
        return fedAt;
    }

    public String getFeedCode() {
        return feedCode;
    }

    public String getFeedH5Url() {
        return feedH5Url;
    }

    public List<String> getFeedImages() {
        return feedImages;
    }

    public int getFeedType() {
        return feedType;
    }

    public String getImg() {
        return img;
    }

    public int getKnown() {
        return known;
    }

    public int getPeeColor() {
        return peeColor;
    }

    public int getPeeVolume() {
        return peeVolume;
    }

    public int getPooColor() {
        return pooColor;
    }

    public int getPooStatus() {
        return pooStatus;
    }

    public String getReason() {
        return reason;
    }

    public List<Requirements> getRequirements() {
        return requirements;
    }

    public int getSleepQuality() {
        return sleepQuality;
    }

    public float getSleepTime() {
        return sleepTime;
    }

    public int getSleepType() {
        return sleepType;
    }

    public List<Integer> getStuIds() {
        return stuIds;
    }

    public int getToToiletType() {
        return toToiletType;
    }

    public int getType() {
        return type;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public int getUserId() {
        return userId;
    }

    public boolean isOperation() {
        return operation;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDietRecipe(List<DietRecipeBean> dietRecipe) {
        this.dietRecipe = dietRecipe;
    }

    public void setDietScene(int dietScene) {
        this.dietScene = dietScene;
    }

    public void setDietTime(int dietTime) {
        this.dietTime = dietTime;
    }

    public void setDietType(int dietType) {
        this.dietType = dietType;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setEtiology(String etiology) {
        this.etiology = etiology;
    }

    public void setFedAt(String fedAt) {
        this.fedAt = fedAt;
    }

    public void setFeedCode(String feedCode) {
        this.feedCode = feedCode;
    }

    public void setFeedH5Url(String feedH5Url) {
        this.feedH5Url = feedH5Url;
    }

    public void setFeedImages(List<String> feedImages) {
        this.feedImages = feedImages;
    }

    public void setFeedType(int feedType) {
        this.feedType = feedType;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setKnown(int known) {
        this.known = known;
    }

    public void setOperation(boolean operation) {
        this.operation = operation;
    }

    public void setPeeColor(int peeColor) {
        this.peeColor = peeColor;
    }

    public void setPeeVolume(int peeVolume) {
        this.peeVolume = peeVolume;
    }

    public void setPooColor(int pooColor) {
        this.pooColor = pooColor;
    }

    public void setPooStatus(int pooStatus) {
        this.pooStatus = pooStatus;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRequirements(List<Requirements> requirements) {
        this.requirements = requirements;
    }

    public void setSleepQuality(int sleepQuality) {
        this.sleepQuality = sleepQuality;
    }

    public void setSleepTime(float sleepTime) {
        this.sleepTime = sleepTime;
    }

    public void setSleepType(int sleepType) {
        this.sleepType = sleepType;
    }

    public void setStuIds(List<Integer> stuIds) {
        this.stuIds = stuIds;
    }

    public void setToToiletType(int toToiletType) {
        this.toToiletType = toToiletType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are flattened into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here pairs with the read at the same position in the Parcel constructor, and
        // the two calls must match in kind. For example, writeLong for createdAt pairs with
        // readLong; if one shifts, every later field is misread.
        dest.writeString(this.feedCode);
        dest.writeString(this.fedAt);
        dest.writeLong(this.createdAt);
        dest.writeInt(this.userId);
        dest.writeInt(this.feedType);
        dest.writeString(this.feedH5Url);
        dest.writeInt(this.dietType);
        dest.writeInt(this.dietTime);
        dest.writeInt(this.dietScene);
        dest.writeLong(this.updatedAt);
        dest.writeInt(this.toToiletType);
        dest.writeInt(this.peeColor);
        dest.writeInt(this.peeVolume);
        dest.writeInt(this.pooColor);
        dest.writeInt(this.pooStatus);
        dest.writeInt(this.sleepType);
        dest.writeFloat(this.sleepTime);
        dest.writeInt(this.sleepQuality);
        dest.writeInt(this.type);
        dest.writeString(this.begin_time);
        dest.writeString(this.end_time);
        dest.writeString(this.reason);
        dest.writeString(this.img);
        dest.writeInt(this.known);
        // A boolean is written as one byte, 1 for true and 0 for false, and the constructor treats
        // any nonzero byte as true.
        dest.writeByte(this.operation ? (byte) 1 : (byte) 0);
        dest.writeString(this.etiology);
        dest.writeString(this.date);
        // A typed list is written as a count followed by each element's own writeToParcel; a null
        // list is written as a count of -1.
        dest.writeTypedList(this.requirements);
        // stuIds goes through the generic writeList, which tags each Integer with its value type
        // instead of using a Creator.
        dest.writeList(this.stuIds);
        dest.writeStringList(this.feedImages);
        dest.writeTypedList(this.dietRecipe);
    }

    /**
     * An empty constructor for building a record through its setters.
     */
    public FamFeedVO() {
    }

    protected FamFeedVO(Parcel in) {
        this.feedCode = in.readString();
        this.fedAt = in.readString();
        this.createdAt = in.readLong();
        this.userId = in.readInt();
        this.feedType = in.readInt();
        this.feedH5Url = in.readString();
        this.dietType = in.readInt();
        this.dietTime = in.readInt();
        this.dietScene = in.readInt();
        this.updatedAt = in.readLong();
        this.toToiletType = in.readInt();
        this.peeColor = in.readInt();
        this.peeVolume = in.readInt();
        this.pooColor = in.readInt();
        this.pooStatus = in.readInt();
        this.sleepType = in.readInt();
        this.sleepTime = in.readFloat();
        this.sleepQuality = in.readInt();
        this.type = in.readInt();
        this.begin_time = in.readString();
        this.end_time = in.readString();
        this.reason = in.readString();
        this.img = in.readString();
        this.known = in.readInt();
        this.operation = in.readByte() != 0;
        this.etiology = in.readString();
        this.date = in.readString();
        // createTypedArrayList takes the element Creator, so Requirements and DietRecipeBean must
        // each provide a CREATOR. It returns null when a null list was written.
        this.requirements = in.createTypedArrayList(Requirements.CREATOR);
        // stuIds is always read into a fresh ArrayList, so a list that was null before parceling
        // comes back empty, while the other three lists can come back null.
        this.stuIds = new ArrayList<Integer>();
        // The Integer class loader is passed so that readList can resolve the boxed values it
        // reads.
        in.readList(this.stuIds, Integer.class.getClassLoader());
        // Returns a new list of the written strings, or null if a null list was written.
        this.feedImages = in.createStringArrayList();
        this.dietRecipe = in.createTypedArrayList(DietRecipeBean.CREATOR);
    }

    /**
     * Android finds this field by the name CREATOR when unparceling, so it must stay public,
     * static and named exactly so.
     */
    public static final Creator<FamFeedVO> CREATOR = new Creator<FamFeedVO>() {
        @Override
        public FamFeedVO createFromParcel(Parcel source) {
            return new FamFeedVO(source);
        }

        @Override
        public FamFeedVO[] newArray(int size) {
            // Returns an array of the requested length with every slot null, for the framework to
            // fill.
            return new FamFeedVO[size];
        }
    };
}
