/*
 * Contract for loading one product's detail from a request body and cancelling it on destroy.
 */
package com.belnoto.family.store.presenter;

import com.belnoto.family.http.RequestCallback;

import okhttp3.RequestBody;

public interface StoreDetailPresenter extends RequestCallback {
    void getProductDetail(RequestBody body);

    void onDestroy();
}
