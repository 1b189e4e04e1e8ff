/*
 * Opens RewardActivity for student "1" and feed "F1001", then waits in setUp for the first package
 * row to be bound. The tests check that there are three packages, with one indicator dot each, and
 * what the first row shows. Paying through either button on that row leaves one unpaid order
 * carrying rewardId and feedCode.
 */
package com.belnoto.family.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;

import com.belnoto.family.AppBackend;
import com.belnoto.family.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import me.relex.circleindicator.CircleIndicator2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RewardActivityTest {

    private Backend backend;
    private ActivityController<RewardActivity> controller;
    private RecyclerView list;
    private View first;

    @Before
    public void setUp() {
        backend = AppBackend.login();
        controller = Robolectric.buildActivity(RewardActivity.class,
                new Intent().putExtra("studentId", "1").putExtra("feed_id", "F1001")).setup();
        list = controller.get().findViewById(R.id.recyclerView);
        // The packages arrive asynchronously, so position 0's holder is polled until it exists.
        first = AppBackend.idleUntil(() -> list.findViewHolderForAdapterPosition(0) == null ? null
                : list.findViewHolderForAdapterPosition(0).itemView);
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
        controller.close();
    }

    /** Pays the first package through the row's button; the SDK's unpaid answer is shown. */
    private JsonArray pay(int button) {
        first.findViewById(button).performClick();
        // The pay_failure toast marks the end of the flow, so the orders are read only after it
        // appears.
        AppBackend.idleUntil(() -> controller.get().getString(R.string.pay_failure).equals(ShadowToast.getTextOfLatestToast()));
        return backend.store().getAsJsonArray("orders");
    }

    @Test
    public void thePackagesShowAndAnAlipayRewardStaysUnpaid() {
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(3, ((CircleIndicator2) controller.get().findViewById(R.id.indicator)).getChildCount());
        // Joining title and size with a space gives one string, "一朵小红花 6.0", to compare.
        assertEquals("一朵小红花 6.0", ((TextView) first.findViewById(R.id.tv_red_title)).getText() + " "
                + ((TextView) first.findViewById(R.id.tv_package_size)).getText());
        // fee is in cents: 600 / 100 = 6.0, the size shown on the row. stuId 1 and feedCode F1001
        // come from the intent extras, and ll_alipay gives payType 2, as rb_alipay does in
        // PayServiceActivityTest.
        assertEquals(JsonParser.parseString("[{rewardId:1,feedCode:'F1001',id:'P000001',userId:1,stuId:1,payType:2,fee:600,paid:false}]"),
                pay(R.id.ll_alipay));
    }

    @Test
    public void aWechatRewardStaysUnpaid() {
        // ll_wechart_pay gives payType 1. Everything else matches the order from the other button.
        assertEquals(JsonParser.parseString("[{rewardId:1,feedCode:'F1001',id:'P000001',userId:1,stuId:1,payType:1,fee:600,paid:false}]"),
                pay(R.id.ll_wechart_pay));
    }
}
