/*
 * Adapts a Reactive Streams subscriber to a RequestCallback, passing each lifecycle signal on only
 * when a callback is present. The subscription goes to the callback before unbounded demand is
 * requested, so items flow straight into requestSuccess. Failures become one message string: HTTP
 * status codes, unknown hosts and socket timeouts each get their own text, while a 401 starts a
 * token refresh instead.
 */
package com.belnoto.family.base;

import com.belnoto.family.App;
import com.belnoto.family.http.RequestCallback;
import com.belnoto.family.util.NetUtils;
import com.belnoto.family.util.UpdateTokenUtils;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import retrofit2.HttpException;

public class BaseSubscriber<T> implements Subscriber<T> {

    private RequestCallback<T> mRequestCallback;

    public BaseSubscriber(RequestCallback<T> requestCallback) {
        mRequestCallback = requestCallback;
    }

    @Override
    public void onSubscribe(Subscription s) {
        if (mRequestCallback!=null) {
            mRequestCallback.beforeRequest(s);
        }
        // Requesting Long.MAX_VALUE asks for unlimited items; without any request the publisher
        // would emit nothing.
        s.request(Long.MAX_VALUE);
    }

    @Override
    public void onNext(T t) {
        if (mRequestCallback!=null) {
            mRequestCallback.requestSuccess(t);
        }
    }

    @Override
    public void onError(Throwable t) {
        if (mRequestCallback!=null) {
            String msg = null;
            if (t instanceof HttpException) {
                HttpException e = (HttpException) t;
                int code = e.code();
                // A 401 refreshes the token and leaves msg unset, so requestError is then called
                // with null.
                if (code == 401){
                    UpdateTokenUtils.getInstances().updateToken();
                }else if (code==403){
                    msg = "Duplicate entry: The data you tried to submit already exists.";
                }else if (code==404){
                    msg ="Invalid id: The pre-requisite id is invalid or not found.";
                }else if (code==503){
                    msg ="Service offline: This service is temporarily offline, try again later.";
                }else if (code==504){
                    // For a 504, the message depends on a connectivity check made with the
                    // application context.
                    if (!NetUtils.isConnected(App.getAppContext())) {
                        msg="没有联网! ";
                    }else {
                        msg="网络连接超时";
                    }
                }else {
                    // Any other HTTP code falls back to the exception's own message text.
                    msg=e.message();
                }
            }else if (t instanceof UnknownHostException) {
                msg = "不知名主机";
            } else if(t instanceof SocketTimeoutException){
                msg = "网络连接超时";
            } else {
                msg = "未知错误！！！";
            }

            mRequestCallback.requestError(msg);
        }
    }

    @Override
    public void onComplete() {
        if (mRequestCallback!=null) {
            mRequestCallback.requestComplete();
        }
    }
}
