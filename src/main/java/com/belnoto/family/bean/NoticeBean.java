/*
 * Serializable, mutable record of a notice: content, id, title, n_s and released_at strings, and
 * an image field whose stored type can vary.
 */
package com.belnoto.family.bean;

import java.io.Serializable;
import java.util.List;

public class NoticeBean implements Serializable {
    private String content;
    private int id;
    /**
     * Typed Object rather than List, so getImg must check what it holds before casting.
     */
    private Object img;
    private String n_s;
    private String released_at;
    private String title;

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns null when img holds a String; otherwise it casts to a list unchecked. A null img
     * also returns null, and a value that is neither a String nor a List throws
     * ClassCastException.
     */
    public List<String> getImg() {
        if (img instanceof String) {
            return null;
        } else {
            return (List<String>) img;
        }
    }

    public String getN_s() {
        return n_s;
    }

    public String getReleased_at() {
        return released_at;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(List<String> img) {
        this.img = img;
    }

    public void setN_s(String n_s) {
        this.n_s = n_s;
    }

    public void setReleased_at(String released_at) {
        this.released_at = released_at;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
