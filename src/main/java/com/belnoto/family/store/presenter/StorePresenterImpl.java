/*
 * Loads ads and paged product lists for a store view. Each request runs on the IO scheduler, is
 * answered on the main thread, and sets isLoadMore in doOnEach just before its signal is handed
 * on. That flag picks between refresh and load-more result types, and its null value marks an ad
 * failure apart from a list failure. Every Subscription given to beforeRequest is collected so
 * onDestroy can cancel them all.
 */
package com.belnoto.family.store.presenter;

import android.text.TextUtils;

import com.belnoto.family.base.BaseSubscriber;
import com.belnoto.family.constant.HostType;
import com.belnoto.family.constant.LoadType;
import com.belnoto.family.http.RetrofitManager;
import com.belnoto.family.store.StoreView;
import com.belnoto.family.store.bean.ProdeuctAdDTO;
import com.belnoto.family.store.bean.ProductListBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.reactivestreams.Subscription;

public class StorePresenterImpl implements StorePresenter {

    private StoreView view;
    /**
     * Grows by one per beforeRequest call and is never cleared, so onDestroy cancels every
     * subscription it has seen.
     */
    private List<Subscription> subscriptions;
    /**
     * Chooses which LoadType a product list response or error reports. Each request sets it just
     * before its own answer is handed on; an ad request sets null.
     */
    private Boolean isLoadMore;


    public StorePresenterImpl(StoreView view) {
        this.view = view;
        subscriptions = new ArrayList<>();
    }

    @Override
    public void beforeRequest(Subscription subscription) {
        subscriptions.add(subscription);
    }

    @Override
    public void getAds(int type) {
        RetrofitManager.getInstance(HostType.DEFAULT)
                .getApiServices().getProductAds(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEach(signal -> isLoadMore = null)
                .subscribe(new BaseSubscriber(this));
    }

    /**
     * Sets isLoadMore to false, so its answer reports REFRESH_SUCCESS or REFRESH_ERROR.
     */
    @Override
    public void getAllProduct(RequestBody body) {
        RetrofitManager.getInstance(HostType.DEFAULT)
                .getApiServices().getAllProductList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEach(signal -> isLoadMore = false)
                .subscribe(new BaseSubscriber(this));
    }

    /**
     * Uses the same endpoint as getAllProduct, but isLoadMore is true, so results report
     * LOAD_MORE_SUCCESS or LOAD_MORE_ERROR.
     */
    @Override
    public void getAllProductMore(RequestBody body) {
        RetrofitManager.getInstance(HostType.DEFAULT)
                .getApiServices().getAllProductList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEach(signal -> isLoadMore = true)
                .subscribe(new BaseSubscriber(this));
    }

    @Override
    public void getHomePageSelects(Map<String, String> param) {
        // Any currentPage other than "0" counts as load-more. "0" gives false and "2" gives true.
        // A missing key gives null, which TextUtils.equals treats as unequal, so that also gives
        // true.
        final boolean loadMore = !TextUtils.equals(param.get("currentPage"),"0");
        final FormBody.Builder builder = new FormBody.Builder();
        // Every map entry becomes one form field of the request body.
        for (Map.Entry<String,String> entry: param.entrySet()) {
            builder.add(entry.getKey(),entry.getValue());
        }
        RequestBody body = builder.build();
        RetrofitManager.getInstance(HostType.DEFAULT)
                .getApiServices().getHomePageSelects(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEach(signal -> isLoadMore = loadMore)
                .subscribe(new BaseSubscriber(this));
    }

    @Override
    public void onDestroy() {
        if (!subscriptions.isEmpty()) {
            for (Subscription item : subscriptions) {
                item.cancel();
            }
        }
    }

    @Override
    public void requestSuccess(Object data) {
        // On code 0, an ad result goes to showAds; otherwise the server message is shown. On code
        // 0, a list result passes the page content with an empty message; otherwise it passes a
        // null list with the server message. Example: a getAllProductMore answer with code 0 gives
        // LOAD_MORE_SUCCESS. Other result types are ignored.
        if (data instanceof ProdeuctAdDTO) {
            ProdeuctAdDTO dto = (ProdeuctAdDTO) data;
            if (dto.getCode() == 0) {
                view.showAds(dto.getData());
            } else {
                view.showError(dto.getMsg());
            }
        } else if (data instanceof ProductListBean) {
            ProductListBean dto = (ProductListBean) data;
            if (dto.getCode() == 0) {
                view.showProductList(dto.getData().getContent(), isLoadMore? LoadType.LOAD_MORE_SUCCESS : LoadType.REFRESH_SUCCESS,"");
            } else {
                view.showProductList(null, isLoadMore? LoadType.LOAD_MORE_ERROR : LoadType.REFRESH_ERROR,dto.getMsg());
            }
        }
    }

    @Override
    public void requestError(String errorMsg) {
        // A failed ad request shows the message; a failed page reports its error type, as above.
        if (isLoadMore == null) {
            view.showError(errorMsg);
        } else {
            view.showProductList(null, isLoadMore? LoadType.LOAD_MORE_ERROR : LoadType.REFRESH_ERROR,errorMsg);
        }
    }

    @Override
    public void requestComplete() {

    }
}
