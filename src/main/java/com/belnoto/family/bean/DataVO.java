/*
 * Holds an access token and a refresh token, each with its own expiry value kept as a string. The
 * class only stores these four values; nothing here checks an expiry or ties a token to its time.
 */
package com.belnoto.family.bean;

public class DataVO {

    private String token;
    private String expired_at;
    private String refresh_token;
    private String refresh_expired_at;

    public String getExpired_at() {
        return expired_at;
    }

    public String getRefresh_expired_at() {
        return refresh_expired_at;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getToken() {
        return token;
    }

    public void setExpired_at(String expired_at) {
        this.expired_at = expired_at;
    }

    public void setRefresh_expired_at(String refresh_expired_at) {
        this.refresh_expired_at = refresh_expired_at;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
