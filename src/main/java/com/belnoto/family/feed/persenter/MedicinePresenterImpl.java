/*
 * Sends medicine forms and fetches a student's latest medicine entry, reporting to a MedicineView.
 * All three calls share one callback, so requestSuccess tells the replies apart by their runtime
 * type: a BaseBean closes the screen on success, and a MedicineVO fills the screen with the latest
 * record.
 */
package com.belnoto.family.feed.persenter;

import com.belnoto.family.base.BaseSubscriber;
import com.belnoto.family.bean.BaseBean;
import com.belnoto.family.bean.MedicineVO;
import com.belnoto.family.constant.HostType;
import com.belnoto.family.feed.view.MedicineView;
import com.belnoto.family.http.RequestCallback;
import com.belnoto.family.http.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.RequestBody;

import org.reactivestreams.Subscription;

public class MedicinePresenterImpl implements MedicinePresenter, RequestCallback<Object> {
    private MedicineView view;

    public MedicinePresenterImpl(MedicineView view) {
        this.view = view;
    }

    @Override
    public void addMedicine(RequestBody body) {
        RetrofitManager.getInstance(HostType.DEFAULT)
                .getApiServices()
                .addMedicine(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(this));
    }

    @Override
    public void beforeRequest(Subscription subscription) {
        // Progress appears when any of the three requests starts.
        view.showProgress();
    }

    @Override
    public void editMedicine(RequestBody body) {
        RetrofitManager.getInstance(HostType.DEFAULT)
                .getApiServices()
                .editMedicine(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(this));
    }

    @Override
    public void getLast(String stuId) {
        // Same scheduling as the submit calls: the network work runs on IO and the results arrive
        // on the main thread.
        RetrofitManager.getInstance(HostType.DEFAULT)
                .getApiServices()
                .getLast(stuId)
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
        // A reply of any other type fails both checks and is ignored.
        if(object instanceof BaseBean) {
            BaseBean data = (BaseBean) object;
            // Code 0 closes the screen through onFinish; any other code shows the server's
            // message.
            if (data.getCode() == 0) {
                view.onFinish();
            } else {
                view.showMessage(data.getMsg());
            }
        }else if(object instanceof MedicineVO){
            MedicineVO data = (MedicineVO) object;
            // On code 0 the payload goes to showLast; any other code shows the message instead.
            if (data.getCode() == 0) {
                view.showLast(data.getData());
            } else {
                view.showMessage(data.getMsg());
            }
        }
    }
}
