/*
 * A selectable category with an id and a title; checked is the only field that can be changed.
 */
package com.belnoto.family.store.bean;

public class Category {

    private int id;
    private String title;
    private boolean checked;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

}
