/*
 * Launches MainActivity and drives the fragment behind its home tab through taps, menu items,
 * keyboard changes and EventBus posts. It then checks the views, the screens the fragment starts
 * and the backend's JSON store. setUp marks every class and system notice as known by user 1, so
 * no notice dialog opens over the tab. The helpers share the controller, activity, fragment and
 * root fields that launch fills, so launch or open must run before any of them. reload waits for
 * the adapter to hold a different data list object, and that is how it tells a fresh page arrived.
 */
package com.belnoto.family.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import backend.Backend;

import com.belnoto.family.AppBackend;
import com.belnoto.family.R;
import com.belnoto.family.base.BaseRecyclerAdapter;
import com.belnoto.family.bean.FeedBean;
import com.belnoto.family.bean.MessageDTO;
import com.belnoto.family.util.SpUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.util.ReflectionHelpers;

/** The home tab: MainActivity's MainFragment against the backend replacement, as seeded parent 1. */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    private Backend backend;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private Fragment fragment;
    private View root;

    @Before
    public void setUp() {
        backend = AppBackend.login();
        for (String table : new String[]{"notices", "systemNotices"}) {
            // Adding user 1 to each notice's known_by makes every notice already read, so the
            // start-up pop-ups stay closed.
            backend.store().getAsJsonArray(table).forEach(n -> n.getAsJsonObject().getAsJsonArray("known_by").add(1));
        }
    }

    @After
    public void tearDown() {
        // Pending answers are awaited before the activity closes. controller stays null when a
        // test fails before launch, hence the check.
        AppBackend.awaitAnswers();
        if (controller != null) {
            controller.close();
        }
    }

    private void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // MainActivity tags each tab's fragment "tab" followed by the tab's numeric id.
        fragment = activity.getSupportFragmentManager().findFragmentByTag("tab" + R.id.tab_home);
        root = fragment.requireView();
    }

    /** Launches and waits for the first page of the first child's records. */
    private void open() {
        launch();
        // feed() is null until the list gets its adapter, so the null check must come first. A
        // non-empty list means the first page arrived.
        AppBackend.idleUntil(() -> feed() != null && feed().getData().size() > 0);
    }

    @SuppressWarnings("unchecked")
    private BaseRecyclerAdapter<FeedBean> feed() {
        return (BaseRecyclerAdapter<FeedBean>) ((RecyclerView) root.findViewById(R.id.recordList)).getAdapter();
    }

    private List<String> ids() {
        List<String> ids = new ArrayList<>();
        feed().getData().forEach(f -> ids.add(f.getId()));
        return ids;
    }

    /** Runs the action and waits for the feed it reloads. */
    private List<String> reload(Runnable action) {
        // The wait ends only when getData returns a different list object than before. A reload
        // that refilled the same list in place would never end it.
        List<FeedBean> before = feed().getData();
        action.run();
        AppBackend.idleUntil(() -> feed().getData() != before);
        return ids();
    }

    private View row(int listId, int position) {
        RecyclerView list = root.findViewById(listId);
        // A row has no view holder until it is scrolled into range and laid out. Without these two
        // steps findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void click(View view) {
        view.performClick();
        // Idling runs whatever the click posted to the main looper before the test checks the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        click(root.findViewById(id));
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Finds the store's record with this id, or returns null when none matches.
     */
    private JsonObject record(String id) {
        for (JsonElement f : backend.store().getAsJsonArray("feeds")) {
            if (f.getAsJsonObject().get("id").getAsString().equals(id)) {
                return f.getAsJsonObject();
            }
        }
        return null;
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Drops the screens started so far (the start's permission check among them). */
    private void forgetStarted() {
        // Each pass drops one plain start and also one for-result start. Later for-result checks
        // therefore see only new requests.
        while (nextStarted() != null) {
            shadowOf(activity).getNextStartedActivityForResult();
        }
    }

    /** The soft keyboard coming up (height > 0) or going down: the visible frame (the display's here) changes. */
    private void keyboard(int height) {
        Display display = ShadowDisplay.getDefaultDisplay();
        // Shrinking the display by the height makes the visible frame smaller, as a rising
        // keyboard would. A negative height grows it back. The global-layout dispatch is what lets
        // listeners on the view tree see the change.
        shadowOf(display).setHeight(display.getHeight() - height);
        activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
    }

    /** Lets the drawers slide open: Robolectric draws no frames by itself. */
    private void settle() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // Twenty steps of 50 ms give one simulated second. A draw after each step lets the drawer
        // animation advance.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    // ---- the jobs -------------------------------------------------------------------------

    @Test
    public void theDrawerShowsTheParentAndTheChildrenAndTheFirstIsChosen() {
        open();
        // The toolbar's navigation button opens the start drawer, and settle lets it finish
        // sliding.
        click(navigationButton());
        settle();
        assertTrue(((DrawerLayout) root.findViewById(R.id.drawerLayout)).isDrawerOpen(GravityCompat.START));
        assertEquals("小雨妈妈", text(root, R.id.userName));
        // The children list gets its adapter only after the children request answers.
        AppBackend.idleUntil(() -> ((RecyclerView) root.findViewById(R.id.recyclerView)).getAdapter());

        View first = row(R.id.recyclerView, 0), second = row(R.id.recyclerView, 1);
        assertEquals("王小雨", text(first, R.id.tv_child_name));
        assertEquals("向日葵班", text(first, R.id.tv_child_group_name));
        assertEquals("2027-08-31", text(first, R.id.tv_isdeposit));
        // On launch the first child is the chosen one and carries the selected mark. The second
        // child shows the inactivated text in place of a date, and it has the red point.
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_selected).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.iv_red_point).getVisibility());
        assertEquals(activity.getString(R.string.inactivated), text(second, R.id.tv_isdeposit));
        assertEquals(View.VISIBLE, second.findViewById(R.id.iv_red_point).getVisibility());
        // Choosing the first child on launch saves its group id, student id and group name, and
        // the toolbar title takes the group name.
        assertEquals(Arrays.asList("1", "1", "向日葵班"),
                Arrays.asList(SpUtil.readString("GROUP_ID"), SpUtil.readString("studentId"), SpUtil.readString("groupName")));
        assertEquals("向日葵班", ((Toolbar) root.findViewById(R.id.toolbar)).getTitle());

        // Starts made so far are dropped, so the next started intent is the invite screen.
        forgetStarted();
        click(first.findViewById(R.id.tv_child_invite));
        Intent invite = nextStarted();
        assertEquals(InviteActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals("XY2003", invite.getStringExtra("invite_code"));
    }

    /**
     * The navigation icon has no id of its own, so it is found as the toolbar's first ImageButton
     * child. A toolbar without one fails the test.
     */
    private View navigationButton() {
        Toolbar toolbar = root.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation button");
    }

    @Test
    public void theDrawerLinksOpenTheirScreens() {
        open();
        forgetStarted();
        // links and screens pair by index: the i-th link must start the i-th screen.
        int[] links = {R.id.civ_user_icon, R.id.ll_add_child, R.id.ll_set, R.id.ll_share, R.id.tv_pay_service, R.id.ll_message};
        Class<?>[] screens = {UserProfileActivity.class, BindActivity.class, UserManagerActivity.class, ShareActivity.class,
                PayServiceActivity.class, MessageActivity.class};
        for (int i = 0; i < links.length; i++) {
            click(links[i]);
            Intent intent = nextStarted();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // Only the add-child link carries extras, namely the user id and the add-child flag.
            if (links[i] == R.id.ll_add_child) {
                assertEquals(1, intent.getIntExtra("userId", 0));
                assertTrue(intent.getBooleanExtra("isAddChild", false));
            }
        }
    }

    @Test
    public void theFeedShowsTheChildsRecordsAndARowOpensItsDetail() {
        open();
        // The first page holds 20 of the chosen child's records.
        assertEquals(20, feed().getData().size());
        assertEquals(Arrays.asList("F1004", "F1003", "F1001", "F1026"), ids().subList(0, 4));
        View first = row(R.id.recordList, 0);
        assertEquals("06", text(first, R.id.tv_record_day));
        assertEquals("12月", text(first, R.id.tv_record_month));
        assertEquals("2026", text(first, R.id.tv_year));
        assertEquals("10:30", text(first, R.id.tv_record_date));
        assertEquals("王小雨选择了语言区·书写准备的工作“砂纸字母”", text(first, R.id.tv_record_title));
        ViewGroup banner = first.findViewById(R.id.banner);
        assertEquals(1, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        assertEquals("1/1", ((TextView) banner.getChildAt(1)).getText().toString());

        forgetStarted();
        // Only the first record's detail intent carries the student id. The second record's detail
        // intent carries none.
        click(first);
        Intent detail = nextStarted();
        assertEquals(FeedDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("F1004", detail.getStringExtra("feed_id"));
        assertEquals("1", detail.getStringExtra("studentId"));
        click(row(R.id.recordList, 1));
        detail = nextStarted();
        assertEquals("F1003", detail.getStringExtra("feed_id"));
        assertNull(detail.getStringExtra("studentId"));
    }

    @Test
    public void pullToRefreshShowsANewRecord() {
        open();
        // The copy of F1004 gets a new id and a workTime of 2026-12-10 09:00. Its row is dated
        // 2026-12-06 10:30, so the copy is newer and should lead after the refresh. It is added
        // straight to the store, so only a fresh request can show it.
        JsonObject added = record("F1004").deepCopy();
        added.addProperty("id", "F1099");
        added.addProperty("workTime", "2026-12-10 09:00:00");
        backend.store().getAsJsonArray("feeds").add(added);
        SwipeRefreshLayout refresh = root.findViewById(R.id.refreshLayout);
        // SwipeRefreshLayout offers no public way to fire its listener. The private mListener is
        // therefore read by reflection and called, as a pull would call it.
        List<String> ids = reload(() -> ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh());
        assertEquals("F1099", ids.get(0));
        // The spinner must be off once the reload has answered.
        assertEquals(false, refresh.isRefreshing());
    }

    @Test
    public void aVideoCoverOpensThePlayerOnceThePermissionsAreGranted() {
        open();
        // F1024 is a video record, so its row shows the video frame in place of the photo banner.
        View video = row(R.id.recordList, ids().indexOf("F1024"));
        assertEquals(View.VISIBLE, video.findViewById(R.id.frameLayout).getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.banner).getVisibility());
        ShadowActivity shadow = shadowOf(activity);
        forgetStarted();
        // The play tap first asks PermissionsActivity for a result. The player starts only when
        // that result comes back OK.
        click(video.findViewById(R.id.iv_play));
        ShadowActivity.IntentForResult ask = shadow.getNextStartedActivityForResult();
        assertEquals(PermissionsActivity.class.getName(), ask.intent.getComponent().getClassName());
        assertEquals(100, ask.requestCode);

        shadow.receiveResult(ask.intent, Activity.RESULT_OK, null);
        Intent play = nextStarted();
        assertEquals(ExoPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The player gets the backend's base URL joined with the video's file path.
        assertEquals(backend.url() + "/files/sample.mp4", play.getStringExtra("video_url"));
    }

    @Test
    public void withNoChildBoundTheEmptyViewOffersBinding() {
        // Removing the first kinsfolk entry from every student leaves the logged-in parent bound
        // to no child.
        backend.store().getAsJsonArray("students").forEach(s -> s.getAsJsonObject().getAsJsonArray("kinsfolkList")
                .remove(s.getAsJsonObject().getAsJsonArray("kinsfolkList").get(0)));
        launch();
        // With no child there is no record page to wait for, so only the adapter is awaited. Row 0
        // is then the empty view.
        AppBackend.idleUntil(() -> feed());
        View empty = row(R.id.recordList, 0);
        assertEquals("你还没有绑定孩子,点击绑定", text(empty, R.id.tv_empty));
        forgetStarted();
        click(empty);
        Intent bind = nextStarted();
        assertEquals(BindActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals(1, bind.getIntExtra("userId", 0));
        // Tapping the empty view starts binding and also finishes MainActivity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theMenuOpensTheFiltersAndThePhysiologyRecords() {
        open();
        // The filter item opens the end drawer, which also needs settle to finish sliding.
        shadowOf(activity).clickMenuItem(R.id.filter_feed);
        settle();
        assertTrue(((DrawerLayout) root.findViewById(R.id.filter_drawer)).isDrawerOpen(GravityCompat.END));
        forgetStarted();
        shadowOf(activity).clickMenuItem(R.id.phy);
        Intent phy = nextStarted();
        assertEquals(PhyActivity.class.getName(), phy.getComponent().getClassName());
        assertEquals("1", phy.getStringExtra("GROUP_ID"));
        assertEquals("1", phy.getStringExtra("studentId"));
    }

    @Test
    public void aCommentIsSentAndShownInItsRow() {
        open();
        // Tapping the row's comment button shows the comment bar and focuses its input.
        click(row(R.id.recordList, 0).findViewById(R.id.tv_comment));
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_comment).getVisibility());
        EditText comment = root.findViewById(R.id.et_comment);
        assertTrue(comment.hasFocus());
        comment.setText("谢谢老师的记录");
        // The IME send action posts the comment and reloads the feed. The store then holds the
        // comment first in F1004's commentList, with the parent's uid and the chosen student's id.
        reload(() -> comment.onEditorAction(EditorInfo.IME_ACTION_SEND));

        JsonObject sent = record("F1004").getAsJsonArray("commentList").get(0).getAsJsonObject();
        assertEquals("谢谢老师的记录", sent.get("content").getAsString());
        assertEquals(1, sent.get("fromUid").getAsInt());
        assertEquals("1", sent.get("studentId").getAsString());
        View first = row(R.id.recordList, 0);
        assertEquals("小雨妈妈:", text(first, R.id.tv_from_name));
        assertEquals("谢谢老师的记录", text(first, R.id.tv_comment_content));
    }

    @Test
    public void theBottomNavigationHidesWhileTheKeyboardIsUp() {
        open();
        View bottom = activity.findViewById(R.id.bottom_navigation);
        click(row(R.id.recordList, 0).findViewById(R.id.tv_comment));
        // A 300-pixel keyboard hides the bottom navigation. Lowering it by the same amount brings
        // the navigation back and leaves the comment bar invisible, not gone.
        keyboard(300);
        assertEquals(View.GONE, bottom.getVisibility());
        keyboard(-300);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertEquals(View.INVISIBLE, root.findViewById(R.id.ll_comment).getVisibility());
    }

    @Test
    public void aReplyToTheTeacherGoesToTheTeacher() {
        open();
        // The third comment view of F1026 is the teacher's reply to this parent.
        View teacher = ((ViewGroup) row(R.id.recordList, ids().indexOf("F1026"))
                .findViewById(R.id.ll_comment_content)).getChildAt(2);
        assertEquals("李老师回复小雨妈妈:", text(teacher, R.id.tv_from_name));
        // Tapping someone else's comment starts a reply to its author, so the stored reply carries
        // that author's uid and nickname.
        click(teacher);
        EditText comment = root.findViewById(R.id.et_comment);
        comment.setText("好的，下次一定参加");
        reload(() -> comment.onEditorAction(EditorInfo.IME_ACTION_SEND));
        JsonArray comments = record("F1026").getAsJsonArray("commentList");
        JsonObject reply = comments.get(comments.size() - 1).getAsJsonObject();
        assertEquals(101, reply.get("toUid").getAsInt());
        assertEquals("李老师", reply.get("toNickname").getAsString());

        // A comment begun from the row's comment button is addressed to no one, so it is stored
        // without toUid.
        click(row(R.id.recordList, 0).findViewById(R.id.tv_comment));
        comment.setText("谢谢");
        reload(() -> comment.onEditorAction(EditorInfo.IME_ACTION_SEND));
        assertFalse(record("F1004").getAsJsonArray("commentList").get(0).getAsJsonObject().has("toUid"));
    }

    @Test
    public void yourOwnCommentIsDeletedThroughThePopupMenu() {
        open();
        // The first comment view of F1026 is the parent's own comment.
        View own = ((ViewGroup) row(R.id.recordList, ids().indexOf("F1026"))
                .findViewById(R.id.ll_comment_content)).getChildAt(0);
        assertEquals("孩子回家一直在说这件事。", text(own, R.id.tv_comment_content));
        click(own);
        // The popup menu is a private field, so it is read by reflection and its delete item is
        // fired directly.
        PopupMenu menu = ReflectionHelpers.getField(fragment, "popupMenu");
        reload(() -> menu.getMenu().performIdentifierAction(R.id.delete, 0));
        JsonArray comments = record("F1026").getAsJsonArray("commentList");
        // After the delete two comments remain, the first with commentId 2, and the row redraws
        // with two comment views.
        assertEquals(2, comments.size());
        assertEquals(2, comments.get(0).getAsJsonObject().get("commentId").getAsInt());
        View row = row(R.id.recordList, ids().indexOf("F1026"));
        assertEquals(2, ((ViewGroup) row.findViewById(R.id.ll_comment_content)).getChildCount());
    }

    @Test
    public void theUnreadBadgeOpensTheMessagesAndTheirEventHidesIt() {
        open();
        TextView badge = root.findViewById(R.id.tv_message_count);
        // The badge shows only after the unread count answers.
        AppBackend.idleUntil(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("3条新消息", badge.getText().toString());
        forgetStarted();
        click(badge);
        assertEquals(MessageActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Every record is marked read for user 1 before the event, so the children list reloaded
        // after it must show no red point.
        JsonArray read = backend.store().getAsJsonObject("reads").getAsJsonObject("1").getAsJsonArray("feeds");
        backend.store().getAsJsonArray("feeds").forEach(f -> read.add(f.getAsJsonObject().get("id")));
        RecyclerView children = root.findViewById(R.id.recyclerView);
        RecyclerView.Adapter<?> before = AppBackend.idleUntil(children::getAdapter);
        // Posting a MessageDTO hides the badge at once, before any request answers, and also
        // reloads the children list.
        EventBus.getDefault().post(new MessageDTO());
        assertEquals(View.GONE, badge.getVisibility());
        AppBackend.idleUntil(() -> children.getAdapter() != before);
        assertEquals(View.GONE, row(R.id.recyclerView, 1).findViewById(R.id.iv_red_point).getVisibility());
    }

    // ---- the branches -----------------------------------------------------------------------

    /** Picks a date in the filter's date picker for the field. */
    private void pickDate(int field, int year, int month, int day) {
        click(field);
        // The picker dialog is the latest one shown after the tap.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(year, month - 1, day);
        // The field takes the date only when the dialog's positive button is pressed.
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private List<String> confirm() {
        // Taps the filter's confirm button and returns the ids of the reloaded feed.
        return reload(() -> click(R.id.tv_search_confirm));
    }

    @Test
    public void aFilterByTypeNarrowsTheList() {
        open();
        click(R.id.tv_record_activity);
        assertEquals(Arrays.asList("F1024", "F1020", "F1016", "F1012", "F1008"), confirm());
        // Every record left after the activity filter has publishType 4.
        feed().getData().forEach(f -> assertEquals(4, f.getPublishType()));
    }

    @Test
    public void aFilterByDateRangeNarrowsTheList() {
        open();
        pickDate(R.id.tv_start_time, 2026, 11, 1);
        pickDate(R.id.tv_end_time, 2026, 11, 10);
        // The field shows the picked date as zero-padded year-month-day, so 2026, 11, 1 reads
        // 2026-11-01.
        assertEquals("2026-11-01", text(root, R.id.tv_start_time));
        assertEquals(Arrays.asList("F1025", "F1024", "F1023", "F1022", "F1021"), confirm());
    }

    @Test
    public void aFilterByTagNarrowsThePhotoRecords() {
        open();
        click(R.id.tv_record_photo);
        // Choosing photos shows the tag section. The third tag is then tapped and becomes
        // selected, and confirming keeps only the two photo records that carry it.
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_tag).getVisibility());
        ViewGroup tags = root.findViewById(R.id.tagLayout);
        assertEquals("独立", ((TextView) tags.getChildAt(2)).getText().toString());
        click(tags.getChildAt(2));
        assertTrue(tags.getChildAt(2).isSelected());
        assertEquals(Arrays.asList("F1023", "F1007"), confirm());
    }

    @Test
    public void aFilterByKeywordNarrowsTheListAndClearRestoresIt() {
        open();
        List<String> all = ids();
        EditText keyword = root.findViewById(R.id.et_key_word);
        click(R.id.tv_record_activity);
        keyword.setText("运动会");
        assertEquals(Arrays.asList("F1008"), confirm());
        // Clear empties the keyword and reloads the full list. The second keyword search then runs
        // without the earlier type.
        assertEquals(all, reload(() -> click(R.id.tv_search_clear)));
        assertEquals("", keyword.getText().toString());
        keyword.setText("倒水");
        assertEquals(Arrays.asList("F1001"), confirm());
    }

    @Test
    public void loadMoreAppendsTheNextPageAndEnds() {
        open();
        RecyclerView list = root.findViewById(R.id.recordList);
        // Scrolling to the last row loads the next page. The first page's 20 plus 5 more give 25,
        // and the footer at position 25 then says no more remain.
        list.scrollToPosition(feed().getItemCount() - 1);
        AppBackend.idleUntil(() -> feed().getData().size() == 25);
        assertEquals("F1005", ids().get(24));
        View footer = row(R.id.recordList, 25);
        assertEquals(activity.getString(R.string.load_more_end), text(footer, R.id.tv_load_more));
    }

    @Test
    public void choosingTheOtherChildReloadsItsFeed() {
        open();
        AppBackend.idleUntil(() -> ((RecyclerView) root.findViewById(R.id.recyclerView)).getAdapter());
        // Tapping the second child reloads the feed with its 15 records, each listing student 2
        // among its avatars, and saves 2 as studentId.
        List<String> ids = reload(() -> click(row(R.id.recyclerView, 1)));
        assertEquals(Arrays.asList("F1003", "F1002"), ids.subList(0, 2));
        assertEquals(15, ids.size());
        feed().getData().forEach(f -> assertTrue(f.getHeadImgList().stream().anyMatch(h -> h.getStudentId().equals("2"))));
        assertEquals("2", SpUtil.readString("studentId"));
        assertEquals(View.VISIBLE, row(R.id.recyclerView, 1).findViewById(R.id.iv_selected).getVisibility());
    }

    @Test
    public void aLaterRunRestoresTheChosenChild() {
        // With these preferences already written, launch opens child 2's feed and marks the second
        // child chosen, not the first.
        SpUtil.writeBoolean("first_install", true);
        SpUtil.writeString("GROUP_ID", "1");
        SpUtil.writeString("studentId", "2");
        SpUtil.writeString("groupName", "向日葵班");
        open();
        assertEquals(Arrays.asList("F1003", "F1002"), ids().subList(0, 2));
        AppBackend.idleUntil(() -> ((RecyclerView) root.findViewById(R.id.recyclerView)).getAdapter());
        assertEquals(View.GONE, row(R.id.recyclerView, 0).findViewById(R.id.iv_selected).getVisibility());
        assertEquals(View.VISIBLE, row(R.id.recyclerView, 1).findViewById(R.id.iv_selected).getVisibility());
    }

    @Test
    public void deletingSomeoneElsesCommentIsNotOffered() {
        open();
        // The second comment view of F1026 belongs to another parent. Tapping it neither builds
        // the popup menu nor opens the comment bar.
        View other = ((ViewGroup) row(R.id.recordList, ids().indexOf("F1026"))
                .findViewById(R.id.ll_comment_content)).getChildAt(1);
        assertEquals("小山爸爸:", text(other, R.id.tv_from_name));
        click(other);
        assertNull(ReflectionHelpers.getField(fragment, "popupMenu"));
        assertEquals(View.GONE, root.findViewById(R.id.ll_comment).getVisibility());
    }

    @Test
    public void aRecycledPhotoRowShowsItsOwnTitleAndTags() {
        JsonArray feeds = backend.store().getAsJsonArray("feeds");
        // A blank overall hides the title of photo rows and shows their tags. The second pass
        // gives every record an overall and no tags, so the same recycled row must swap both back.
        feeds.forEach(f -> f.getAsJsonObject().addProperty("overall", ""));
        open();
        click(R.id.tv_record_photo);
        confirm();
        assertEquals(View.GONE, row(R.id.recordList, 0).findViewById(R.id.tv_record_title).getVisibility());
        assertEquals(View.VISIBLE, row(R.id.recordList, 0).findViewById(R.id.fl_record_tag_name).getVisibility());
        feeds.forEach(f -> {
            f.getAsJsonObject().addProperty("overall", "第一次尝试");
            f.getAsJsonObject().add("tagNames", new JsonArray());
        });
        confirm();
        View first = row(R.id.recordList, 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_record_title).getVisibility());
        assertEquals("第一次尝试", text(first, R.id.tv_record_title));
        assertEquals(View.GONE, first.findViewById(R.id.fl_record_tag_name).getVisibility());
    }

    @Test
    public void aPersonalRecordWithoutAvatarsOpensItsDetail() {
        open();
        // the replacement files each record under its children, so it serves none without avatars
        ReflectionHelpers.setField(feed().getData().get(0), "headImgList", null);
        forgetStarted();
        click(row(R.id.recordList, 0));
        Intent detail = nextStarted();
        assertEquals("F1004", detail.getStringExtra("feed_id"));
        // Without an avatar list the detail intent carries no student id.
        assertNull(detail.getStringExtra("studentId"));
    }

    @Test
    public void aProfileChangeKeepsOneDividerBetweenTheChildren() {
        open();
        RecyclerView children = root.findViewById(R.id.recyclerView);
        RecyclerView.Adapter<?> before = AppBackend.idleUntil(children::getAdapter);
        // A "userProfile" string event rebuilds the children list. Exactly one item decoration
        // must remain afterwards, so a rebuild must not add a second divider.
        EventBus.getDefault().post("userProfile");
        AppBackend.idleUntil(() -> children.getAdapter() != before);
        assertEquals(1, children.getItemDecorationCount());
    }
}
