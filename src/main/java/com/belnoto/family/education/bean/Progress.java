/*
 * A mutable pair of a title and an int progress, with a getter and a setter for each.
 */
package com.belnoto.family.education.bean;

public class Progress {

    private String title;
    private int progress;

    public String getTitle() {
        return title;
    }

    public int getProgress() {
        return progress;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

}
