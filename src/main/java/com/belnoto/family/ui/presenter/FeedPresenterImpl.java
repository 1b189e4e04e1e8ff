/*
 * Runs feed-detail, student-detail and comment requests for a FeedView and turns their replies
 * into view calls. Each request runs on the io scheduler, is observed on the main thread, and
 * reports back through a BaseSubscriber to this presenter's RequestCallback methods. beforeRequest
 * hands each Subscription to the view. requestSuccess chooses the view method by the type of the
 * reply.
 */
package com.belnoto.family.ui.presenter;

import com.belnoto.family.base.BaseSubscriber;
import com.belnoto.family.bean.BaseBean;
import com.belnoto.family.bean.FeedDetailBean;
import com.belnoto.family.bean.StudentDetailBean;
import com.belnoto.family.constant.HostType;
import com.belnoto.family.http.RequestCallback;
import com.belnoto.family.http.RetrofitManager;
import com.belnoto.family.ui.view.FeedView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.RequestBody;

import org.reactivestreams.Subscription;

public class FeedPresenterImpl implements FeedPresenter, RequestCallback {

    /**
     * Set once in the constructor and used by every callback, so it must not be null.
     */
    private FeedView view;

    public FeedPresenterImpl(FeedView view) {
        this.view = view;
    }

    @Override
    public void beforeRequest(Subscription subscription) {
        // The view receives the subscription of each request as it starts, so it can keep or
        // cancel it.
        view.setSubscription(subscription);
    }

    @Override
    public void deleteComment(RequestBody body) {
        RetrofitManager.getInstance(HostType.DEFAULT)
                .getApiServices()
                .deleteComment(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(this));
    }

    @Override
    public void getFeedDetail(String feedId) {
        RetrofitManager.getInstance(HostType.DEFAULT)
                .getApiServices()
                .getFeedDetial(feedId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(this));
    }

    @Override
    public void getStudentDetail(int stuId) {
        RetrofitManager.getInstance(HostType.DEFAULT)
                .getApiServices()
                .getStuentDetail(stuId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(this));
    }

    @Override
    public void postComment(RequestBody body) {
        RetrofitManager.getInstance(HostType.DEFAULT)
                .getApiServices()
                .postComment(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(this));
    }

    @Override
    public void requestComplete() {
        // Hides the progress after a successful request; this presenter never shows the progress
        // itself.
        view.hideProgress();
    }

    @Override
    public void requestError(String e) {
        // requestComplete does not follow an error, so the progress is hidden here. A 401 has no
        // message: it only starts a token refresh.
        view.hideProgress();
        if (e != null) {
            view.showMessage(e);
        }
    }

    @Override
    public void requestSuccess(Object result) {
        // The two detail types are tested first. Any other BaseBean is taken as a comment result:
        // code 0 calls commentSuccess, any other code shows the server's message.
        if (result instanceof FeedDetailBean) {
            FeedDetailBean data = (FeedDetailBean) result;
            // Detail replies are passed on whole, without checking their code.
            view.showFeedDetail(data);
        } else if (result instanceof StudentDetailBean) {
            StudentDetailBean data = (StudentDetailBean) result;
            view.showStudentDetail(data);
        } else if (result instanceof BaseBean) {
            BaseBean data = (BaseBean) result;
            if (data.getCode() == 0)
                view.commentSuccess();
            else
                view.showMessage(data.getMsg());
        }
    }
}
