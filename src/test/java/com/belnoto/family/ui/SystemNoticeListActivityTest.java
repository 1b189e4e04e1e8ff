package com.belnoto.family.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnoto.family.AppBackend;
import com.belnoto.family.R;
import com.belnoto.family.base.BaseRecyclerAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SystemNoticeListActivityTest {

    @Before
    public void setUp() {
        AppBackend.login();
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theListPagesAndATapOpensTheSystemNotice() {
        try (ActivityController<SystemNoticeListActivity> c = Robolectric.buildActivity(SystemNoticeListActivity.class).setup()) {
            RecyclerView list = c.get().findViewById(R.id.recyclerView);
            BaseRecyclerAdapter<?> adapter = AppBackend.idleUntil(() -> (BaseRecyclerAdapter<?>) list.getAdapter());
            assertEquals(20, adapter.getData().size());

            list.scrollToPosition(adapter.getItemCount() - 1);
            AppBackend.idleUntil(() -> adapter.getData().size() == 23);

            list.scrollToPosition(0);
            shadowOf(Looper.getMainLooper()).idle();
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            Intent detail = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(NoticeDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals(1, detail.getIntExtra("plan_id", 0));
            assertTrue(detail.getBooleanExtra("isAd", false));
        }
    }

    private String detailTitle(int planId, boolean isAd) {
        Intent intent = new Intent().putExtra("plan_id", planId).putExtra("isAd", isAd);
        try (ActivityController<NoticeDetailActivity> c = Robolectric.buildActivity(NoticeDetailActivity.class, intent).setup()) {
            TextView title = c.get().findViewById(R.id.tv_title);
            return AppBackend.idleUntil(() -> title.getText().length() > 0 ? title.getText().toString() : null);
        }
    }

    @Test
    public void theDetailShowsASystemOrAClassNotice() {
        assertEquals("园所通知 2", detailTitle(2, true));
        assertEquals("冬季保暖提醒", detailTitle(2, false));
    }
}
