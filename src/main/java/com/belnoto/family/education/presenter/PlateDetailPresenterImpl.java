/*
 * Loads one page of a plate and shows it in PlateDetailView; the caller keeps track of the page
 * number. refreshData records whether the request is a load-more, then subscribes a BaseSubscriber
 * wrapping this presenter. requestSuccess then picks the LoadType from that flag.
 */
package com.belnoto.family.education.presenter;

import com.belnoto.family.base.BaseSubscriber;
import com.belnoto.family.constant.HostType;
import com.belnoto.family.constant.LoadType;
import com.belnoto.family.education.bean.PlateDTO;
import com.belnoto.family.education.view.PlateDetailView;
import com.belnoto.family.http.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscription;

public class PlateDetailPresenterImpl implements PlateDetailPresenter {

    private PlateDetailView view;
    /**
     * Set by each refreshData call and read when its answer succeeds.
     */
    private boolean isLoadmore;

    public PlateDetailPresenterImpl(PlateDetailView view) {
        this.view = view;
    }

    @Override
    public void refreshData(int plateId, int page) {
        // Any page but 1 counts as a load-more: page 1 gives REFRESH_SUCCESS, while page 2, or
        // even 0, gives LOAD_MORE_SUCCESS.
        isLoadmore = page != 1;
        RetrofitManager.getInstance(HostType.DEFAULT).getApiServices()
                .getPlate(page,plateId)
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
        // Only PlateDTO answers reach the view; code 0 shows the data, and other codes show the
        // server message.
        if (success instanceof PlateDTO) {
            PlateDTO plateDTO = (PlateDTO) success;
            if (plateDTO.getCode() == 0) {
                view.showPlate(plateDTO.getData(), isLoadmore ? LoadType.LOAD_MORE_SUCCESS : LoadType.REFRESH_SUCCESS,"");
            } else {
                view.onError(plateDTO.getMsg());
            }
        }
    }

    @Override
    public void requestComplete() {

    }
}
