/*
 * Models the product detail response as a numeric code, a message and a DataBean payload.
 * StoreDetailPresenterImpl treats code 0 as success and passes the DataBean to the view. For any
 * other code it shows msg instead, so data is only read on code 0.
 */
package com.belnoto.family.store.bean;

import java.util.List;

public class ProductDetailDTO {

    private int code;
    private DataBean data;
    private String msg;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Payload read only on code 0: the commodity, its detail record, images, recommendation
     * strings, similar items and a commodity URL. Each setter stores the given object or list as
     * is, without copying.
     */
    public static class DataBean {

        private String commodityUrl;
        private MsCommodityBean msCommodity;
        private MsCommodityDetailBean msCommodityDetail;
        private List<MsCommodityImageBean> msCommodityImage;
        /**
         * This is a list, unlike MsCommodityDetailBean.recommendedReason, which is one string.
         */
        private List<String> recommendedReason;
        private List<SimilarListBean> similarList;

        public String getCommodityUrl() {
            return commodityUrl;
        }

        public MsCommodityBean getMsCommodity() {
            return msCommodity;
        }

        public MsCommodityDetailBean getMsCommodityDetail() {
            return msCommodityDetail;
        }

        public List<MsCommodityImageBean> getMsCommodityImage() {
            return msCommodityImage;
        }

        public List<String> getRecommendedReason() {
            return recommendedReason;
        }

        public List<SimilarListBean> getSimilarList() {
            return similarList;
        }

        public void setCommodityUrl(String commodityUrl) {
            this.commodityUrl = commodityUrl;
        }

        public void setMsCommodity(MsCommodityBean msCommodity) {
            this.msCommodity = msCommodity;
        }

        public void setMsCommodityDetail(MsCommodityDetailBean msCommodityDetail) {
            this.msCommodityDetail = msCommodityDetail;
        }

        public void setMsCommodityImage(List<MsCommodityImageBean> msCommodityImage) {
            this.msCommodityImage = msCommodityImage;
        }

        public void setRecommendedReason(List<String> recommendedReason) {
            this.recommendedReason = recommendedReason;
        }

        public void setSimilarList(List<SimilarListBean> similarList) {
            this.similarList = similarList;
        }

    }

}
