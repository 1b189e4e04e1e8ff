/*
 * Loads the current student's notice list page by page for a NoticeLsitView, tagging each result
 * as refresh or load-more and as success or error. refreshData restarts at page 1 and loadMoreData
 * moves to the next page. A failed load-more, or one answered with a non-zero code, lowers page
 * again, so if page 2 fails the next load-more requests page 2 again.
 */
package com.belnoto.family.ui.presenter;

import com.belnoto.family.base.BaseSubscriber;
import com.belnoto.family.bean.NoticeListVO;
import com.belnoto.family.constant.HostType;
import com.belnoto.family.constant.LoadType;
import com.belnoto.family.http.RetrofitManager;
import com.belnoto.family.ui.view.NoticeLsitView;
import com.belnoto.family.util.SpUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscription;

public class NoticeListPresenterImpl implements NoticeListPresenter {

    /**
     * Starts at 0, so a first load-more without a refresh asks for page 1.
     */
    private int page;
    private String stuId;
    private NoticeLsitView view;
    /**
     * Read by requestSuccess and requestError to pick the LoadType tag.
     */
    private boolean isLoadMore;

    public NoticeListPresenterImpl(NoticeLsitView noticeLsitView){
        this.view = noticeLsitView;
        // Student id read once at construction from the stored "studentId" value.
        stuId = SpUtil.readString("studentId");
    }

    @Override
    public void beforeRequest(Subscription subscription) {
    }

    @Override
    public void loadMoreData() {
        page++;
        isLoadMore = true;

        // Its doOnEach sets the flag again on each signal of this request, just before the answer
        // is handed on.
        RetrofitManager.getInstance(HostType.DEFAULT)
                .getApiServices()
                .getNoticeList(stuId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEach(signal -> isLoadMore = true)
                .subscribe(new BaseSubscriber(this));
    }

    @Override
    public void refreshData() {
        page=1;
        isLoadMore = false;

        RetrofitManager.getInstance(HostType.DEFAULT)
                .getApiServices()
                .getNoticeList(stuId,page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEach(signal -> isLoadMore = false)
                .subscribe(new BaseSubscriber(this));

    }

    @Override
    public void requestError(String msg) {
        if (isLoadMore) {
            // The failed page is asked for again by the next load-more.
            page--;
        }
        view.showMessage(null, isLoadMore ? LoadType.LOAD_MORE_ERROR : LoadType.REFRESH_ERROR);
    }

    @Override
    public void requestComplete() {
    }

    @Override
    public void requestSuccess(Object object) {
        if (object instanceof NoticeListVO){
            NoticeListVO noticeListVO = (NoticeListVO) object;
            // A non-zero code reaches the view as a request error.
            if (noticeListVO.getCode() == 0){
                view.showMessage(noticeListVO.getData(),isLoadMore?LoadType.LOAD_MORE_SUCCESS:LoadType.REFRESH_SUCCESS);
            } else {
                requestError(null);
            }
        }
    }
}
