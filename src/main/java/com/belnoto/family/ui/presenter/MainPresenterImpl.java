/*
 * Fetches notices and system notices for a MainActivityView and sends check requests for them.
 * Each request runs on the io scheduler, is observed on the main thread, and reports through
 * BaseSubscriber to requestSuccess, which chooses the view method by reply type. beforeRequest,
 * requestComplete and requestError do nothing, so no progress is shown and a failed request leaves
 * the view unchanged.
 */
package com.belnoto.family.ui.presenter;

import com.belnoto.family.base.BaseSubscriber;
import com.belnoto.family.bean.BaseBean;
import com.belnoto.family.bean.NoticeVO;
import com.belnoto.family.bean.SystemNoticeVO;
import com.belnoto.family.constant.HostType;
import com.belnoto.family.http.RetrofitManager;
import com.belnoto.family.ui.view.MainActivityView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.RequestBody;

import org.reactivestreams.Subscription;

public class MainPresenterImpl implements Mainpresenter {

    private MainActivityView view;

    public MainPresenterImpl(MainActivityView activityView) {
        this.view = activityView;
    }

    /**
     * The Subscription is not kept, so these requests cannot be cancelled from this presenter.
     */
    @Override
    public void beforeRequest(Subscription d) {

    }

    @Override
    public void noticeCheck(RequestBody body) {
        //通知消息状态
        RetrofitManager.getInstance(HostType.DEFAULT)
                .getApiServices()
                .noticeCheck(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(this));
    }

    @Override
    public void requestNotice() {
        //通知消息
        RetrofitManager.getInstance(HostType.DEFAULT)
                .getApiServices()
                .requestNotice()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(this));
    }

    @Override
    public void requestComplete() {

    }

    /**
     * NoticeVO and SystemNoticeVO are tested before the general BaseBean branch. Any other
     * BaseBean with code 0 dismisses the dialog, and a non-zero code on any branch shows the
     * server message.
     */
    @Override
    public void requestSuccess(Object result) {
        if (result instanceof NoticeVO) {
            NoticeVO data = (NoticeVO) result;
            if (data.getCode() == 0) {
                view.showNotice(data.getData());
            } else {
                view.showMessage(data.getMsg());
            }
        } else if (result instanceof SystemNoticeVO) {
            SystemNoticeVO data = (SystemNoticeVO) result;
            if (data.getCode() == 0) {
                view.showSystemNotice(data.getData());
            } else {
                view.showMessage(data.getMsg());
            }
        } else if (result instanceof BaseBean) {
            BaseBean data = (BaseBean) result;
            if (data.getCode() == 0) {
                view.dissmissDialog();
            } else {
                view.showMessage(data.getMsg());
            }
        }
    }

    @Override
    public void requestSystemNotice() {
        RetrofitManager.getInstance(HostType.DEFAULT)
                .getApiServices()
                .requestSystemNotice()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(this));
    }

    @Override
    public void systemNoticeCheck(RequestBody body) {
        //阅读系统通知
        RetrofitManager.getInstance(HostType.DEFAULT)
                .getApiServices()
                .systemNoticeCheck(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(this));
    }

    /**
     * Errors are dropped; the view receives no message.
     */
    @Override
    public void requestError(String e) {

    }
}
