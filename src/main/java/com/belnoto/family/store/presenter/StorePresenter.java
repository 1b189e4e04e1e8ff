/*
 * Contract for the store presenter: ads by type, first and later product pages, home page
 * selections from parameters, and cancelling on destroy.
 */
package com.belnoto.family.store.presenter;

import com.belnoto.family.http.RequestCallback;

import java.util.Map;

import okhttp3.RequestBody;

public interface StorePresenter extends RequestCallback {

    /**
     * 获取广告页
     */
    void getAds(int type);

    void getAllProduct(RequestBody body);

    void getAllProductMore(RequestBody body);

    void getHomePageSelects(Map<String,String> param);

    void onDestroy();
}
