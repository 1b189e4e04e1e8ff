/*
 * Holds the result of an update check as plain mutable state. The state is a numeric code and a
 * message, the newest version with its update link and log, flags for deposit time and forced
 * update, a data version number, and lists of tag and VIP price entries. Each accessor reads or
 * writes one field directly, with no validation or copying, so the list getters hand out the
 * stored list itself.
 */
package com.belnoto.family.bean;

import java.util.List;

public class AppUpdateBean {

    private int code;
    private String msg;
    private String newest_version;
    private String update_url;
    private String update_log;
    private boolean deposit_time;
    /**
     * Kept as an int rather than a boolean, and this class gives its values no meaning, so callers
     * decide which numbers force an update.
     */
    private int force_update;
    private int dataVersion;
    /**
     * Both lists start as null and stay null until their setters are called.
     */
    private List<TagBean> tags;
    private List<VipPriceBean> vip_price;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getNewest_version() {
        return newest_version;
    }

    public void setNewest_version(String newest_version) {
        this.newest_version = newest_version;
    }

    public String getUpdate_url() {
        return update_url;
    }

    public void setUpdate_url(String update_url) {
        this.update_url = update_url;
    }

    public String getUpdate_log() {
        return update_log;
    }

    public void setUpdate_log(String update_log) {
        this.update_log = update_log;
    }

    public boolean isDeposit_time() {
        return deposit_time;
    }

    public void setDeposit_time(boolean deposit_time) {
        this.deposit_time = deposit_time;
    }

    public int getForce_update() {
        return force_update;
    }

    public void setForce_update(int force_update) {
        this.force_update = force_update;
    }

    public int getDataVersion() {
        return dataVersion;
    }

    public void setDataVersion(int dataVersion) {
        this.dataVersion = dataVersion;
    }

    public List<TagBean> getTags() {
        return tags;
    }

    public void setTags(List<TagBean> tags) {
        this.tags = tags;
    }

    public List<VipPriceBean> getVip_price() {
        return vip_price;
    }

    public void setVip_price(List<VipPriceBean> vip_price) {
        this.vip_price = vip_price;
    }

}
