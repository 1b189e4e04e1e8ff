/*
 * Drives the timeline's leave form end to end under Robolectric, against the backend returned by
 * AppBackend.login. setUp opens the main screen on the feed tab and keeps that tab's fragment,
 * list and adapter. open starts the form from the tab and builds TakeLeaveActivity from the intent
 * the tab started. saveAndReturn submits the form and hands its result back so the timeline
 * reloads. Each test then checks what the backend stored, read through leaves, and what the
 * reloaded timeline row shows, found through row.
 */
package com.belnoto.family.feed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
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
import com.contrarywind.view.WheelView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TakeLeaveActivityTest {

    private Backend backend;
    private ActivityController<MainActivity> main;
    private Fragment tab;
    private RecyclerView list;
    private BaseRecyclerAdapter<FamFeedVO> adapter;
    /**
     * Stays null until open builds the form, so tearDown closes it only when a test opened one.
     */
    private ActivityController<TakeLeaveActivity> form;

    @SuppressWarnings("unchecked")
    @Before
    public void setUp() {
        backend = AppBackend.login();
        // The student id "1" is written to preferences before MainActivity is built, so it is
        // already there when the screen starts.
        SpUtil.writeString("studentId", "1");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.tab_feed).performClick();
        // The click adds the tab's fragment in a pending transaction; idling runs it so
        // findFragmentByTag can find it under "tab" plus the view id.
        idle();
        tab = main.get().getSupportFragmentManager().findFragmentByTag("tab" + R.id.tab_feed);
        list = tab.requireView().findViewById(R.id.recyclerView);
        // The adapter is set only once the first page has answered, so idleUntil keeps idling
        // until getAdapter is non-null and then returns it.
        adapter = AppBackend.idleUntil(() -> (BaseRecyclerAdapter<FamFeedVO>) list.getAdapter());
        // Empties the queue of activities the main screen started during setup, so the next
        // getNextStartedActivity in open returns the form's intent and nothing older.
        while (shadowOf(main.get()).getNextStartedActivity() != null) {
        }
    }

    @After
    public void tearDown() {
        // Waits on AppBackend.awaitAnswers first, then closes the form if a test opened one, and
        // the main screen last.
        AppBackend.awaitAnswers();
        if (form != null) {
            form.close();
        }
        main.close();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        form.get().findViewById(id).performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) form.get().findViewById(id)).getText().toString();
    }

    /** Opens the form the way the timeline does: the shortcut, or a record's edit (row). */
    private Intent open(Integer row) {
        // For a row, the list is scrolled and idled first so that row's view holder is bound
        // before its edit link is tapped. In both cases the started intent is returned so
        // saveAndReturn can hand the result back against it.
        if (row == null) {
            tab.requireView().findViewById(R.id.ll_take_leave).performClick();
        } else {
            list.scrollToPosition(row);
            idle();
            list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_edit_feed).performClick();
        }
        idle();
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        form = Robolectric.buildActivity(TakeLeaveActivity.class, started).setup();
        return started;
    }

    private void pickDate(int row, int year, int month, int day) {
        // After the date row is tapped, the form shows its picker under the tag
        // "datePickerDialog". Its month is zero-based, so pickDate(..., 2026, 11, 21) is stored as
        // "2026-12-21". Pressing OK and idling hands the date to the form.
        click(row);
        DatePickerDialog picker = (DatePickerDialog) form.get().getSupportFragmentManager().findFragmentByTag("datePickerDialog");
        picker.onDayOfMonthSelected(year, month, day);
        picker.requireView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        idle();
    }

    /** Saves, and hands the result back to the timeline, which shows its first page again 500 ms later. */
    private void saveAndReturn(Intent started) {
        // Menu item R.id.comment sends the form. The test waits until the form is finishing, and
        // its result must be RESULT_OK.
        shadowOf(form.get()).clickMenuItem(R.id.comment);
        AppBackend.idleUntil(() -> form.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form.get()).getResultCode());
        // The result is handed to the main screen by hand through receiveResult. Each idleUntil
        // round then moves the main looper's clock on by 500 ms so the delayed reload can run, and
        // stops once the adapter has rows again.
        shadowOf(main.get()).receiveResult(started, Activity.RESULT_OK, null);
        AppBackend.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return !adapter.getData().isEmpty();
        });
    }

    private View row(String feedCode) {
        // Searches the adapter's data for the feedCode, then scrolls there and idles so the holder
        // is bound. A code that is not found fails the test with the code as its message.
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).getFeedCode().equals(feedCode)) {
                list.scrollToPosition(i);
                idle();
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError(feedCode);
    }

    private List<JsonObject> leaves() {
        List<JsonObject> leaves = new ArrayList<>();
        // Reads the backend store directly: every famFeeds entry with feedType 5 counts as a
        // leave, in store order, and the tests take the last entry as the one just saved.
        for (JsonElement e : backend.store().getAsJsonArray("famFeeds")) {
            if (e.getAsJsonObject().get("feedType").getAsInt() == 5) {
                leaves.add(e.getAsJsonObject());
            }
        }
        return leaves;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aLeaveFromTheShortcutIsSentAndTheTimelineShowsIt() {
        Intent started = open(null);
        assertEquals("请假", form.get().getSupportActionBar().getTitle().toString());
        click(R.id.rl_leave_type);
        // The type sheet is a Dialog; getLatestDialog returns the one this click opened.
        Dialog sheet = ShadowDialog.getLatestDialog();
        WheelView wheel = sheet.findViewById(R.id.wheelView);
        // a drag up by one of the wheel's three rows turns it to the next type
        wheel.scrollBy(0, -wheel.getHeight() / 3);
        sheet.findViewById(R.id.tv_confirm).performClick();
        idle();
        assertEquals("病假", text(R.id.tv_leave_type));
        pickDate(R.id.rl_start_time, 2026, 11, 21);
        pickDate(R.id.rl_end_time, 2026, 11, 22);
        ((EditText) form.get().findViewById(R.id.et_leave_reason)).setText("去外婆家");
        saveAndReturn(started);

        // The stored record has type 2 for 病假, a begin date shifted by the zero-based month, and
        // an empty img because no photo was picked. Its row shows the type, the two dates joined
        // by 至, and no leave image.
        JsonObject stored = leaves().get(leaves().size() - 1);
        assertEquals(2, stored.get("type").getAsInt());
        assertEquals("2026-12-21", stored.get("begin_time").getAsString());
        assertEquals("", stored.get("img").getAsString());
        View leave = row(stored.get("feedCode").getAsString());
        assertEquals("请假类型：病假", text(leave, R.id.tv_title));
        assertEquals("2026-12-21 至 2026-12-22", text(leave, R.id.tv_leave_date));
        assertEquals("去外婆家", text(leave, R.id.tv_leave_reason));
        assertEquals("老师未读", text(leave, R.id.tv_ukown));
        assertEquals(View.GONE, leave.findViewById(R.id.iv_leave).getVisibility());
    }

    @Test
    public void thePickedPhotoIsUploadedAndComesBackFromTheReplacementToTheTimeline() throws Exception {
        Intent started = open(null);
        click(R.id.rl_leave_type);
        // The sheet is confirmed without turning the wheel, so the type stays at its first entry,
        // which the row later shows as 事假.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        pickDate(R.id.rl_start_time, 2026, 11, 21);
        pickDate(R.id.rl_end_time, 2026, 11, 21);
        // A PNG from the backend's resources is copied into the form's cache directory so the
        // picker result can point at it with a file Uri.
        File photo = new File(form.get().getCacheDir(), "photo.png");
        try (InputStream in = Backend.class.getResourceAsStream("/backend/files/notice.png")) {
            Files.write(photo.toPath(), in.readAllBytes());
        }
        click(R.id.imageView);
        // Tapping the image view asks for content with ACTION_GET_CONTENT, and the chosen file is
        // handed back as that request's result.
        Intent picker = shadowOf(form.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(form.get()).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        saveAndReturn(started);

        String img = leaves().get(leaves().size() - 1).get("img").getAsString();
        // img must be a URL under the backend's record upload path, and fetching it must return
        // the same bytes as the picked file.
        assertTrue(img, img.startsWith(backend.url() + "/files/upload/family/record/img/"));
        try (InputStream in = new URL(img).openStream()) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), in.readAllBytes());
        }
        View leave = row(leaves().get(leaves().size() - 1).get("feedCode").getAsString());
        assertEquals("请假类型：事假", text(leave, R.id.tv_title));
        assertEquals(View.VISIBLE, leave.findViewById(R.id.iv_leave).getVisibility());
    }

    @Test
    public void editingALeaveReplacesIt() {
        // Scrolling to the end makes the timeline load its next page; the test waits for all 29
        // entries so that row 27 can be opened for editing.
        list.scrollToPosition(adapter.getItemCount() - 1);
        AppBackend.idleUntil(() -> adapter.getData().size() == 29);
        open(27);
        assertEquals("病假", text(R.id.tv_leave_type));
        assertEquals("2026-11-24", text(R.id.tv_start_time));
        assertEquals("感冒发烧，在家休息", text(R.id.et_leave_reason));
        ((EditText) form.get().findViewById(R.id.et_leave_reason)).setText("发烧，多休息一天");
        // Month 10 here is stored as "2026-11-26".
        pickDate(R.id.rl_end_time, 2026, 10, 26);
        shadowOf(form.get()).clickMenuItem(R.id.comment);
        AppBackend.idleUntil(() -> form.get().isFinishing());

        // After the save exactly one leave exists. It still has code FAM028, its original fedAt
        // and type, and the new reason and end date. famFeeds stays at 30 entries, so the edit
        // replaced the record instead of adding one.
        assertEquals(1, leaves().size());
        JsonObject stored = leaves().get(0);
        assertEquals("FAM028", stored.get("feedCode").getAsString());
        assertEquals("发烧，多休息一天", stored.get("reason").getAsString());
        assertEquals("2026-11-26", stored.get("end_time").getAsString());
        assertEquals(2, stored.get("type").getAsInt());
        assertEquals("2026-11-24 09:00", stored.get("fedAt").getAsString());
        assertEquals(30, backend.store().getAsJsonArray("famFeeds").size());
    }
}
