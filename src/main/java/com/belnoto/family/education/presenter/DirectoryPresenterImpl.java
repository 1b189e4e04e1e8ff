/*
 * Fetches the plate directory with the caller's header map and passes the answer to DirectoryView.
 * getPlateDir builds the call on the io scheduler and moves delivery to the Android main thread.
 * It subscribes a BaseSubscriber wrapping this presenter, so the methods below touch the view on
 * the main thread. Only a DircetoryDTO answer is used: a code of 0 shows its data, and any other
 * code shows its message.
 */
package com.belnoto.family.education.presenter;

import com.belnoto.family.base.BaseSubscriber;
import com.belnoto.family.constant.HostType;
import com.belnoto.family.education.bean.DircetoryDTO;
import com.belnoto.family.education.view.DirectoryView;
import com.belnoto.family.http.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.reactivestreams.Subscription;

public class DirectoryPresenterImpl implements DirectoryPresenter {

    private DirectoryView view;

    public DirectoryPresenterImpl(DirectoryView view) {
        this.view = view;
    }

    @Override
    public void getPlateDir(Map<String, String> header) {
        // The header map goes to the API call unchanged, and this presenter is the callback handed
        // to the subscriber.
        RetrofitManager.getInstance(HostType.DEFAULT).getApiServices()
                .getPlateDir(header)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(this));
    }

    @Override
    public void beforeRequest(Subscription subscription) {

    }

    @Override
    public void requestError(String error) {
        view.onError(error);
    }

    @Override
    public void requestSuccess(Object success) {
        // An answer of any other type is dropped without reaching the view.
        if (success instanceof DircetoryDTO) {
            DircetoryDTO directoryDTO = (DircetoryDTO) success;
            if (directoryDTO.getCode() == 0) {
                view.showPlateDir(directoryDTO.getData());
            } else {
                view.onError(directoryDTO.getMsg());
            }
        }
    }

    @Override
    public void requestComplete() {

    }
}
