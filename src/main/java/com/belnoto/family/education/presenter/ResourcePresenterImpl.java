/*
 * Loads resource tabs, and filtered, paged resources, for ResourceView. Both requests subscribe a
 * BaseSubscriber wrapping this presenter, and requestSuccess tells the tabs answer (CategoriesDTO)
 * from the resource answer (ResDTO) by type. refreshRes builds a parameter map from its arguments
 * and sets isLoadMore from the page number, which picks the LoadType handed to showRes. onDestroy
 * cancels the subscriptions gathered in beforeRequest.
 */
package com.belnoto.family.education.presenter;

import android.text.TextUtils;

import com.belnoto.family.base.BaseSubscriber;
import com.belnoto.family.constant.HostType;
import com.belnoto.family.constant.LoadType;
import com.belnoto.family.education.bean.CategoriesDTO;
import com.belnoto.family.education.bean.ResDTO;
import com.belnoto.family.education.view.ResourceView;
import com.belnoto.family.http.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.reactivestreams.Subscription;

public class ResourcePresenterImpl implements ResourecePresenter {
    private ResourceView view;
    private List<Subscription> subscriptions;
    /**
     * Set by each refreshRes call and read only when a resource answer succeeds.
     */
    private boolean isLoadMore;

    public ResourcePresenterImpl(ResourceView view) {
        this.view = view;
        subscriptions = new ArrayList<>();
    }

    @Override
    public void getTabs() {
        RetrofitManager.getInstance(HostType.DEFAULT).getApiServices()
                .getTabs()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(this));
    }

    @Override
    public void refreshRes(int tab, int labelId, String categoryId, int page) {
        // tab and page always go into the map, the two filters only when set; for example,
        // refreshRes(2, 0, "", 1) sends only tab=2 and page=1 and ends in REFRESH_SUCCESS.
        Map<String, String> map = new HashMap<>();
        // Page 1 means a refresh; any other page, 0 included, means a load-more.
        isLoadMore = page != 1;
        map.put("tab", String.valueOf(tab));
        map.put("page", String.valueOf(page));
        // A labelId of 0 means no label filter, so the key is left out rather than sent as 0.
        if (labelId != 0) {
            map.put("labelId", String.valueOf(labelId));
        }
        // A null or empty categoryId leaves the key out; TextUtils.isEmpty treats both the same
        // way.
        if (!TextUtils.isEmpty(categoryId)) {
            map.put("categoryId", categoryId);
        }
        RetrofitManager.getInstance(HostType.DEFAULT).getApiServices()
                .getRes(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(this));
    }

    @Override
    public void onDestroy() {
        // Cancels each recorded subscription; the list itself is not cleared.
        for (Subscription subscription : subscriptions) {
            subscription.cancel();
        }
    }

    @Override
    public void beforeRequest(Subscription subscription) {
        subscriptions.add(subscription);
    }

    @Override
    public void requestError(String error) {
        view.onError(error);
    }

    @Override
    public void requestSuccess(Object success) {
        if (success instanceof CategoriesDTO) {
            CategoriesDTO categoriesDTO = (CategoriesDTO) success;
            if (categoriesDTO.getCode() == 0) {
                view.showTabs(categoriesDTO.getData());
            } else {
                view.onError(categoriesDTO.getMsg());
            }
        } else if (success instanceof ResDTO) {
            ResDTO resDTO = (ResDTO) success;
            if (resDTO.getCode() == 0) {
                // A ResDTO with code 0 goes to showRes with the LoadType chosen when the request
                // was built; any other code shows the server message.
                view.showRes(resDTO.getData(), isLoadMore ? LoadType.LOAD_MORE_SUCCESS : LoadType.REFRESH_SUCCESS,"");
            } else {
                view.onError(resDTO.getMsg());
            }
        }
    }

    @Override
    public void requestComplete() {

    }
}
