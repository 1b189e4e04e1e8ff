/*
 * Holds one comment as plain mutable state: a long id, the text, a creation time as a string, a
 * partition key, and the topic id and type. The sending and receiving users are each described by
 * uid, user type, nickname and avatar. The accessors read and write fields directly with no
 * checks, and nothing here links the from and to users or requires either to be set.
 */
package com.belnoto.family.bean;

public class CommentBean {

    /**
     * The only long field; the user ids are ints, so storing commentId in an int variable would
     * truncate values beyond the int range.
     */
    private long commentId;
    private String content;
    /**
     * The creation time stays an unparsed string, so any ordering by this field compares text, not
     * time.
     */
    private String createdAt;
    private String fromHeadimg;
    private String fromNickname;
    private int fromUid;
    private int fromUserType;
    private String partitionKey;
    private String toHeadimg;
    private String toNickname;
    private int toUid;
    private int toUserType;
    /**
     * Unlike the user ids, the topic id is a string, while its type is an int.
     */
    private String topicId;
    private int topicType;

    public long getCommentId() {
        return commentId;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getFromHeadimg() {
        return fromHeadimg;
    }

    public String getFromNickname() {
        return fromNickname;
    }

    public int getFromUid() {
        return fromUid;
    }

    public int getFromUserType() {
        return fromUserType;
    }

    public String getPartitionKey() {
        return partitionKey;
    }

    public String getToHeadimg() {
        return toHeadimg;
    }

    public String getToNickname() {
        return toNickname;
    }

    public int getToUid() {
        return toUid;
    }

    public int getToUserType() {
        return toUserType;
    }

    public String getTopicId() {
        return topicId;
    }

    public int getTopicType() {
        return topicType;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setFromHeadimg(String fromHeadimg) {
        this.fromHeadimg = fromHeadimg;
    }

    public void setFromNickname(String fromNickname) {
        this.fromNickname = fromNickname;
    }

    public void setFromUid(int fromUid) {
        this.fromUid = fromUid;
    }

    public void setFromUserType(int fromUserType) {
        this.fromUserType = fromUserType;
    }

    public void setPartitionKey(String partitionKey) {
        this.partitionKey = partitionKey;
    }

    public void setToHeadimg(String toHeadimg) {
        this.toHeadimg = toHeadimg;
    }

    public void setToNickname(String toNickname) {
        this.toNickname = toNickname;
    }

    public void setToUid(int toUid) {
        this.toUid = toUid;
    }

    public void setToUserType(int toUserType) {
        this.toUserType = toUserType;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }
}
