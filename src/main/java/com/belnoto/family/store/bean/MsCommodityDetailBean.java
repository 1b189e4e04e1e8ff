/*
 * Plain data holder for one commodity's detail record, reached from the detail response as
 * ProductDetailDTO.DataBean.msCommodityDetail. It only stores and returns values; nothing is
 * parsed or checked.
 */
package com.belnoto.family.store.bean;

public class MsCommodityDetailBean {

    private int commodityId;
    /**
     * Both timestamps are kept as the raw strings received; no date parsing happens here.
     */
    private String createdAt;
    private int id;
    private String introduce;
    private String link;
    /**
     * A single string here, while ProductDetailDTO.DataBean also carries recommendedReason as a
     * list of strings.
     */
    private String recommendedReason;
    private String updatedAt;

    public int getCommodityId() {
        return commodityId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getId() {
        return id;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getLink() {
        return link;
    }

    public String getRecommendedReason() {
        return recommendedReason;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setCommodityId(int commodityId) {
        this.commodityId = commodityId;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setRecommendedReason(String recommendedReason) {
        this.recommendedReason = recommendedReason;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
