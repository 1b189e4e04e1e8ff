/*
 * Exercises the system-notice list and its detail screen against the signed-in backend. The list
 * loads pages of 20 and then 3, and tapping a row opens NoticeDetailActivity with plan_id and isAd
 * true. After the tokens expire, the next page fails: its footer shows get_res_error, and tapping
 * it loads the page again. detailTitle() opens the detail screen directly to show that isAd
 * changes which notice a plan_id refers to.
 */
package com.belnoto.family.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;

import com.belnoto.family.AppBackend;
import com.belnoto.family.R;
import com.belnoto.family.base.BaseRecyclerAdapter;
import com.belnoto.family.util.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SystemNoticeListActivityTest {

    private Backend backend;

    @Before
    public void setUp() {
        backend = AppBackend.login();
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theListPagesAndATapOpensTheSystemNotice() {
        try (ActivityController<SystemNoticeListActivity> c = Robolectric.buildActivity(SystemNoticeListActivity.class).setup()) {
            RecyclerView list = c.get().findViewById(R.id.recyclerView);
            // The adapter is set only after the first page arrives, so getAdapter() is polled
            // until it is non-null.
            BaseRecyclerAdapter<?> adapter = AppBackend.idleUntil(() -> (BaseRecyclerAdapter<?>) list.getAdapter());
            assertEquals(20, adapter.getData().size());

            list.scrollToPosition(adapter.getItemCount() - 1);
            // Reaching the last row loads the second page, so 20 becomes 23.
            AppBackend.idleUntil(() -> adapter.getData().size() == 23);

            list.scrollToPosition(0);
            // Scrolling back and idling binds position 0 again before it is clicked.
            shadowOf(Looper.getMainLooper()).idle();
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            Intent detail = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(NoticeDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals(1, detail.getIntExtra("plan_id", 0));
            // The extras sent to the detail screen are plan_id 1, for the first notice, and isAd
            // true.
            assertTrue(detail.getBooleanExtra("isAd", false));
        }
    }

    @Test
    public void aFailedPageShowsTheErrorAndATapLoadsItAgain() {
        try (ActivityController<SystemNoticeListActivity> c = Robolectric.buildActivity(SystemNoticeListActivity.class).setup()) {
            RecyclerView list = c.get().findViewById(R.id.recyclerView);
            BaseRecyclerAdapter<?> adapter = AppBackend.idleUntil(() -> (BaseRecyclerAdapter<?>) list.getAdapter());
            // The current token is kept so the test can see when the app stores a new one.
            String token = SpUtil.readString("token");
            backend.expireTokens();
            // Position 20 is the row just past the first page, so showing it requests the second
            // page, which fails with the expired token.
            list.scrollToPosition(20);
            String error = c.get().getString(R.string.get_res_error);
            RecyclerView.ViewHolder footer = AppBackend.idleUntil(() -> {
                RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(20);
                // The footer counts only once it exists and its tv_load_more text equals the error
                // message.
                return h != null && error.equals(((TextView) h.itemView.findViewById(R.id.tv_load_more)).getText().toString()) ? h : null;
            });
            // Waiting until a different token is stored means the retry tap runs with it.
            AppBackend.idleUntil(() -> !token.equals(SpUtil.readString("token")));
            footer.itemView.performClick();
            AppBackend.idleUntil(() -> adapter.getData().size() == 23);
        }
    }

    private String detailTitle(int planId, boolean isAd) {
        Intent intent = new Intent().putExtra("plan_id", planId).putExtra("isAd", isAd);
        try (ActivityController<NoticeDetailActivity> c = Robolectric.buildActivity(NoticeDetailActivity.class, intent).setup()) {
            TextView title = c.get().findViewById(R.id.tv_title);
            // The title fills in after the detail request returns, so it is polled until
            // non-empty.
            return AppBackend.idleUntil(() -> title.getText().length() > 0 ? title.getText().toString() : null);
        }
    }

    @Test
    public void theDetailShowsASystemOrAClassNotice() {
        assertEquals("园所通知 2", detailTitle(2, true));
        // The same plan_id 2 gives two titles: with isAd true it is read as a system notice, and
        // with false as a class notice.
        assertEquals("冬季保暖提醒", detailTitle(2, false));
    }
}
