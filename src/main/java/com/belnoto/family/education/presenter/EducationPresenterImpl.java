/*
 * Loads ads and a paged education-area list for EducationView and passes each answer on by its
 * type. Every request subscribes a BaseSubscriber wrapping this presenter, with delivery moved to
 * the Android main thread, so all answers come back through requestSuccess or requestError.
 * refreshData and loadMoreData share page and isLoadMore. page starts at 0, so a load-more with no
 * refresh before it asks for page 1.
 */
package com.belnoto.family.education.presenter;

import com.belnoto.family.base.BaseSubscriber;
import com.belnoto.family.constant.HostType;
import com.belnoto.family.constant.LoadType;
import com.belnoto.family.education.bean.AdDTO;
import com.belnoto.family.education.bean.EducationAreaDTO;
import com.belnoto.family.education.view.EducationView;
import com.belnoto.family.http.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Subscription;

/**
 * Keeps page and load mode between calls. Subscriptions recorded in beforeRequest are cancelled and
 * forgotten by destoryView.
 */
public class EducationPresenterImpl implements EducationPresenter {
    /**
     * True while the newest list request is a load-more. It picks the LoadType given to the view
     * and decides whether an error lowers page.
     */
    private boolean isLoadMore;
    /**
     * Last page asked for; 0 until the first refresh or load-more.
     */
    private int page;
    private EducationView view;
    /**
     * Grows by one entry for each subscription handed to beforeRequest; only destoryView empties
     * it.
     */
    private List<Subscription> subscriptions;

    public EducationPresenterImpl(EducationView view) {
        this.view = view;
        subscriptions = new ArrayList<>();
    }

    @Override
    public void getAdData() {
        // Ads are always requested with the fixed argument 1, and their answer leaves page
        // untouched.
        RetrofitManager.getInstance(HostType.DEFAULT).getApiServices()
                .getEducationAds(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(this));

    }

    @Override
    public void beforeRequest(Subscription subscription) {
        subscriptions.add(subscription);
    }

    @Override
    public void requestError(String error) {
        // A failed load-more gives its page back, so the next one asks for it again.
        if (isLoadMore) page--;
        view.onError(error);
    }

    @Override
    public void requestSuccess(Object success) {
        // Ad and list answers share this callback and are told apart only by their class; an
        // answer of any other type is ignored.
        if (success instanceof AdDTO) {
            AdDTO adDTO = (AdDTO) success;
            if (adDTO.getCode() == 0) {
                view.showAds(adDTO.getData());
            } else {
                view.onError(adDTO.getMsg());
            }
        } else if (success instanceof EducationAreaDTO) {

            EducationAreaDTO educationAreaDTO = (EducationAreaDTO) success;
            if (educationAreaDTO.getCode() == 0) {
                // isLoadMore is set by each list request just before its own answer is handed on,
                // so an overlapping refresh and load-more keep their own types.
                view.showEducationArea(educationAreaDTO.getData(), isLoadMore ? LoadType.LOAD_MORE_SUCCESS : LoadType.REFRESH_SUCCESS,"");
            } else {
                view.onError(educationAreaDTO.getMsg());
            }
        }
    }

    @Override
    public void requestComplete() {

    }

    @Override
    public void loadMoreData() {
        // page is raised before the call, so after page 3 this asks for 4; a failure lowers it
        // back to 3 in requestError.
        page++;
        isLoadMore = true;
        RetrofitManager.getInstance(HostType.DEFAULT).getApiServices()
                .getEducationArea(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEach(signal -> isLoadMore = true)
                .subscribe(new BaseSubscriber(this));
    }

    @Override
    public void refreshData() {
        // A refresh always restarts at page 1, whatever page load-more had reached.
        page = 1;
        isLoadMore = false;
        RetrofitManager.getInstance(HostType.DEFAULT).getApiServices()
                .getEducationArea(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEach(signal -> isLoadMore = false)
                .subscribe(new BaseSubscriber(this));
    }

    @Override
    public void destoryView() {
        // Cancels each recorded subscription, then clears the list so a later call does not cancel
        // the same ones again.
        if (!subscriptions.isEmpty()) {
            for (Subscription subscription : subscriptions) {
                subscription.cancel();
            }
            subscriptions.clear();
        }
    }
}
