package com.belnoto.family.store.bean;

/**
 * Also a row of the local search-history table (HotProductVODao).
 */
public class HotProductVO {

    private Long id;
    private String title;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
