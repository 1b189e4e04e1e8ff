/*
 * Drives the family timeline tab of MainActivity under Robolectric, against the backend that
 * AppBackend.login returns, and checks what the tab renders, loads, deletes and starts. Before any
 * test body runs, setUp logs in, opens the tab for child "1" and waits for the list's adapter, so
 * the fields tab, list and adapter are ready. The main looper is idled by hand after each click,
 * because Robolectric queues posted work instead of running it. AppBackend.idleUntil is used
 * wherever a backend answer has to arrive first. tearDown calls AppBackend.awaitAnswers before it
 * closes whichever activity controller holds at that point.
 */
package com.belnoto.family.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;

import com.belnoto.family.AppBackend;
import com.belnoto.family.R;
import com.belnoto.family.base.BaseRecyclerAdapter;
import com.belnoto.family.bean.FamFeedVO;
import com.belnoto.family.ui.MainActivity;
import com.belnoto.family.util.SpUtil;
import com.google.gson.JsonArray;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainFeedFragmentTest {

    /**
     * The backend's store() is the JSON it answers from, so tests read and change records there
     * directly.
     */
    private Backend backend;
    private ActivityController<MainActivity> controller;
    /**
     * Found by the tag "tab" followed by the number that R.id.tab_feed carries.
     */
    private Fragment tab;
    private RecyclerView list;
    private BaseRecyclerAdapter<FamFeedVO> adapter;

    /** The main screen with the family tab tapped, for the child studentId. */
    private void open(String studentId) {
        // Written before the activity is built, since the tab is created inside setup(). The
        // no-child test passes an empty id.
        SpUtil.writeString("studentId", studentId);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.tab_feed).performClick();
        // The tab switch is posted work, and until it runs the fragment is not attached and has no
        // view.
        shadowOf(Looper.getMainLooper()).idle();
        tab = controller.get().getSupportFragmentManager().findFragmentByTag("tab" + R.id.tab_feed);
        list = tab.requireView().findViewById(R.id.recyclerView);
    }

    @SuppressWarnings("unchecked")
    @Before
    public void setUp() {
        backend = AppBackend.login();
        open("1");
        // The adapter is set only after the first page answers, so idleUntil waits for
        // getAdapter() to be non-null. The unchecked cast is why the method suppresses the
        // warning.
        adapter = AppBackend.idleUntil(() -> (BaseRecyclerAdapter<FamFeedVO>) list.getAdapter());
        // the home tab's own start (its permission check) is not this tab's
        while (shadowOf(controller.get()).getNextStartedActivity() != null) {
        }
    }

    @After
    public void tearDown() {
        AppBackend.awaitAnswers();
        controller.close();
    }

    /**
     * Scrolls, then idles so the RecyclerView lays out and binds the row. For a position that was
     * not laid out the holder is null, and this line would throw.
     */
    private View row(int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void theTimelineShowsTheChildAndEachKindOfRecordByDay() {
        // Only the first four characters are compared, which are the name and the space after it.
        assertEquals("王小雨 ", text(tab.requireView(), R.id.tv_name_age).substring(0, 4));
        // The first page holds 20 records.
        assertEquals(20, adapter.getData().size());
        // Rows run newest first. Row 0 is the 17:30 toilet record, row 1 the 13:00 nap (FAM002)
        // and row 2 breakfast at 08:00 (FAM001), all on 3 December.
        View toilet = row(0);
        assertEquals(View.VISIBLE, toilet.findViewById(R.id.ll_date).getVisibility());
        assertEquals("03", text(toilet, R.id.tv_day));
        assertEquals("12月", text(toilet, R.id.tv_month));
        assertEquals("17:30 王小雨小便了，淡黄色，尿量正常。", text(toilet, R.id.tv_title));
        View sleep = row(1);
        // The day header shows only on the first row of a day, and row 1 shares row 0's day.
        assertEquals(View.GONE, sleep.findViewById(R.id.ll_date).getVisibility());
        assertEquals("13:00 王小雨午睡，睡了2.0小时，睡得很好。", text(sleep, R.id.tv_title));
        View food = row(2);
        assertEquals("08:00 王小雨自己吃早餐，吃了小米粥、鸡蛋，用时20分钟。", text(food, R.id.tv_title));
        // The breakfast row shows a banner and a picture.
        assertEquals(View.VISIBLE, food.findViewById(R.id.banner).getVisibility());
        assertEquals(View.VISIBLE, food.findViewById(R.id.imageView).getVisibility());
        assertEquals("17:30 王小雨大便了，黄色，成形。", text(row(6), R.id.tv_title));
    }

    @Test
    public void loadMoreFetchesTheSecondPageAndEndsTheList() {
        // Binding the last row triggers load more for page two, giving 20 + 9 = 29 records once it
        // arrives.
        row(adapter.getItemCount() - 1);
        AppBackend.idleUntil(() -> adapter.getData().size() == 29);
        // Position 20, the first record of page two, is FAM019.
        assertEquals("FAM019", adapter.getData().get(20).getFeedCode());
        View leave = row(27);
        assertEquals("请假类型：病假", text(leave, R.id.tv_title));
        assertEquals("2026-11-24 至 2026-11-25", text(leave, R.id.tv_leave_date));
        View medicine = row(28);
        assertEquals("咳嗽", text(medicine, R.id.tv_etiology));
        assertEquals("止咳糖浆", text(medicine, R.id.tv_drug_name));
        // Position 29 lies past the 29 records: it is the footer row, whose text says the list has
        // ended.
        assertEquals(controller.get().getString(R.string.load_more_end), text(row(29), R.id.tv_load_more));
    }

    @Test
    public void aFailedPageIsAskedForAgain() {
        // Expires the backend's tokens, so the page request first fails. The same 29 records must
        // still arrive, so the page is requested again.
        backend.expireTokens();
        row(adapter.getItemCount() - 1);
        AppBackend.idleUntil(() -> adapter.getData().size() == 29);
        assertEquals("FAM019", adapter.getData().get(20).getFeedCode());
    }

    @Test
    public void aLongPressDeletesTheRecordAfterTheConfirmation() {
        // The long press only opens a confirmation; nothing leaves the store until a button is
        // clicked.
        row(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("确定删除这条记录吗？", shadowOf(dialog).getMessage().toString());
        // In this dialog the negative button is the one that confirms the delete.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // 30 stored records minus the deleted one.
        AppBackend.idleUntil(() -> backend.store().getAsJsonArray("famFeeds").size() == 29);
        // Each round moves the clock on by 500 ms so a delayed refresh can run, until FAM002 heads
        // the list.
        AppBackend.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return adapter.getData().get(0).getFeedCode().equals("FAM002");
        });
        // Row 0 held FAM003, and its code no longer appears anywhere in the store's text.
        assertTrue(backend.store().toString().indexOf("FAM003") < 0);
    }

    @Test
    public void aRecordWithItsPageOpensItAndEditOpensTheRecordsOwnForm() {
        // Row 2 has a page, so a tap starts FamFeedDetailActivity, with the record sent under the
        // extra key "analysisUrl".
        row(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(FamFeedDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("FAM001", ((FamFeedVO) page.getParcelableExtra("analysisUrl")).getFeedCode());
        assertEquals("王小雨", page.getStringExtra("studentName"));
        // A tap on row 1, the nap, starts no activity.
        row(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        // Edit on row 2 starts FeedDetailActivity with the student id and the record under
        // "feedCode". Edit on rows 0, 1 and 5 instead adds a dialog fragment to the tab, one for
        // each kind.
        row(2).findViewById(R.id.tv_edit_feed).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent detail = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(FeedDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("studentId"));
        assertEquals("FAM001", ((FamFeedVO) detail.getParcelableExtra("feedCode")).getFeedCode());
        row(0).findViewById(R.id.tv_edit_feed).performClick();
        row(1).findViewById(R.id.tv_edit_feed).performClick();
        row(5).findViewById(R.id.tv_edit_feed).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // dialogs() lists the child fragments in the manager's order, so toilet, sleep, food
        // follows the order of the clicks.
        assertEquals("[RecordToileFragment, RecordSleepFragment, RecordFoodFragment]", dialogs());
    }

    @Test
    public void theRecordsPageShowsInTheWebViewAndTheShareBoardOffersWeChat() throws Exception {
        row(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        // Robolectric only records started activities, so the detail page is built here from the
        // captured intent.
        try (ActivityController<FamFeedDetailActivity> page = Robolectric.buildActivity(FamFeedDetailActivity.class, started).setup()) {
            String url = shadowOf((WebView) page.get().findViewById(R.id.webView)).getLastLoadedUrl();
            assertEquals(backend.url() + "/feed/fam/h5/FAM001", url);
            // The page URL is fetched for real from the backend, which serves the record's HTML:
            // name, date and time, and each food as a list item.
            try (InputStream in = new URL(url).openStream()) {
                String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                // The HTML itself is the failure message, so a failed check shows what the page
                // held.
                assertTrue(html, html.contains("王小雨 2026-12-03 08:00") && html.contains("<li>小米粥</li><li>鸡蛋</li>"));
            }
            // The share menu opens a board that lists three targets, with WeChat first.
            shadowOf(page.get()).clickMenuItem(R.id.share);
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog board = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            ListView items = board.getListView();
            assertEquals("微信", items.getAdapter().getItem(0).toString());
            assertEquals(3, items.getAdapter().getCount());
            // The WeChat choice is only performed here. The test passes as long as handling it and
            // idling throws nothing.
            shadowOf(items).performItemClick(0);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theShareOfADinnerIsTitledTheDinner() {
        int dinner = 0;
        // Searches the loaded records for FAM007. If it were not there, the index would run past
        // the end of the list and throw.
        while (!adapter.getData().get(dinner).getFeedCode().equals("FAM007")) {
            dinner++;
        }
        row(dinner).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        try (ActivityController<FamFeedDetailActivity> page = Robolectric.buildActivity(FamFeedDetailActivity.class, started).setup()) {
            shadowOf(page.get()).clickMenuItem(R.id.share);
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView()).performItemClick(0);
            shadowOf(Looper.getMainLooper()).idle();
            // Reads the activity's private shareAction and then its media, to check the title the
            // share was given: the child's name followed by 晚餐.
            Object web = ReflectionHelpers.getField(ReflectionHelpers.getField(page.get(), "shareAction"), "media");
            assertEquals("王小雨的晚餐", ReflectionHelpers.getField(web, "title"));
        }
    }

    @Test
    public void returningFromTheLeaveFormEmptiesTheListUntilItsRefreshArrives() {
        tab.requireView().findViewById(R.id.ll_take_leave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        // A RESULT_OK from the leave form makes the tab drop its rows and refresh.
        shadowOf(controller.get()).receiveResult(started, Activity.RESULT_OK, null);
        list.scrollToPosition(15);
        shadowOf(Looper.getMainLooper()).idle();
        // No child views after the scroll and idle, because the list stays empty until the refresh
        // answers.
        assertEquals(0, list.getChildCount());
        // Each round moves the clock on by 500 ms, until the 20-record first page is back.
        AppBackend.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return adapter.getData().size() == 20;
        });
        assertEquals("13:00 王小雨午睡，睡了2.0小时，睡得很好。", text(row(1), R.id.tv_title));
    }

    /**
     * Names of the tab's child fragments, comma-separated inside brackets, for example
     * "[RecordToileFragment, RecordSleepFragment]". With no child fragments it returns "[]".
     */
    private String dialogs() {
        StringBuilder names = new StringBuilder();
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            names.append(names.length() == 0 ? "" : ", ").append(f.getClass().getSimpleName());
        }
        return "[" + names + "]";
    }

    @Test
    public void withNoChildBoundTheTabSaysSoAndAsksNothing() {
        // The setUp activity is closed first, once its answers are in. The second open() then
        // replaces controller, tab and list, and tearDown closes the new activity.
        AppBackend.awaitAnswers();
        controller.close();
        // Empties every student's kinsfolkList in the store before the tab loads.
        backend.store().getAsJsonArray("students").forEach(s -> s.getAsJsonObject().add("kinsfolkList", new JsonArray()));
        open("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, tab.requireView().findViewById(R.id.empty_view).getVisibility());
        assertEquals("还没有绑定孩子", text(tab.requireView(), R.id.tv_error));
        // No adapter is set, so the tab never asked for a page.
        assertNull(list.getAdapter());
    }
}
