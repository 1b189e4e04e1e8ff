/*
 * Loads one student's feed list page by page for a MainFeedView, and also deletes and syncs feeds
 * and fetches the student's detail. Every request runs on the io scheduler, is observed on the
 * main thread, and reports to this presenter through BaseSubscriber. beforeRequest shows the
 * progress and keeps each Subscription so that onDestory can cancel them. The two list calls share
 * page and isLoadMore: a refresh goes back to page 1, a load more moves one page on, and a failed
 * load more steps back.
 */
package com.belnoto.family.ui.presenter;

import com.belnoto.family.base.BaseSubscriber;
import com.belnoto.family.bean.BaseBean;
import com.belnoto.family.bean.FamFeedDTO;
import com.belnoto.family.bean.StudentDetailBean;
import com.belnoto.family.constant.HostType;
import com.belnoto.family.constant.LoadType;
import com.belnoto.family.http.RetrofitManager;
import com.belnoto.family.ui.view.MainFeedView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.reactivestreams.Subscription;

public class MainFeedPresenterImpl implements MainFeedPresenter {

    private MainFeedView view;
    /**
     * Last page requested; it starts at 0, and refreshData sets it to 1. For example, after a
     * refresh and two successful load-mores it is 3; a failed load-more after that moves it to 4
     * and back to 3.
     */
    private int page;
    /**
     * Set by each list request just before its own answer is handed on; requestSuccess reads it
     * to pick the LoadType.
     */
    private boolean isLoadMore;
    private String stuId;
    /**
     * Every request's Subscription is added here in beforeRequest and cancelled in onDestory.
     */
    private List<Subscription> subscriptions;

    public MainFeedPresenterImpl(MainFeedView view, String stuId) {
        this.view = view;
        this.stuId = stuId;
        subscriptions = new ArrayList<>();
    }

    @Override
    public void beforeRequest(Subscription subscription) {
        subscriptions.add(subscription);
        view.showProgress();
    }

    @Override
    public void deleteFeed(String feedId) {
        RetrofitManager.getInstance(HostType.DEFAULT)
                .getApiServices()
                .deleteFeed(feedId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(this));
    }

    @Override
    public void loadMoreData() {
        // The page is advanced before the request is made, so requestError and requestSuccess undo
        // the step when the load fails.
        page += 1;
        isLoadMore = true;
        RetrofitManager.getInstance(HostType.DEFAULT)
                .getApiServices()
                .feedList(stuId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEach(signal -> isLoadMore = true)
                .subscribe(new BaseSubscriber(this));
    }

    @Override
    public void onDestory() {
        // Cancels every request started through this presenter, whether it has finished or not.
        if (!subscriptions.isEmpty()) {
            for (Subscription subscription : subscriptions) {
                subscription.cancel();
            }
        }
    }

    @Override
    public void refreshData() {
        // A refresh always restarts at page 1, whatever load-mores came before it.
        page = 1;
        isLoadMore = false;
        RetrofitManager.getInstance(HostType.DEFAULT)
                .getApiServices()
                .feedList(stuId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEach(signal -> isLoadMore = false)
                .subscribe(new BaseSubscriber(this));
    }

    @Override
    public void requestComplete() {
        view.hideProgress();
    }

    @Override
    public void requestError(String e) {
        // requestComplete does not follow an error, so the progress is hidden here. A failed
        // load-more gives its page back and the footer offers it again. A 401 has no message: it
        // only starts a token refresh.
        view.hideProgress();
        if (isLoadMore) {
            page -= 1;
            view.showFeedList(null, LoadType.LOAD_MORE_ERROR, e);
        }
        // A failed refresh reaches the view only through showError, and only when a message was
        // given; it gets no showFeedList call.
        if (e != null) {
            view.showError(e);
        }
    }

    @Override
    public void requestStuDetail() {
        // stuId is parsed here, so a non-numeric id throws NumberFormatException before any
        // request is made.
        RetrofitManager.getInstance(HostType.DEFAULT)
                .getApiServices()
                .getStuentDetail(Integer.valueOf(stuId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(this));
    }

    @Override
    public void requestSuccess(Object result) {
        // The branches are tried in this order, and a reply that matches none of them is ignored.
        if (result instanceof StudentDetailBean) {
            StudentDetailBean data = (StudentDetailBean) result;
            if (data.getCode() == 0) {
                view.showStuDetail(data.getData());
            } else {
                view.showError(data.getMsg());
            }
        } else if (result instanceof BaseBean) {
            BaseBean data = (BaseBean) result;
            if (data.getCode() == 0) {
                view.syncSuccess();
            } else {
                view.showError(data.getMsg());
            }
        } else if (result instanceof FamFeedDTO) {
            FamFeedDTO data = (FamFeedDTO) result;
            if (data.getCode() == 0) {
                view.showFeedList(data.getData(), isLoadMore ? LoadType.LOAD_MORE_SUCCESS : LoadType.REFRESH_SUCCESS, "");
            } else {
                // A load-more that the server rejects also gives its page back: for example page 3
                // returns to 2, so the next load-more asks for page 3 again.
                if (isLoadMore) {
                    page -= 1;
                }
                view.showFeedList(null, isLoadMore ? LoadType.LOAD_MORE_ERROR : LoadType.REFRESH_ERROR, data.getMsg());
            }
        }
    }

    @Override
    public void syncFeed(RequestBody body) {
        RetrofitManager.getInstance(HostType.DEFAULT)
                .getApiServices()
                .syncFeed(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(this));
    }
}
