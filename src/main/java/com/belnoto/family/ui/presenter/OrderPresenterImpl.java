/*
 * Creates a paid order and hands the result to an OrderView for payment. orderCreate packs the
 * student id, pay type and duration into one form body. It sends that body to createWechartOrder
 * or createAlipay, picked by pay type. Both requests report back through the same callbacks, and
 * requestSuccess tells the two answers apart by their type, not by the pay type that was sent.
 */
package com.belnoto.family.ui.presenter;

import com.belnoto.family.base.BaseSubscriber;
import com.belnoto.family.bean.OrderAlipayDTO;
import com.belnoto.family.bean.OrderDTO;
import com.belnoto.family.constant.HostType;
import com.belnoto.family.http.RequestCallback;
import com.belnoto.family.http.RetrofitManager;
import com.belnoto.family.ui.view.OrderView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.reactivestreams.Subscription;

public class OrderPresenterImpl implements OrderPresenter,RequestCallback {

    private OrderView view;

    public OrderPresenterImpl(OrderView view){
        this.view = view;
    }

    @Override
    public void beforeRequest(Subscription subscription) {
        view.showProgress();
    }

    /**
     * Both private senders run the call on an io thread and handle its answer on the main thread.
     */
    private void requestAliPay(RequestBody body){
        RetrofitManager.getInstance(HostType.DEFAULT)
                .getApiServices()
                .createAlipay(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(this));
    }

    private void requestWechartPay(RequestBody body){
        RetrofitManager.getInstance(HostType.DEFAULT)
                .getApiServices()
                .createWechartOrder(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(this));
    }

    @Override
    public void orderCreate(String stuId, String payType, String duration) {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("stuId",stuId);
        builder.add("payType",payType);
        builder.add("duration",duration);

        FormBody body = builder.build();

        // Only "1" and "2" send anything; any other pay type builds the body and returns with no
        // request, progress or error shown.
        switch (payType){
            case "1":
                requestWechartPay(body);
                break;
            case "2":
                requestAliPay(body);
                break;
        }
    }

    @Override
    public void requestComplete() {
        view.heidProgress();
    }

    @Override
    public void requestError(String msg) {
        view.showError(msg);
    }

    @Override
    public void requestSuccess(Object object) {
        if (object instanceof OrderDTO){
            OrderDTO orderDTO = (OrderDTO) object;
            // A code of 0 starts payment; any other code shows the answer's msg through showError,
            // the same path request errors take. Only the OrderDTO's data goes to wechartPay,
            // while the OrderAlipayDTO branch below passes its whole answer.
            if (orderDTO.getCode() == 0){
                view.wechartPay(orderDTO.getData());
            }else {
                view.showError(orderDTO.getMsg());
            }
        }else if (object instanceof OrderAlipayDTO ){
            OrderAlipayDTO orderAlipayDTO = (OrderAlipayDTO) object;
            if (orderAlipayDTO.getCode() == 0){
                view.alipay(orderAlipayDTO);
            }else {
                view.showError(orderAlipayDTO.getMsg());
            }
        }
    }
}
