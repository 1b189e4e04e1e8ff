/*
 * Read-only holder for one image string, listed by FeedBean under activityImages.
 */
package com.belnoto.family.bean;

public class ActivityImage {

    private String image;

    public String getImage() {
        return image;
    }

}
