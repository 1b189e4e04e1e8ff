/*
 * Declares the Alipay and WeChat order requests, each taking a prepared request body, and a
 * teardown call.
 */
package com.belnoto.family.education.presenter;

import com.belnoto.family.http.RequestCallback;

import okhttp3.RequestBody;

public interface OrderPresenter extends RequestCallback {
    void getAlipay(RequestBody body);

    void getWechartPay(RequestBody body);

    void ondestroyView();
}
