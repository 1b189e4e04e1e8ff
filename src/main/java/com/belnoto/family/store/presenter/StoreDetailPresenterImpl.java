/*
 * Loads a product's detail and shows either the detail or an error. getProductDetail sends the
 * body, the Subscription given to beforeRequest is kept, and onDestroy cancels it. On success,
 * code 0 passes the DataBean to showProductDetail. Any other code, or a request error, goes to
 * showErrorMsg.
 */
package com.belnoto.family.store.presenter;

import com.belnoto.family.base.BaseSubscriber;
import com.belnoto.family.constant.HostType;
import com.belnoto.family.http.RetrofitManager;
import com.belnoto.family.store.StoreDetialView;
import com.belnoto.family.store.bean.ProductDetailDTO;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.RequestBody;

import org.reactivestreams.Subscription;

public class StoreDetailPresenterImpl implements StoreDetailPresenter {

    private StoreDetialView view;
    /**
     * Holds only the latest Subscription passed to beforeRequest, since each call replaces the
     * previous one. It is null until then, which onDestroy checks.
     */
    private Subscription subscription;

    public StoreDetailPresenterImpl(StoreDetialView view) {
        this.view = view;
    }

    @Override
    public void beforeRequest(Subscription subscription) {
        // Kept so that onDestroy can cancel the request.
        this.subscription = subscription;
    }

    @Override
    public void getProductDetail(RequestBody body) {
        // The request is sent on the RxJava IO scheduler and answered on the Android main thread,
        // so the view can be updated directly.
        RetrofitManager.getInstance(HostType.DEFAULT)
                .getApiServices().getProductDetail(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(this));
    }

    @Override
    public void requestSuccess(Object data) {
        // Results of other types are ignored.
        if (data instanceof ProductDetailDTO) {
            ProductDetailDTO dto = (ProductDetailDTO) data;
            if (dto.getCode() == 0) {
                view.showProductDetail(dto.getData());
            } else {
                view.showErrorMsg(dto.getMsg());
            }
        }
    }

    @Override
    public void requestError(String errorMsg) {
        view.showErrorMsg(errorMsg);
    }

    @Override
    public void onDestroy() {
        if (subscription != null) {
            subscription.cancel();
        }
    }

    @Override
    public void requestComplete() {

    }
}
