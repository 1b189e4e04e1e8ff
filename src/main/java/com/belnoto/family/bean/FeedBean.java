/*
 * One feed entry as listed: id, time, publishType, title, overall text and tag names. It also
 * carries media (feed image URLs, activity images, a video URL and a screenUrl), area
 * descriptions, comments and the HeadImgListBean entries shown with it. Getters only.
 */
package com.belnoto.family.bean;

import java.util.List;

public class FeedBean {

    private String id;
    private String workTime;
    private int publishType;
    /**
     * The list and object fields have no default and stay null until set, so check them before
     * iterating.
     */
    private List<CommentBean> commentList;
    private List<ActivityImage> activityImages;
    private List<String> feedImages;
    private String videoUrl;
    private String screenUrl;
    private List<HeadImgListBean> headImgList;
    private String areaGlobalDesc;
    private String areaSpecificDesc;
    private String workTitle;
    private String overall;
    private String activityTitle;
    private List<String> tagNames;

    public String getId() {
        return id;
    }

    public String getWorkTime() {
        return workTime;
    }

    public int getPublishType() {
        return publishType;
    }

    public List<CommentBean> getCommentList() {
        return commentList;
    }

    public List<ActivityImage> getActivityImages() {
        return activityImages;
    }

    public List<String> getFeedImages() {
        return feedImages;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getScreenUrl() {
        return screenUrl;
    }

    public List<HeadImgListBean> getHeadImgList() {
        return headImgList;
    }

    public String getAreaGlobalDesc() {
        return areaGlobalDesc;
    }

    public String getAreaSpecificDesc() {
        return areaSpecificDesc;
    }

    public String getWorkTitle() {
        return workTitle;
    }

    public String getOverall() {
        return overall;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public List<String> getTagNames() {
        return tagNames;
    }

    /**
     * One person's entry: student id, head image, gender code and user name. FeedDetailBean reuses
     * this class for its own headImgList.
     */
    public static class HeadImgListBean {

        private String studentId;
        private String headImg;
        /**
         * Kept as a raw int; no mapping to text is done here.
         */
        private int gender;
        private String username;

        public String getStudentId() {
            return studentId;
        }

        public String getHeadImg() {
            return headImg;
        }

        public int getGender() {
            return gender;
        }

        public String getUsername() {
            return username;
        }

    }

}
