/*
 * Loads a student's physiology list for a group page by page and shows each page on a PhyView.
 * refreshData restarts at page 1 and loadMoreData asks for the next page. isRefresh is set when
 * the call is made and picks the refresh or load-more tag when the answer arrives. Only an answer
 * with code 0 reaches the view, since the error callbacks are empty.
 */
package com.belnoto.family.ui.presenter;

import com.belnoto.family.base.BaseSubscriber;
import com.belnoto.family.bean.PhyListBean;
import com.belnoto.family.constant.HostType;
import com.belnoto.family.constant.LoadType;
import com.belnoto.family.http.RetrofitManager;
import com.belnoto.family.ui.view.PhyView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscription;

public class PhyPresenterImpl implements PhyPresenter{

    /**
     * Starts at 0, so a load-more before any refresh asks for page 1; nothing here lowers it after
     * a failure.
     */
    private int page ;
    private boolean isRefresh;
    private String groupId,studentId;
    private PhyView view;

    /**
     * The student id comes first here but second in the request, after the group id.
     */
    public PhyPresenterImpl(String stuId,String groupId,PhyView view){
        this.groupId = groupId;
        this.studentId = stuId;
        this.view = view;
    }

    @Override
    public void loadMoreData() {
        page++;
        isRefresh = false;

        RetrofitManager.getInstance(HostType.DEFAULT)
                .getApiServices()
                .getPhysiologyDetail(groupId, studentId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(this));
    }

    @Override
    public void refreshData() {
        page = 1;
        isRefresh = true;

        RetrofitManager.getInstance(HostType.DEFAULT)
                .getApiServices()
                .getPhysiologyDetail(groupId,studentId,page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(this));
    }

    @Override
    public void requestSuccess(Object object) {
        if (object instanceof PhyListBean){
            PhyListBean phyListBean = (PhyListBean) object;
            if (phyListBean.getCode() == 0){
                view.showList(phyListBean.getData(),"",isRefresh?LoadType.REFRESH_SUCCESS:LoadType.LOAD_MORE_SUCCESS);
            }
        }
    }

    @Override
    public void beforeRequest(Subscription subscription) {
    }

    @Override
    public void requestError(String msg) {
    }

    @Override
    public void requestComplete() {
    }
}
