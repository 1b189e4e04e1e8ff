/*
 * Groups the four Category lists (area, group, tool, type) for one selection screen.
 * CategoryProductPresenterImpl hands each list to the view, clears the checked flag in all four on
 * clean, and turns the whole object into JSON on save.
 */
package com.belnoto.family.store.bean;

import java.util.List;

public class CategoryProductVO {
    private List<Category> areaList;
    private List<Category> groupList;
    private List<Category> toolList;
    private List<Category> typeList;

    public List<Category> getAreaList() {
        return areaList;
    }

    public List<Category> getGroupList() {
        return groupList;
    }

    public List<Category> getToolList() {
        return toolList;
    }

    public List<Category> getTypeList() {
        return typeList;
    }

    /**
     * Each setter keeps the given list reference, so the presenter and the view share the same
     * Category objects.
     */
    public void setAreaList(List<Category> areaList) {
        this.areaList = areaList;
    }

    public void setGroupList(List<Category> groupList) {
        this.groupList = groupList;
    }

    public void setToolList(List<Category> toolList) {
        this.toolList = toolList;
    }

    public void setTypeList(List<Category> typeList) {
        this.typeList = typeList;
    }
}
