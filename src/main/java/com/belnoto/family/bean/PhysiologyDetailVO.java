/*
 * Models a response envelope that carries a status code, a message and one day's physiology
 * record. The nested DataBean gathers scalar readings, such as temperatures, emotions, meal and
 * dessert values, height and weight. It also holds lists of intake entries and of output status
 * entries, plus a NoonStatuMap with duration and moment. All members are plain mutable fields with
 * getters and setters, so these types only carry data between whatever fills them and whatever
 * reads them.
 */
package com.belnoto.family.bean;

import java.util.List;

public class PhysiologyDetailVO {

    /**
     * Status code and message of the envelope; nothing here checks code, so callers decide whether
     * data is usable.
     */
    private int code;
    private String msg;
    /**
     * Null until setData is called, so callers must check it before reading nested fields.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Holds one record. Note that id is a String, while studentId, userId and groupId are ints,
     * and height and weight stay as strings with no numeric parsing.
     */
    public static class DataBean {

        /**
         * Primitive int fields default to 0, so a value that was never set cannot be told apart
         * from a real 0.
         */
        private int amDessert;
        private String createdAt;
        private int groupId;
        private String height;
        private String id;
        /**
         * Emotion values are stored as bare ints; this class assigns no meaning or range to them.
         */
        private int inClassEmotion;
        /**
         * Temperatures are floats that default to 0.0f when unset, so an unset reading also looks
         * like zero.
         */
        private float inClassTemp;
        private int lunch;
        /**
         * Null when absent; holds the noon duration and moment strings.
         */
        private NoonStatuMap noonStatusMap;
        private float noonTemp;
        private int outClassEmotion;
        private float outClassTemp;
        private int pmDessert;
        /**
         * recordDate and createdAt are kept as raw strings; no date parsing or format check
         * happens here.
         */
        private String recordDate;
        private int studentId;
        private int userId;
        private String weight;
        /**
         * Intake lists (milk here, water below) use BodyStatuVO, while the pee and shit status
         * lists use BodyOutStatuVO. None of the lists is initialised, so each getter may return
         * null.
         */
        private List<BodyStatuVO> milkIntakeList;
        private List<BodyOutStatuVO> peeStatusList;

        private List<BodyStatuVO> waterIntakeList;
        /**
         * Entries of PhysicalConditionListBean; like the other lists, it stays null unless
         * setPhysicalConditionList is called.
         */
        private List<PhysicalConditionListBean> physicalConditionList;
        private List<BodyOutStatuVO> shitStatusList;

        public int getAmDessert() {
            return amDessert;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public int getGroupId() {
            return groupId;
        }

        public String getHeight() {
            return height;
        }

        public String getId() {
            return id;
        }

        public int getInClassEmotion() {
            return inClassEmotion;
        }

        public float getInClassTemp() {
            return inClassTemp;
        }

        public int getLunch() {
            return lunch;
        }

        public List<BodyStatuVO> getMilkIntakeList() {
            return milkIntakeList;
        }

        public NoonStatuMap getNoonStatusMap() {
            return noonStatusMap;
        }

        public float getNoonTemp() {
            return noonTemp;
        }

        public int getOutClassEmotion() {
            return outClassEmotion;
        }

        public float getOutClassTemp() {
            return outClassTemp;
        }

        public List<BodyOutStatuVO> getPeeStatusList() {
            return peeStatusList;
        }

        public List<PhysicalConditionListBean> getPhysicalConditionList() {
            return physicalConditionList;
        }

        public int getPmDessert() {
            return pmDessert;
        }

        public String getRecordDate() {
            return recordDate;
        }

        public List<BodyOutStatuVO> getShitStatusList() {
            return shitStatusList;
        }

        public int getStudentId() {
            return studentId;
        }

        public int getUserId() {
            return userId;
        }

        public List<BodyStatuVO> getWaterIntakeList() {
            return waterIntakeList;
        }

        public String getWeight() {
            return weight;
        }

        public void setAmDessert(int amDessert) {
            this.amDessert = amDessert;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setInClassEmotion(int inClassEmotion) {
            this.inClassEmotion = inClassEmotion;
        }

        public void setInClassTemp(float inClassTemp) {
            this.inClassTemp = inClassTemp;
        }

        public void setLunch(int lunch) {
            this.lunch = lunch;
        }

        public void setMilkIntakeList(List<BodyStatuVO> milkIntakeList) {
            this.milkIntakeList = milkIntakeList;
        }

        public void setNoonStatusMap(NoonStatuMap noonStatusMap) {
            this.noonStatusMap = noonStatusMap;
        }

        public void setNoonTemp(float noonTemp) {
            this.noonTemp = noonTemp;
        }

        public void setOutClassEmotion(int outClassEmotion) {
            this.outClassEmotion = outClassEmotion;
        }

        public void setOutClassTemp(float outClassTemp) {
            this.outClassTemp = outClassTemp;
        }

        public void setPeeStatusList(List<BodyOutStatuVO> peeStatusList) {
            this.peeStatusList = peeStatusList;
        }

        public void setPhysicalConditionList(List<PhysicalConditionListBean> physicalConditionList) {
            this.physicalConditionList = physicalConditionList;
        }

        public void setPmDessert(int pmDessert) {
            this.pmDessert = pmDessert;
        }

        public void setRecordDate(String recordDate) {
            this.recordDate = recordDate;
        }

        public void setShitStatusList(List<BodyOutStatuVO> shitStatusList) {
            this.shitStatusList = shitStatusList;
        }

        public void setStudentId(int studentId) {
            this.studentId = studentId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setWaterIntakeList(List<BodyStatuVO> waterIntakeList) {
            this.waterIntakeList = waterIntakeList;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

    }
}
