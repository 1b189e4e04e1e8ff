/*
 * Response for a single feed entry: code, msg and a DataBean holding the full record. Besides
 * fields also found in FeedBean, DataBean carries groupId, direct and indirect purposes, a
 * workRemark, helpmates and sensitivePeriods. It also holds a run of int fields that stay as raw
 * codes.
 */
package com.belnoto.family.bean;

import java.util.List;

public class FeedDetailBean {

    private int code;
    private String msg;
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

    /**
     * Getters only. Every list and String is null until set, and every int reads 0 until set.
     */
    public static class DataBean {

        private int groupId;
        private String workTime;
        private int publishType;
        private String directPurposes;
        private String indirectPurposes;
        private String overall;
        private List<String> tagNames;
        private List<String> feedImages;
        /**
         * Reuses FeedBean.HeadImgListBean, so the same person fields serve both the list and the
         * detail.
         */
        private List<FeedBean.HeadImgListBean> headImgList;
        private List<CommentBean> commentList;
        /**
         * A list of Integer codes, left undecoded here.
         */
        private List<Integer> sensitivePeriods;
        private String workTitle;
        private String workRemark;
        private List<HelpMateVO> helpmates;
        /**
         * origin through childlikeType are plain int codes. No enum or range check is applied in
         * this class.
         */
        private int origin;
        private int operationType;
        private int workStage;
        private int languageStage;
        private int focusStatus;
        private int challenge;
        private int clearType;
        private int putbackStatus;
        private int childlikeType;
        /**
         * operationTimes and focusDuration are raw ints with no unit set here.
         */
        private int operationTimes;
        private int focusDuration;

        public int getGroupId() {
            return groupId;
        }

        public String getWorkTime() {
            return workTime;
        }

        public int getPublishType() {
            return publishType;
        }

        public String getDirectPurposes() {
            return directPurposes;
        }

        public String getIndirectPurposes() {
            return indirectPurposes;
        }

        public String getOverall() {
            return overall;
        }

        public List<String> getTagNames() {
            return tagNames;
        }

        public List<String> getFeedImages() {
            return feedImages;
        }

        public List<FeedBean.HeadImgListBean> getHeadImgList() {
            return headImgList;
        }

        public List<CommentBean> getCommentList() {
            return commentList;
        }

        public List<Integer> getSensitivePeriods() {
            return sensitivePeriods;
        }

        public String getWorkTitle() {
            return workTitle;
        }

        public String getWorkRemark() {
            return workRemark;
        }

        public List<HelpMateVO> getHelpmates() {
            return helpmates;
        }

        public int getOrigin() {
            return origin;
        }

        public int getOperationType() {
            return operationType;
        }

        public int getWorkStage() {
            return workStage;
        }

        public int getLanguageStage() {
            return languageStage;
        }

        public int getFocusStatus() {
            return focusStatus;
        }

        public int getChallenge() {
            return challenge;
        }

        public int getClearType() {
            return clearType;
        }

        public int getPutbackStatus() {
            return putbackStatus;
        }

        public int getChildlikeType() {
            return childlikeType;
        }

        public int getOperationTimes() {
            return operationTimes;
        }

        public int getFocusDuration() {
            return focusDuration;
        }

    }

}
