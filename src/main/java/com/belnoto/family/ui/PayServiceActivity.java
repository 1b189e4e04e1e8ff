/*
 * Builds two single-choice lists: the durations, read once from the JSON stored under "vip_price",
 * and the parent's children, filled when the profile answer arrives. The shared selected array
 * holds the checked position of each list. The pay button turns the chosen child, pay type and
 * month count into orderCreate. The order presenter then calls wechartPay or alipay, which hand
 * the order to that SDK and show the outcome.
 */
package com.belnoto.family.ui;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.belnoto.family.R;
import com.belnoto.family.base.BaseActivity;
import com.belnoto.family.base.BaseRecyclerAdapter;
import com.belnoto.family.base.BaseRecyclerViewHolder;
import com.belnoto.family.bean.ChildBean;
import com.belnoto.family.bean.OrderAlipayDTO;
import com.belnoto.family.bean.OrderVO;
import com.belnoto.family.bean.UserProfileBean;
import com.belnoto.family.bean.VipPriceBean;
import com.belnoto.family.ui.presenter.OrderPresenter;
import com.belnoto.family.ui.presenter.OrderPresenterImpl;
import com.belnoto.family.ui.presenter.PayServicePresenterImpl;
import com.belnoto.family.ui.view.OrderView;
import com.belnoto.family.ui.view.PayServiceView;
import com.belnoto.family.util.SpUtil;
import com.belnoto.family.util.ToastUtil;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;

/**
 * Pays for the service: one of the parent's children (with its deposit state), a duration with its
 * price (the splash's vip_price) and WeChat Pay or Alipay. The order is made at the backend, then
 * the chosen SDK is asked to pay and its answer is shown.
 */
public class PayServiceActivity extends BaseActivity implements PayServiceView, OrderView {

    /** The chosen child and duration, by position. */
    private final int[] selected = new int[2];
    /**
     * Empty until showUserProfile fills it. pay reads the children from this adapter's data.
     */
    private BaseRecyclerAdapter<ChildBean> children;
    /**
     * Set once in initView and never changed afterwards.
     */
    private List<VipPriceBean> prices;
    private OrderPresenter orderPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_service;
    }

    @Override
    protected void initView() {
        getSupportActionBar().setTitle(R.string.pay_service);
        // Gson gives null when nothing is stored, and then the list is empty and pay does nothing.
        // Arrays.asList gives a fixed-size view over the array.
        VipPriceBean[] stored = new Gson().fromJson(SpUtil.readString("vip_price"), VipPriceBean[].class);
        prices = stored == null ? new ArrayList<>() : Arrays.asList(stored);
        // Slot 0 of selected belongs to this list and slot 1 to the durations.
        children = options(R.id.rv_child, 0, new ArrayList<>(), (holder, child) -> {
            holder.getTextView(R.id.rb_option).setText(child.getStudentName());
            // A child with a deposit shows its end date. Any other child shows the inactivated
            // text.
            holder.getTextView(R.id.tv_value).setText(child.isDeposit()
                    ? getString(R.string.deposit_until, child.getEndDate()) : getString(R.string.inactivated));
        });
        // The adapter is not kept because the price list never changes.
        options(R.id.rv_duration, 1, prices, (holder, price) -> {
            holder.getTextView(R.id.rb_option).setText(price.formatMonth());
            holder.getTextView(R.id.tv_value).setText(getString(R.string.pay_price, price.getPrice()));
        });
        orderPresenter = new OrderPresenterImpl(this);
        findViewById(R.id.bt_pay).setOnClickListener(v -> pay());
        // The profile is requested last, after the children adapter exists, because
        // showUserProfile writes into it.
        new PayServicePresenterImpl(this).getUserProfile();
    }

    /** A list of options, one of which (selected[which]) is checked; a tap checks another. */
    private <T> BaseRecyclerAdapter<T> options(int listId, int which, List<T> data, BiConsumer<BaseRecyclerViewHolder, T> texts) {
        RecyclerView list = findViewById(listId);
        list.setLayoutManager(new LinearLayoutManager(this));
        BaseRecyclerAdapter<T> adapter = new BaseRecyclerAdapter<T>(this, data) {
            @Override
            public void bindData(BaseRecyclerViewHolder holder, int position, T item) {
                // For example, tapping row 2 sets selected[which] to 2, and notifyDataSetChanged
                // rebinds every row so only row 2 stays checked.
                holder.<RadioButton>getView(R.id.rb_option).setChecked(position == selected[which]);
                texts.accept(holder, item);
            }

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_pay_option;
            }
        };
        adapter.setOnItemClickListener((view, position) -> {
            selected[which] = position;
            adapter.notifyDataSetChanged();
        });
        list.setAdapter(adapter);
        return adapter;
    }

    private void pay() {
        List<ChildBean> childs = children.getData();
        // Nothing happens without at least one child and one price, and no message is shown.
        if (childs.isEmpty() || prices.isEmpty()) {
            return;
        }
        // Any choice other than rb_alipay, including no choice at all, counts as WeChat.
        boolean alipay = this.<RadioGroup>findViewById(R.id.rg_pay_type).getCheckedRadioButtonId() == R.id.rb_alipay;
        // The pay type is sent as "2" for Alipay and "1" for WeChat. The month count is cast to
        // int, so it is sent without a fraction.
        orderPresenter.orderCreate(String.valueOf(childs.get(selected[0]).getStudentId()), alipay ? "2" : "1",
                String.valueOf((int) prices.get(selected[1]).getMonth()));
    }

    @Override
    public void showUserProfile(UserProfileBean user) {
        // the presenter keeps no subscription to cancel: an answer may come after the screen closed
        if (!isDestroyed()) {
            children.setData(user.getData().getChilds());
        }
    }

    @Override
    public void wechartPay(OrderVO order) {
        // The API object is made without an app id and then registered with the order's appid
        // before the request is sent.
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp(order.getAppid());
        PayReq req = new PayReq();
        req.appId = order.getAppid();
        req.partnerId = order.getMch_id();
        req.prepayId = order.getPrepay_id();
        // The fixed package value of WeChat's app payment request. The other fields all come from
        // the backend's order.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = order.getNonce_str();
        req.timeStamp = order.getTimeStamp();
        req.sign = order.getSign();
        // false: no WeChat here took the request (WeChat's own answer would come to a WXPayEntryActivity)
        if (!api.sendReq(req)) {
            ToastUtil.show(this, getString(R.string.pay_failure));
        }
    }

    /** PayTask blocks, so it runs off the main thread; only "9000" is a payment that went through. */
    @Override
    public void alipay(OrderAlipayDTO order) {
        new Thread(() -> {
            // payV2 runs on this worker thread. The second argument makes Alipay show its own
            // loading view, and only the map's "resultStatus" is read.
            String status = new PayTask(this).payV2(order.getData(), true).get("resultStatus");
            // Goes back to the main thread to start the result screen or show the toast. A null
            // status counts as failure.
            runOnUiThread(() -> {
                if ("9000".equals(status)) {
                    startActivity(new Intent(this, PayResultActivity.class));
                } else {
                    ToastUtil.show(this, getString(R.string.pay_failure));
                }
            });
        }).start();
    }

    @Override
    public void showProgress() {
        showLoading();
    }

    @Override
    public void hideProgress() {
        hideLoading();
    }

    /**
     * Hides the same indicator as hideProgress; each view interface names its own hide method.
     */
    @Override
    public void heidProgress() {
        hideLoading();
    }

    @Override
    public void showError(String message) {
        ToastUtil.show(this, message);
    }
}
