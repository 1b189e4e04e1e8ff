/*
 * Drives PayServiceActivity against the in-process backend from AppBackend.login(), after first
 * writing vip_price the way the splash screen stores it. The helpers wait for RecyclerView rows to
 * be bound, render a row as text and click with a main-looper drain. pay() chooses the second
 * child, the second duration and a pay type, then returns the orders the backend kept. The last
 * test skips the activity and calls OrderPresenterImpl directly with an OrderView that records
 * each callback in order.
 */
package com.belnoto.family.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;

import com.belnoto.family.AppBackend;
import com.belnoto.family.R;
import com.belnoto.family.bean.OrderAlipayDTO;
import com.belnoto.family.bean.OrderVO;
import com.belnoto.family.ui.presenter.OrderPresenterImpl;
import com.belnoto.family.ui.view.OrderView;
import com.belnoto.family.util.SpUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayServiceActivityTest {

    /**
     * The backend's store() JSON holds init, students and orders, and tests read it directly to
     * check what the app sent.
     */
    private Backend backend;
    private ActivityController<PayServiceActivity> controller;
    private PayServiceActivity activity;

    @Before
    public void setUp() {
        backend = AppBackend.login();
        // what the splash stores from /common/init
        SpUtil.writeString("vip_price", backend.store().getAsJsonObject("init").get("vip_price").toString());
        controller = Robolectric.buildActivity(PayServiceActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // Draining the main looper runs callbacks the test left queued before close() destroys the
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
        controller.close();
    }

    private View row(int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // The lambda yields null until a holder is bound at that position, and idleUntil hands
        // back the item view once one exists.
        return AppBackend.idleUntil(() -> list.findViewHolderForAdapterPosition(position) == null ? null
                : list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** "* " when checked, the option and its value. */
    private String text(int listId, int position) {
        RadioButton option = row(listId, position).findViewById(R.id.rb_option);
        // The first duration row renders as "* 3个月 ¥300.00": the star marks the checked option,
        // followed by the option and its value.
        return (option.isChecked() ? "* " : "") + option.getText() + " " + ((TextView) row(listId, position).findViewById(R.id.tv_value)).getText();
    }

    private void click(View view) {
        view.performClick();
        // Idling after every click lets each click's work finish before the next step, so the four
        // clicks in pay() take effect in order.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pays 12 months for the second child with the pay type; the SDK's unpaid answer is shown. */
    private JsonArray pay(int payType) {
        // Positions are zero-based, so 1 picks the second child and the second duration, which the
        // first test shows is the 12-month, ¥1000.00 option.
        click(row(R.id.rv_child, 1));
        click(row(R.id.rv_duration, 1));
        click(activity.findViewById(payType));
        click(activity.findViewById(R.id.bt_pay));
        // The pay_failure toast marks the end of the payment flow, so the order is read only after
        // it appears.
        AppBackend.idleUntil(() -> activity.getString(R.string.pay_failure).equals(ShadowToast.getTextOfLatestToast()));
        // The second student's deposit stays false, so an unpaid order grants nothing.
        assertFalse(backend.store().getAsJsonArray("students").get(1).getAsJsonObject().get("deposit").getAsBoolean());
        return backend.store().getAsJsonArray("orders");
    }

    @Test
    public void theChildrenAndDurationsShowAndAnAlipayOrderStaysUnpaid() {
        assertEquals("* 王小雨 有效期至2027-08-31", text(R.id.rv_child, 0));
        assertEquals("王小山 未开通", text(R.id.rv_child, 1));
        assertEquals("* 3个月 ¥300.00", text(R.id.rv_duration, 0));
        assertEquals("12个月 ¥1000.00", text(R.id.rv_duration, 1));
        // fee is in cents: 100000 / 100 = 1000.00, the price shown for 12 months. stuId 2 is the
        // second child, and payType 2 comes from rb_alipay.
        assertEquals(JsonParser.parseString("[{id:'P000001',userId:1,stuId:2,duration:12,payType:2,fee:100000,paid:false}]"),
                pay(R.id.rb_alipay));
        // After the unpaid order the second child stays selected and keeps the same status text.
        assertEquals("* 王小山 未开通", text(R.id.rv_child, 1));
    }

    @Test
    public void aWechatOrderStaysUnpaid() {
        // rb_wechat_pay yields payType 1. Everything else matches the order from the other pay
        // type.
        assertEquals(JsonParser.parseString("[{id:'P000001',userId:1,stuId:2,duration:12,payType:1,fee:100000,paid:false}]"),
                pay(R.id.rb_wechat_pay));
    }

    @Test
    public void aPayTypeThePresenterDoesNotKnowSendsNothing() {
        List<String> calls = new ArrayList<>();
        OrderPresenterImpl presenter = new OrderPresenterImpl(new OrderView() {
            public void showProgress() { calls.add("showProgress"); }
            public void heidProgress() { calls.add("heidProgress"); }
            public void wechartPay(OrderVO order) { calls.add("wechartPay"); }
            public void alipay(OrderAlipayDTO order) { calls.add("alipay"); }
            public void showError(String err) { calls.add("showError"); }
        });
        // The arguments match the stored order's stuId, payType and duration. Pay type "3"
        // produces no callback and no order.
        presenter.orderCreate("2", "3", "12");
        presenter.orderCreate("2", "1", "12");
        // heidProgress is the last callback of the type-1 call, so waiting for it means both calls
        // are finished.
        AppBackend.idleUntil(() -> calls.contains("heidProgress"));
        assertEquals(Arrays.asList("showProgress", "wechartPay", "heidProgress"), calls);
        // Only the type-1 call reached the backend.
        assertEquals(1, backend.store().getAsJsonArray("orders").size());
    }
}
