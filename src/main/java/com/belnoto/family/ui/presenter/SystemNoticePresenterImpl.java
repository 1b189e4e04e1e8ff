/*
 * Loads pages of system notices for a NoticeLsitView, and BaseSubscriber delivers each result back
 * to requestSuccess or requestError here. The request methods and the callbacks share page and
 * isLoadMore. refreshData restarts at page 1, loadMoreData moves one page ahead, and the flag
 * decides whether results are reported as refresh or load-more outcomes.
 */
package com.belnoto.family.ui.presenter;

import com.belnoto.family.base.BaseSubscriber;
import com.belnoto.family.bean.NoticeListVO;
import com.belnoto.family.constant.HostType;
import com.belnoto.family.constant.LoadType;
import com.belnoto.family.http.RetrofitManager;
import com.belnoto.family.ui.view.NoticeLsitView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscription;

public class SystemNoticePresenterImpl implements NoticeListPresenter {

    private NoticeLsitView listView;
    private int page;
    private boolean isLoadMore;

    public SystemNoticePresenterImpl(NoticeLsitView view) {
        this.listView = view;
    }

    @Override
    public void loadMoreData() {
        // The page moves ahead before the request is sent, and requestError moves it back. For
        // example, from page 3 a load-more asks for 4, and if it fails page returns to 3.
        page++;
        isLoadMore = true;
        RetrofitManager.getInstance(HostType.DEFAULT).getApiServices().getSystemNoticeList(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEach(signal -> isLoadMore = true)
                .subscribe(new BaseSubscriber(this));

    }

    @Override
    public void refreshData() {
        // A refresh always asks for page 1 and clears the load-more mode.
        page = 1;
        isLoadMore = false;
        RetrofitManager.getInstance(HostType.DEFAULT).getApiServices().getSystemNoticeList(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEach(signal -> isLoadMore = false)
                .subscribe(new BaseSubscriber(this));
    }

    @Override
    public void beforeRequest(Subscription subscription) {

    }

    @Override
    public void requestSuccess(Object data) {
        // Replies of any other type produce no view call.
        if (data instanceof NoticeListVO) {
            NoticeListVO noticeListVO = (NoticeListVO) data;
            // A non-zero code is reported to the view as a failed request.
            if (0 == noticeListVO.getCode()) {
                listView.showMessage(noticeListVO.getData(),
                        isLoadMore ? LoadType.LOAD_MORE_SUCCESS : LoadType.REFRESH_SUCCESS);
            } else {
                requestError(null);
            }
        }
    }

    @Override
    public void requestComplete() {

    }

    @Override
    public void requestError(String err) {
        // A failed refresh leaves page at 1.
        if (isLoadMore) {
            // The failed page is asked for again by the next load-more.
            page--;
        }
        listView.showMessage(null, isLoadMore ? LoadType.LOAD_MORE_ERROR : LoadType.REFRESH_ERROR);
    }
}
