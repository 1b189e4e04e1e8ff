/*
 * Plain holder for an area entry: id, title, icon and background URL strings, a group type code
 * and a separate global id. Fields are read and set directly with no checks, and the class is not
 * parcelable.
 */
package com.belnoto.family.education.bean;

public class EducationAreaVO {
    /**
     * id and area_global_id are two independent fields; setting one never changes the other.
     */
    private int id;
    private String title;
    private String icon_url;
    private int group_type;
    private String bg_url;
    /**
     * 全局ID
     */
    private int area_global_id;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public int getGroup_type() {
        return group_type;
    }

    public String getBg_url() {
        return bg_url;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getArea_global_id() {
        return area_global_id;
    }

    public void setArea_global_id(int area_global_id) {
        this.area_global_id = area_global_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setGroup_type(int group_type) {
        this.group_type = group_type;
    }

    public void setBg_url(String bg_url) {
        this.bg_url = bg_url;
    }
}
