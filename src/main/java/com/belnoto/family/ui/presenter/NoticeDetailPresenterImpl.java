/*
 * Fetches one notice's detail, as a normal or a system notice, and shows it on a NoticeDetailView.
 * Both loads use the notice id given at construction and share the same BaseSubscriber callbacks.
 * Progress is shown in beforeRequest and hidden in requestComplete, whichever load runs.
 */
package com.belnoto.family.ui.presenter;

import com.belnoto.family.base.BaseSubscriber;
import com.belnoto.family.bean.NoticeDetailVO;
import com.belnoto.family.constant.HostType;
import com.belnoto.family.http.RetrofitManager;
import com.belnoto.family.ui.view.NoticeDetailView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscription;

public class NoticeDetailPresenterImpl implements NoticeDetailPresenter {

    private NoticeDetailView view;
    /**
     * Fixed for the presenter's life; both detail requests use it.
     */
    private int noticeId;

    public NoticeDetailPresenterImpl(NoticeDetailView noticeDetailView,int noticeId){
        this.view = noticeDetailView;
        this.noticeId = noticeId;
    }

    @Override
    public void beforeRequest(Subscription subscription) {
        view.showProgress();
    }

    @Override
    public void getNoticeDetail() {

        RetrofitManager.getInstance(HostType.DEFAULT)
                .getApiServices()
                .getNoticeDetail(noticeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(this));

    }

    @Override
    public void getSystemNoticeDetail() {

        RetrofitManager.getInstance(HostType.DEFAULT)
                .getApiServices()
                .getSystemNoticeDetail(noticeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(this));

    }

    @Override
    public void requestComplete() {
        view.hideProgress();
    }

    @Override
    public void requestError(String msg) {
        view.showMessage(msg);
    }

    @Override
    public void requestSuccess(Object object) {
        // Answers of any other type are dropped without reaching the view.
        if (object instanceof NoticeDetailVO){
            NoticeDetailVO noticeDetailVO = (NoticeDetailVO) object;
            // A code of 0 shows the data; any other code shows the server's msg through the same
            // showMessage that request errors use.
            if (noticeDetailVO.getCode() == 0){
                view.showNoticeDetail(noticeDetailVO.getData());
            }else {
                view.showMessage(noticeDetailVO.getMsg());
            }
        }
    }
}
