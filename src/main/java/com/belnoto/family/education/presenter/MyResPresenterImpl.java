/*
 * Pages the user's downloaded resources and deletes one by id, reporting both to MyResView. All
 * three requests subscribe a BaseSubscriber wrapping this presenter, so one requestSuccess tells a
 * list answer (ResDTO) from a delete answer (BaseBean) by type. refreshData and loadMoreData share
 * page and isLoadMore, which choose the LoadType shown with each list.
 */
package com.belnoto.family.education.presenter;

import com.belnoto.family.base.BaseSubscriber;
import com.belnoto.family.bean.BaseBean;
import com.belnoto.family.constant.HostType;
import com.belnoto.family.constant.LoadType;
import com.belnoto.family.education.bean.ResDTO;
import com.belnoto.family.education.view.MyResView;
import com.belnoto.family.http.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.FormBody;

import org.reactivestreams.Subscription;

public class MyResPresenterImpl implements MyResPresenter {

    private MyResView view;
    private int page;
    /**
     * True when the newest list request was a load-more; it is read only when a list answer
     * succeeds.
     */
    private boolean isLoadMore;

    public MyResPresenterImpl(MyResView view) {
        this.view = view;
    }


    @Override
    public void delMyDownload(int resId) {
        // The id is sent as a single form field named resId in the request body.
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("resId", String.valueOf(resId));
        RetrofitManager.getInstance(HostType.DEFAULT).getApiServices()
                .delMyDownloads(builder.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(this));
    }

    @Override
    public void loadMoreData() {
        // page starts at 0, so a load-more with no refresh before it asks for page 1.
        page++;
        isLoadMore = true;
        RetrofitManager.getInstance(HostType.DEFAULT).getApiServices()
                .getMyDownlaodRes(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEach(signal -> isLoadMore = true)
                .subscribe(new BaseSubscriber(this));

    }

    @Override
    public void refreshData() {
        // A refresh restarts at page 1, whatever page load-more had reached.
        page = 1;
        isLoadMore = false;
        RetrofitManager.getInstance(HostType.DEFAULT).getApiServices()
                .getMyDownlaodRes(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEach(signal -> isLoadMore = false)
                .subscribe(new BaseSubscriber(this));
    }

    /**
     * Progress shows for every request, delete included, and is dismissed in requestComplete, or
     * by the view's onError when the request fails.
     */
    @Override
    public void beforeRequest(Subscription subscription) {
        view.showProgress();
    }

    @Override
    public void requestError(String error) {
        view.onError(error);
    }

    @Override
    public void requestSuccess(Object success) {
        // The ResDTO test comes first, so an answer matching both types is handled as a list and
        // never as a delete result.
        if(success instanceof ResDTO) {
            ResDTO resDTO = (ResDTO) success;
            if (resDTO.getCode() == 0) {
                // The list request's own doOnEach sets the flag just before this answer reaches
                // the subscriber, so it matches the request that produced the answer.
                view.showMyDownlaod(resDTO.getData(),isLoadMore ? LoadType.LOAD_MORE_SUCCESS : LoadType.REFRESH_SUCCESS,"");
            } else {
                view.onError(resDTO.getMsg());
            }
        } else if (success instanceof BaseBean) {
            BaseBean baseBean = (BaseBean) success;
            if (baseBean.getCode() == 0) {
                // delSuccess is told only that the delete worked; no id or list comes with it.
                view.delSuccess();
            } else {
                view.onError(baseBean.getMsg());
            }
        }
    }

    @Override
    public void requestComplete() {
        // Pairs with the showProgress in beforeRequest, for list and delete requests alike.
        view.dismissProgress();
    }
}
