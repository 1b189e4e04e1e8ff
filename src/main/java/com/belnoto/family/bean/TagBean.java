/*
 * Mutable pair of a long id and a tag name, with a no-argument constructor and one that sets both
 * fields at once.
 */
package com.belnoto.family.bean;

public class TagBean {

    private long id;
    private String tagName;

    public long getId() {
        return id;
    }

    public String getTagName() {
        return tagName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public TagBean(long id, String tagName) {
        this.id = id;
        this.tagName = tagName;
    }

    public TagBean() {
    }
}
