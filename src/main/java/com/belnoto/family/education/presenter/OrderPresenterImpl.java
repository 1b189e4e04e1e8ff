/*
 * Sends a prepared order body to the Alipay or WeChat order endpoint and passes the result to
 * OrderView. Both calls subscribe a BaseSubscriber wrapping this presenter, so requestSuccess
 * tells them apart by answer type. An OrderDTO goes to wechartPay with its data, and an
 * OrderAlipayDTO goes to alipay as a whole. ondestroyView cancels the subscriptions recorded in
 * beforeRequest.
 */
package com.belnoto.family.education.presenter;

import com.belnoto.family.base.BaseSubscriber;
import com.belnoto.family.bean.OrderAlipayDTO;
import com.belnoto.family.bean.OrderDTO;
import com.belnoto.family.constant.HostType;
import com.belnoto.family.education.view.OrderView;
import com.belnoto.family.http.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.reactivestreams.Subscription;

public class OrderPresenterImpl implements OrderPresenter {
    private OrderView view;
    /**
     * Filled by beforeRequest; ondestroyView cancels each entry but leaves it in the list.
     */
    private List<Subscription> subscriptions = new ArrayList<>();

    public OrderPresenterImpl(OrderView view) {
        this.view = view;
    }

    @Override
    public void getAlipay(RequestBody body) {
        RetrofitManager.getInstance(HostType.DEFAULT).getApiServices()
                .alipayOrder(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(this));
    }

    @Override
    public void getWechartPay(RequestBody body) {
        RetrofitManager.getInstance(HostType.DEFAULT).getApiServices()
                .wechartPay(body)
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

    }

    @Override
    public void requestSuccess(Object success) {
        // For both order types, code 0 means success, and any other code shows the server message
        // through onError.
        if (success instanceof OrderDTO) {
            OrderDTO orderDTO = (OrderDTO) success;
            if (orderDTO.getCode() == 0) {
                view.wechartPay(orderDTO.getData());
            } else {
                view.onError(orderDTO.getMsg());
            }
        } else if (success instanceof OrderAlipayDTO) {
            OrderAlipayDTO alipayDTO = (OrderAlipayDTO) success;
            if (alipayDTO.getCode() == 0) {
                // The whole Alipay answer is passed on, not only its data.
                view.alipay(alipayDTO);
            } else {
                view.onError(alipayDTO.getMsg());
            }
        }
    }

    @Override
    public void requestComplete() {

    }

    @Override
    public void ondestroyView() {
        for (Subscription subscription : subscriptions) {
            subscription.cancel();
        }
    }
}
