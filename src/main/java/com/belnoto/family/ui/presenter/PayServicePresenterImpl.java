/*
 * Requests the user profile and shows it on a PayServiceView, with progress shown from
 * beforeRequest until requestComplete.
 */
package com.belnoto.family.ui.presenter;

import com.belnoto.family.base.BaseSubscriber;
import com.belnoto.family.bean.UserProfileBean;
import com.belnoto.family.constant.HostType;
import com.belnoto.family.http.RequestCallback;
import com.belnoto.family.http.RetrofitManager;
import com.belnoto.family.ui.view.PayServiceView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscription;

/**
 * Typed as RequestCallback<UserProfileBean>, so requestSuccess takes the profile directly with no
 * type check, while BaseSubscriber is built raw from this.
 */
public class PayServicePresenterImpl implements PayServicePresenter,RequestCallback<UserProfileBean> {
    private PayServiceView payServiceView;

    public PayServicePresenterImpl(PayServiceView payServiceView){
        this.payServiceView = payServiceView;
    }

    @Override
    public void beforeRequest(Subscription subscription) {
        payServiceView.showProgress();
    }

    @Override
    public void getUserProfile() {

        RetrofitManager.getInstance(HostType.DEFAULT)
                .getApiServices()
                .getUserProfile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(this));
    }

    @Override
    public void requestComplete() {
        payServiceView.hideProgress();
    }

    @Override
    public void requestError(String msg) {
        payServiceView.showError(msg);
    }

    @Override
    public void requestSuccess(UserProfileBean object) {
        // A code of 0 hands the whole bean to the view; any other code shows its msg through
        // showError, as request errors do.
        if (object.getCode() == 0){
            payServiceView.showUserProfile(object);
        }else {
            payServiceView.showError(object.getMsg());
        }
    }
}
