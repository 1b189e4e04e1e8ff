/*
 * Order fields as the response returns them, all read-only strings: appid, mch_id, prepay_id,
 * nonce_str, timeStamp and sign. Nothing here builds or checks sign; it is held exactly as
 * received.
 */
package com.belnoto.family.bean;

public class OrderVO {

    private String appid;
    private String mch_id;
    private String prepay_id;
    private String nonce_str;
    private String timeStamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getMch_id() {
        return mch_id;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }

}
