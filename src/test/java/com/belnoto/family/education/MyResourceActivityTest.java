/*
 * Tests the "my downloads" screen MyResourceActivity: row contents, opening a row,
 * swipe-to-delete, and a failed load. setUp logs in, builds the screen, and waits until the list
 * has its adapter. row() returns null for a position that is not laid out, so the tests only ask
 * for rows on screen. swipeLeft() sends a synthetic drag to the list and then idles so the row can
 * settle.
 */
package com.belnoto.family.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import backend.Backend;

import com.belnoto.family.AppBackend;
import com.belnoto.family.R;
import com.belnoto.family.base.BaseRecyclerAdapter;
import com.belnoto.family.education.bean.ResVO;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyResourceActivityTest {

    private Backend backend;
    private ActivityController<MyResourceActivity> controller;
    private RecyclerView list;
    private BaseRecyclerAdapter<ResVO> adapter;

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() {
        backend = AppBackend.login();
        controller = Robolectric.buildActivity(MyResourceActivity.class).setup();
        list = controller.get().findViewById(R.id.recyclerView);
        adapter = AppBackend.idleUntil(() -> (BaseRecyclerAdapter<ResVO>) list.getAdapter());
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
        controller.close();
    }

    private View row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A finger dragged leftwards across the row. */
    private void swipeLeft(View row) {
        // y is the row's vertical middle in list coordinates, and the drag starts 10 px inside the
        // right edge.
        float y = row.getTop() + row.getHeight() / 2f, x = row.getWidth() - 10;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of 30 px, 10 ms apart, cover 300 px in 100 ms.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 30, y, 0));
        }
        // The finger lifts 300 px left of where it started, 120 ms after the down event.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - 300, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void myDownloadsShowTheirStateAndARowOpensItsDetail() {
        // Two downloads are seeded for the logged-in parent.
        assertEquals(2, adapter.getData().size());
        assertEquals("绘本资源 3", text(row(0), R.id.tv_res_title));
        assertEquals("2026-11-03", text(row(0), R.id.tv_res_date));
        assertEquals(controller.get().getString(R.string.complete_look), text(row(0), R.id.tv_res_state));
        assertEquals(controller.get().getString(R.string.deleted), text(row(1), R.id.tv_res_state));
        row(1).findViewById(R.id.rl_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent detail = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ResDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The second row is resource 24, passed under "members".
        assertEquals(24, ((ResVO) detail.getParcelableExtra("members")).getId());
    }

    @Test
    public void aSwipedRowsDeleteTakesItOffTheList() {
        View first = row(0);
        swipeLeft(first);
        View delete = first.findViewById(R.id.tv_delete);
        assertNotEquals(0, first.getScrollX());
        // A full swipe opens the row by exactly the width of its delete button.
        assertEquals(delete.getWidth(), first.getScrollX());
        delete.performClick();
        // The list shrinks only after the backend has answered the delete.
        AppBackend.idleUntil(() -> adapter.getData().size() == 1);
        assertEquals("绘本资源 24", adapter.getData().get(0).getTitle());
        assertEquals(controller.get().getString(R.string.deleted), ShadowToast.getTextOfLatestToast());
        // The pair user 1 and resource 3, the deleted row, must be gone from the stored downloads.
        for (JsonElement d : backend.store().getAsJsonArray("resDownloads")) {
            assertNotEquals("1/3", d.getAsJsonObject().get("userId") + "/" + d.getAsJsonObject().get("resId"));
        }
    }

    @Test
    public void aFailedLoadStopsTheSpinnerAndSaysWhy() {
        // Removing the stored array makes the list request fail, and the toast shows the answer's
        // status text.
        backend.store().remove("resDownloads");
        // A second screen is built while setUp's screen is still open; try-with-resources closes
        // it.
        try (ActivityController<MyResourceActivity> failed = Robolectric.buildActivity(MyResourceActivity.class).setup()) {
            SwipeRefreshLayout spinner = failed.get().findViewById(R.id.swipeRefresh);
            AppBackend.idleUntil(() -> !spinner.isRefreshing());
            assertEquals("Internal Server Error", ShadowToast.getTextOfLatestToast());
        }
    }
}
