package com.belnoto.family.util;

import com.belnoto.family.constant.HostType;
import com.belnoto.family.http.RetrofitManager;

import io.reactivex.schedulers.Schedulers;

/**
 * Called by BaseSubscriber on a 401: trades the saved token for a new one and saves it. Its own
 * subscriber, not BaseSubscriber, so a refused refresh does not start another refresh.
 */
public class UpdateTokenUtils {

    private static final UpdateTokenUtils INSTANCE = new UpdateTokenUtils();

    public static UpdateTokenUtils getInstances() {
        return INSTANCE;
    }

    public void updateToken() {
        RetrofitManager.getInstance(HostType.DEFAULT)
                .getApiServices()
                .refreshToken()
                .subscribeOn(Schedulers.io())
                .subscribe(tokenBean -> {
                    if (tokenBean.getCode() == 0) {
                        SpUtil.writeString("token", tokenBean.getData().getToken());
                    }
                }, throwable -> {
                });
    }
}
