/*
 * Loads the detail list for one school id and drives FamEduDetailView through the request's life.
 * beforeRequest shows progress, requestSuccess or requestError shows content or an error, and
 * requestComplete hides progress. The call runs on the io scheduler, with delivery on the Android
 * main thread, and this presenter is the BaseSubscriber's callback.
 */
package com.belnoto.family.education.presenter;

import com.belnoto.family.base.BaseSubscriber;
import com.belnoto.family.constant.HostType;
import com.belnoto.family.education.bean.FamEduDetailDTO;
import com.belnoto.family.education.view.FamEduDetailView;
import com.belnoto.family.http.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscription;

public class FamEduDetailPresenterImpl implements FamEduDetailPresentre {

    private FamEduDetailView view;

    public FamEduDetailPresenterImpl(FamEduDetailView view) {
        this.view = view;
    }

    @Override
    public void listBySchoolId(int id) {
        RetrofitManager.getInstance(HostType.DEFAULT).getApiServices()
                .listBySchoolId(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(this));

    }

    @Override
    public void beforeRequest(Subscription subscription) {
        // The subscription is not stored, so only showing progress happens here.
        view.showProgress();
    }

    @Override
    public void requestError(String error) {
        view.showError(error);
    }

    /**
     * The callback is typed to FamEduDetailDTO, so no type check is needed; code 0 shows the data,
     * and any other code shows the server message.
     */
    @Override
    public void requestSuccess(FamEduDetailDTO success) {
        if (success.getCode() == 0) {
            view.showContentView(success.getData());
        } else {
            view.showError(success.getMsg());
        }
    }

    @Override
    public void requestComplete() {
        view.hideProgress();
    }
}
