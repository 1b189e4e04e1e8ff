/*
 * Mutable record of one notice list entry: id, title, released_at, a single image string, nickname
 * and head_img strings, and an int be_used value.
 */
package com.belnoto.family.bean;

public class NoticeListBean {
    /**
     * Kept as a raw int; nothing here gives meaning to its values.
     */
    private int be_used;
    private String head_img;
    private int id;
    /**
     * Unlike NoticeBean's img, this is always a single String.
     */
    private String img;
    private String nickname;
    private String released_at;
    private String title;

    public int getBe_used() {
        return be_used;
    }

    public String getHead_img() {
        return head_img;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getNickname() {
        return nickname;
    }

    public String getReleased_at() {
        return released_at;
    }

    public String getTitle() {
        return title;
    }

    public void setBe_used(int be_used) {
        this.be_used = be_used;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setReleased_at(String released_at) {
        this.released_at = released_at;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
