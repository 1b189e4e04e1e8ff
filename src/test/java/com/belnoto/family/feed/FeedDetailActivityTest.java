/*
 * Tests the feed timeline tab together with the detail screen that creates or edits a feeding
 * record and the food search in AddFoodActivity. setUp stores studentId "1", opens the feed tab of
 * the main screen, waits for its adapter and drains any activity intents queued while starting.
 * Each test builds the next screen by hand from the intent the previous one queued and feeds
 * results back with receiveResult. It then reads the backend's famFeeds array and the refreshed
 * timeline rows. The last test covers food search failures: a toast, a stopped spinner, and a
 * retry from the load-more footer.
 */
package com.belnoto.family.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import backend.Backend;

import com.belnoto.family.AppBackend;
import com.belnoto.family.R;
import com.belnoto.family.base.BaseRecyclerAdapter;
import com.belnoto.family.bean.FamFeedVO;
import com.belnoto.family.ui.MainActivity;
import com.belnoto.family.util.SpUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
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
public class FeedDetailActivityTest {

    private Backend backend;
    private ActivityController<MainActivity> controller;
    private Fragment tab;
    private RecyclerView list;
    private BaseRecyclerAdapter<FamFeedVO> adapter;

    @SuppressWarnings("unchecked")
    @Before
    public void setUp() {
        backend = AppBackend.login();
        // Written before the activity is built; the detail intent later carries it as "1".
        SpUtil.writeString("studentId", "1");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.tab_feed).performClick();
        idle();
        tab = controller.get().getSupportFragmentManager().findFragmentByTag("tab" + R.id.tab_feed);
        list = tab.requireView().findViewById(R.id.recyclerView);
        adapter = AppBackend.idleUntil(() -> (BaseRecyclerAdapter<FamFeedVO>) list.getAdapter());
        // Empties Robolectric's queue of started activities, so later getNextStartedActivity calls
        // only see intents the test itself caused.
        while (shadowOf(controller.get()).getNextStartedActivity() != null) {
        }
    }

    @After
    public void tearDown() {
        // Pending answers are awaited before the main screen is closed.
        AppBackend.awaitAnswers();
        controller.close();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scans famFeeds for the record with this feedCode; a missing code fails the test with the
     * code as its message.
     */
    private JsonObject stored(String feedCode) {
        for (JsonElement e : backend.store().getAsJsonArray("famFeeds")) {
            if (e.getAsJsonObject().get("feedCode").getAsString().equals(feedCode)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(feedCode);
    }

    /**
     * Joins each child's text with single spaces, every child being read as a TextView, so two
     * food chips give "小米粥 鸡蛋".
     */
    private static String texts(LinearLayout layout) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < layout.getChildCount(); i++) {
            sb.append(((TextView) layout.getChildAt(i)).getText()).append(' ');
        }
        return sb.toString().trim();
    }

    /** Saves the record and hands its result back to the timeline, which shows it again 500 ms later. */
    private void saveAndReturn(ActivityController<FeedDetailActivity> detail, Intent started) {
        // R.id.button saves; the wait ends when the detail screen is finishing, and its result
        // code must be 4.
        detail.get().findViewById(R.id.button).performClick();
        AppBackend.idleUntil(() -> detail.get().isFinishing());
        assertEquals(4, shadowOf(detail.get()).getResultCode());
        // Keeps the current list object, so a new list in the adapter shows that the refresh has
        // landed.
        List<FamFeedVO> before = adapter.getData();
        // Robolectric does not hand results back by itself, so code 4 is delivered to the main
        // screen with the same intent that started the detail screen.
        shadowOf(controller.get()).receiveResult(started, 4, null);
        AppBackend.idleUntil(() -> {
            // Each poll moves the main looper clock on by 500 ms so the delayed reload can run;
            // comparing references tells when a new data list has been set.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return adapter.getData() != before;
        });
        detail.close();
    }

    @Test
    public void aDetailedRecordFromTheFoodDialogSavesItsFoodsAndReturnsResult4() {
        // ll_food opens a dialog in the tab's child fragment manager; its detailed-record option
        // closes it and starts the detail screen.
        tab.requireView().findViewById(R.id.ll_food).performClick();
        idle();
        DialogFragment dialog = (DialogFragment) tab.getChildFragmentManager().getFragments().get(0);
        dialog.requireView().findViewById(R.id.tv_detail_record).performClick();
        idle();
        assertTrue(tab.getChildFragmentManager().getFragments().isEmpty());
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("1", started.getStringExtra("studentId"));
        ActivityController<FeedDetailActivity> detail = Robolectric.buildActivity(FeedDetailActivity.class, started).setup();
        ((ViewGroup) detail.get().findViewById(R.id.tagFlowLayout)).getChildAt(1).performClick();
        detail.get().findViewById(R.id.tv_add_food).performClick();
        idle();

        // tv_add_food queues an intent for AddFoodActivity, which is then built by hand from it.
        Intent search = shadowOf(detail.get()).getNextStartedActivity();
        try (ActivityController<AddFoodActivity> addFood = Robolectric.buildActivity(AddFoodActivity.class, search).setup()) {
            ((EditText) addFood.get().findViewById(R.id.et_add_food)).setText("牛");
            RecyclerView foods = addFood.get().findViewById(R.id.recyclerView);
            AppBackend.idleUntil(() -> foods.getAdapter() != null && foods.findViewHolderForAdapterPosition(1) != null);
            assertEquals("牛肉", ((TextView) foods.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title)).getText().toString());
            assertEquals("牛奶", ((TextView) foods.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_title)).getText().toString());
            foods.findViewHolderForAdapterPosition(0).itemView.performClick();
            idle();
            assertTrue(addFood.get().isFinishing());
            // The picked food's result intent is handed back to the detail screen, which then
            // lists it in ll_foods.
            shadowOf(detail.get()).receiveResult(search, Activity.RESULT_OK, shadowOf(addFood.get()).getResultIntent());
        }
        assertEquals("牛肉", texts(detail.get().findViewById(R.id.ll_foods)));

        saveAndReturn(detail, started);
        // One record added: 30 existing ones plus the new one make 31.
        assertEquals(31, backend.store().getAsJsonArray("famFeeds").size());
        int row = 0;
        // The first row whose feed code lacks the FAM prefix is taken to be the new record.
        while (adapter.getData().get(row).getFeedCode().startsWith("FAM")) {
            row++;
        }
        JsonObject record = stored(adapter.getData().get(row).getFeedCode());
        assertEquals(1, record.get("feedType").getAsInt());
        assertEquals(2, record.get("dietType").getAsInt());
        // The chosen food is stored in dietRecipe as an array of objects holding a name.
        assertEquals("[{\"name\":\"牛肉\"}]", record.get("dietRecipe").toString());
        list.scrollToPosition(row);
        idle();
        String title = ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_title)).getText().toString();
        // The title begins with the record's time, so only its ending is compared.
        assertTrue(title, title.endsWith(" 王小雨吃午餐，吃了牛肉，"));
    }

    @Test
    public void editingADetailedRecordKeepsItsPicturesAndReplacesItsFoods() {
        // Row 2 is record FAM001, with two foods and one picture.
        list.scrollToPosition(2);
        idle();
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_edit_feed).performClick();
        idle();
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        ActivityController<FeedDetailActivity> detail = Robolectric.buildActivity(FeedDetailActivity.class, started).setup();
        LinearLayout foods = detail.get().findViewById(R.id.ll_foods);
        assertEquals("小米粥 鸡蛋", texts(foods));
        assertEquals(1, ((LinearLayout) detail.get().findViewById(R.id.ll_images)).getChildCount());
        // The first tag is already selected for this existing record.
        assertTrue(((ViewGroup) detail.get().findViewById(R.id.tagFlowLayout)).getChildAt(0).isSelected());
        // Tapping the second food chip removes it, leaving one food.
        foods.getChildAt(1).performClick();
        assertEquals("小米粥", texts(foods));

        saveAndReturn(detail, started);
        // Editing adds nothing: still 30 records.
        assertEquals(30, backend.store().getAsJsonArray("famFeeds").size());
        JsonObject record = stored("FAM001");
        assertEquals("[{\"name\":\"小米粥\"}]", record.get("dietRecipe").toString());
        // The picture URL and the fed time are kept as they were.
        assertEquals("[\"" + backend.url() + "/files/notice.png\"]", record.get("feedImages").toString());
        assertEquals("2026-12-03 08:00", record.get("fedAt").getAsString());
        list.scrollToPosition(2);
        idle();
        assertEquals("08:00 王小雨自己吃早餐，吃了小米粥，用时20分钟。",
                ((TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void aDetailedRecordWithNoFoodsShowsInTheTimeline() {
        tab.requireView().findViewById(R.id.ll_food).performClick();
        idle();
        ((DialogFragment) tab.getChildFragmentManager().getFragments().get(0)).requireView().findViewById(R.id.tv_detail_record).performClick();
        idle();
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        ActivityController<FeedDetailActivity> detail = Robolectric.buildActivity(FeedDetailActivity.class, started).setup();
        ((ViewGroup) detail.get().findViewById(R.id.tagFlowLayout)).getChildAt(1).performClick();

        saveAndReturn(detail, started);
        // The new record lands at index 30, with an empty dietRecipe array.
        assertEquals("[]", backend.store().getAsJsonArray("famFeeds").get(30).getAsJsonObject().get("dietRecipe").toString());
        int row = 0;
        while (adapter.getData().get(row).getFeedCode().startsWith("FAM")) {
            row++;
        }
        list.scrollToPosition(row);
        idle();
        String title = ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_title)).getText().toString();
        // With no foods, the title ends right after the meal clause.
        assertTrue(title, title.endsWith(" 王小雨吃午餐，"));
    }

    @Test
    public void aFailedFoodSearchStopsItsSpinnerAndAFailedNextPageCanBeTriedAgain() {
        JsonArray foods = backend.store().getAsJsonArray("foods");
        // 21 foods named with "汤" make the search return a full first page of 20, with one more
        // for the next page.
        for (int i = 1; i <= 21; i++) {
            JsonObject food = new JsonObject();
            food.addProperty("name", "汤" + i);
            foods.add(food);
        }
        try (ActivityController<AddFoodActivity> addFood = Robolectric.buildActivity(AddFoodActivity.class).setup()) {
            SwipeRefreshLayout refresh = addFood.get().findViewById(R.id.swipeRefresh);
            RecyclerView rows = addFood.get().findViewById(R.id.recyclerView);
            // With foods removed the first search fails; the wait ends on its toast, and the
            // spinner must have stopped.
            backend.store().remove("foods");
            ((EditText) addFood.get().findViewById(R.id.et_add_food)).setText("汤");
            AppBackend.idleUntil(ShadowToast::getTextOfLatestToast);
            assertFalse(refresh.isRefreshing());

            backend.store().add("foods", foods);
            ((EditText) addFood.get().findViewById(R.id.et_add_food)).setText("汤");
            AppBackend.idleUntil(() -> rows.getAdapter() != null && !refresh.isRefreshing());
            backend.store().remove("foods");
            // Clears toasts so the next wait only sees the failed next-page request.
            ShadowToast.reset();
            // Row 20 is the footer after the 20 results; scrolling to it asks for the next page,
            // which fails.
            rows.scrollToPosition(20);
            String error = AppBackend.idleUntil(ShadowToast::getTextOfLatestToast);
            idle();
            TextView footer = rows.findViewHolderForAdapterPosition(20).itemView.findViewById(R.id.tv_load_more);
            // The footer shows the same error text as the toast.
            assertEquals(error, footer.getText().toString());
            backend.store().add("foods", foods);
            // With foods restored, tapping the footer asks for the page again: 20 plus the one
            // left make 21.
            footer.performClick();
            BaseRecyclerAdapter<?> found = (BaseRecyclerAdapter<?>) rows.getAdapter();
            AppBackend.idleUntil(() -> found.getData().size() == 21);
        }
    }
}
