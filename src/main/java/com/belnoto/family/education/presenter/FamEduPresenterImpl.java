package com.belnoto.family.education.presenter;

import com.belnoto.family.base.BaseSubscriber;
import com.belnoto.family.constant.HostType;
import com.belnoto.family.constant.LoadType;
import com.belnoto.family.education.bean.SchoolListDTO;
import com.belnoto.family.education.view.FamEducationView;
import com.belnoto.family.http.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Subscription;

/**
 * Pages the school list for FamEducationView; isRefresh tells a refresh's answer from a
 * load-more's.
 */
public class FamEduPresenterImpl implements FamEduPresenter {
    private FamEducationView view;
    private int page;
    private List<Subscription> subscriptions;
    private boolean isRefresh;

    public FamEduPresenterImpl(FamEducationView view) {
        this.view = view;
        subscriptions = new ArrayList<>();
    }

    private void requestService() {
        // Each request sets the flag again just before its own answer is handed on.
        final boolean refresh = isRefresh;
        RetrofitManager.getInstance(HostType.DEFAULT).getApiServices()
                .schoolList(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEach(signal -> isRefresh = refresh)
                .subscribe(new BaseSubscriber(this));

    }

    @Override
    public void refreshData() {
        // A refresh restarts at page 1 and sets isRefresh true, which requestSuccess turns into
        // REFRESH_SUCCESS or REFRESH_ERROR.
        page = 1;
        isRefresh = true;
        requestService();
    }

    @Override
    public void loadMoreData() {
        // page starts at 0, so a load-more before any refresh asks for page 1.
        page++;
        isRefresh = false;
        requestService();
    }

    @Override
    public void onDestroy() {
        if (!subscriptions.isEmpty()) {
            for (Subscription subscription : subscriptions) {
                subscription.cancel();
            }
        }
    }

    @Override
    public void beforeRequest(Subscription subscription) {
        subscriptions.add(subscription);
        view.showProgress();
    }

    @Override
    public void requestError(String error) {
        // A failed load-more (isRefresh false) gives its page back, and the list shows the
        // failure as it does a refused page.
        if (!isRefresh) page--;
        view.showError(error);
        view.showContent(null, isRefresh ? LoadType.REFRESH_ERROR : LoadType.LOAD_MORE_ERROR, error);
    }

    @Override
    public void requestSuccess(SchoolListDTO success) {
        if (success.getCode() == 0) {
            // Ads are re-sent to the view with every successful page, load-more included.
            view.showADs(success.getAds());
            view.showContent(success.getData(), isRefresh ? LoadType.REFRESH_SUCCESS : LoadType.LOAD_MORE_SUCCESS,"");
        } else {
            if (!isRefresh) page--;
            view.showError(success.getMsg());
            // On a non-zero code the view gets the msg twice: once in showError and once with null
            // content and an error LoadType.
            view.showContent(null,isRefresh ? LoadType.REFRESH_ERROR : LoadType.LOAD_MORE_ERROR,success.getMsg());
        }
    }

    @Override
    public void requestComplete() {
        view.hideProgress();
    }
}
