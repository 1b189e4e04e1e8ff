/*
 * One reward: an int id, a title, an image and a fee, which is an int with no unit given here.
 */
package com.belnoto.family.bean;

public class RewardVO {

    private int id;
    private String title;
    private String img;
    private int fee;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public int getFee() {
        return fee;
    }

}
