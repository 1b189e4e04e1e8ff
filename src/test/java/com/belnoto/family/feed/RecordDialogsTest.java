/*
 * Tests the food, sleep and toilet dialogs that the timeline tab opens. Each dialog refuses to
 * save until a kind is chosen, then stores a record that heads the timeline. setUp opens the tab
 * for child 1 and waits for its first page. The store starts with 30 records, a count that
 * refusedWith and added() rely on. The helpers open a dialog from a tapped view, tap a tag by
 * index, pick 4 December 2026 through the date and time pickers, and save while waiting for the
 * timeline to come back.
 */
package com.belnoto.family.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;

import com.belnoto.family.AppBackend;
import com.belnoto.family.R;
import com.belnoto.family.base.BaseRecyclerAdapter;
import com.belnoto.family.bean.FamFeedVO;
import com.belnoto.family.ui.MainActivity;
import com.belnoto.family.util.SpUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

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
public class RecordDialogsTest {

    private Backend backend;
    private ActivityController<MainActivity> controller;
    private Fragment tab;
    private RecyclerView list;
    /**
     * save() detects a refresh by the list that getData() returns being a new object.
     */
    private BaseRecyclerAdapter<FamFeedVO> adapter;

    @SuppressWarnings("unchecked")
    @Before
    public void setUp() {
        backend = AppBackend.login();
        SpUtil.writeString("studentId", "1");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.tab_feed).performClick();
        idle();
        tab = controller.get().getSupportFragmentManager().findFragmentByTag("tab" + R.id.tab_feed);
        list = tab.requireView().findViewById(R.id.recyclerView);
        adapter = AppBackend.idleUntil(() -> (BaseRecyclerAdapter<FamFeedVO>) list.getAdapter());
    }

    @After
    public void tearDown() {
        AppBackend.awaitAnswers();
        controller.close();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view, then returns the dialog it opened on the tab. */
    private DialogFragment open(View view) {
        view.performClick();
        idle();
        // The dialog is taken to be the tab's first child fragment, so the tab must hold no other
        // child fragment.
        return (DialogFragment) tab.getChildFragmentManager().getFragments().get(0);
    }

    /**
     * Clicks the child at position index in the tag group whose id is tags. Indexes count from 0,
     * so 1 is the second tag.
     */
    private static void tap(DialogFragment dialog, int tags, int index) {
        ((ViewGroup) dialog.requireView().findViewById(tags)).getChildAt(index).performClick();
        idle();
    }

    /** Through the dialog's pickers: 4 Dec 2026, at the time of day the time picker offers. */
    private static void pickDate(DialogFragment dialog) {
        dialog.requireView().findViewById(R.id.tv_edit_date).performClick();
        idle();
        DatePickerDialog date = (DatePickerDialog) dialog.getChildFragmentManager().getFragments().get(0);
        // Months count from 0 in the picker, so 11 is December.
        date.onDayOfMonthSelected(2026, 11, 4);
        date.requireView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        idle();
        // Confirming the date may open a time picker, whose OK keeps its preset time. That is why
        // the tests read the chosen time back from the dialog.
        for (Fragment f : dialog.getChildFragmentManager().getFragments()) {
            if (f instanceof TimePickerDialog) {
                f.requireView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
            }
        }
        idle();
    }

    /** Saves; returns once the timeline has come again (its refresh follows 500 ms later). */
    private void save(DialogFragment dialog) {
        // The refresh sets a new list object, so the reference comparison below ends the wait.
        List<FamFeedVO> before = adapter.getData();
        dialog.requireView().findViewById(R.id.button).performClick();
        idle();
        // Each round moves the clock on by 500 ms so the delayed refresh can run.
        AppBackend.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return adapter.getData() != before;
        });
        // A successful save dismisses the dialog.
        assertFalse(dialog.isAdded());
    }

    private JsonObject stored(String feedCode) {
        for (JsonElement e : backend.store().getAsJsonArray("famFeeds")) {
            if (e.getAsJsonObject().get("feedCode").getAsString().equals(feedCode)) {
                return e.getAsJsonObject();
            }
        }
        // A missing code fails the test, with the code as the message.
        throw new AssertionError(feedCode);
    }

    private JsonObject added() {
        // Exactly one record added: 30 + 1.
        assertEquals(31, backend.store().getAsJsonArray("famFeeds").size());
        // The newest record heads the timeline, so position 0 gives its code.
        return stored(adapter.getData().get(0).getFeedCode());
    }

    private String row(int position) {
        list.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Returns null when the position was not laid out after the scroll.
        return holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.tv_title)).getText().toString();
    }

    private void refusedWith(DialogFragment dialog, int message) {
        dialog.requireView().findViewById(R.id.button).performClick();
        idle();
        // A refused save shows the given message, keeps the dialog open and leaves the 30 stored
        // records.
        assertEquals(controller.get().getString(message), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isAdded());
        assertEquals(30, backend.store().getAsJsonArray("famFeeds").size());
    }

    @Test
    public void theFoodDialogRefusesNoMealThenRecordsOneWithACustomTime() {
        DialogFragment dialog = open(tab.requireView().findViewById(R.id.ll_food));
        refusedWith(dialog, R.string.plase_select_type);
        // The second meal tag stores dietType 2, shown as lunch. 25 goes to dietTime, and the
        // first scene tag stores dietScene 1.
        tap(dialog, R.id.tagFlowLayout, 1);
        ((EditText) dialog.requireView().findViewById(R.id.et_text)).setText("25");
        tap(dialog, R.id.tag_independent, 0);
        pickDate(dialog);
        // The time the picker left, read back for the row text.
        String time = ((TextView) dialog.requireView().findViewById(R.id.tv_record_date)).getText().toString();

        save(dialog);
        JsonObject stored = added();
        assertEquals(1, stored.get("feedType").getAsInt());
        assertEquals(2, stored.get("dietType").getAsInt());
        assertEquals(25, stored.get("dietTime").getAsInt());
        assertEquals(1, stored.get("dietScene").getAsInt());
        assertTrue(stored.get("fedAt").getAsString().startsWith("2026-12-04 "));
        // Pads the time to five characters with zeros, so "8:05" becomes " 8:05" and then "08:05",
        // matching the row's two-digit hour.
        assertEquals(String.format("%5s", time).replace(' ', '0') + " 王小雨自己吃午餐，用时25分钟。", row(0));
    }

    @Test
    public void theSleepDialogRefusesNoKindThenRecordsTheSleep() {
        DialogFragment dialog = open(tab.requireView().findViewById(R.id.ll_sleep));
        refusedWith(dialog, R.string.plase_sleep_type);
        // Kind tag 1 stores sleepType 2, shown as night sleep; time tag 2 stores 3 hours; the
        // first quality tag stores 1, shown as slept well.
        tap(dialog, R.id.tagFlowLayout, 1);
        tap(dialog, R.id.tagTime, 2);
        tap(dialog, R.id.tag_independent, 0);
        pickDate(dialog);

        save(dialog);
        JsonObject stored = added();
        assertEquals(2, stored.get("feedType").getAsInt());
        assertEquals(2, stored.get("sleepType").getAsInt());
        assertEquals(3, stored.get("sleepTime").getAsInt());
        assertEquals(1, stored.get("sleepQuality").getAsInt());
        assertTrue(row(0).endsWith(" 王小雨夜间睡眠，睡了3.0小时，睡得很好。"));
    }

    @Test
    public void theToiletDialogRefusesNoKindThenRecordsTheToilet() {
        DialogFragment dialog = open(tab.requireView().findViewById(R.id.ll_wc));
        refusedWith(dialog, R.string.plase_toilet_type);
        // Toilet kind 1 stores 2, shown as a bowel movement. Colour 1 and state 1 each store 2,
        // shown as green and loose. No peeColor is stored for this kind.
        tap(dialog, R.id.tag_toilet_type, 1);
        tap(dialog, R.id.tag_poo_color, 1);
        tap(dialog, R.id.tag_poo_status, 1);
        pickDate(dialog);

        save(dialog);
        JsonObject stored = added();
        assertEquals(4, stored.get("feedType").getAsInt());
        assertEquals(2, stored.get("toToiletType").getAsInt());
        assertEquals(2, stored.get("pooColor").getAsInt());
        assertEquals(2, stored.get("pooStatus").getAsInt());
        assertFalse(stored.has("peeColor"));
        assertTrue(row(0).endsWith(" 王小雨大便了，绿色，稀软。"));
    }

    @Test
    public void editingARecordReplacesItAndAddsNone() {
        list.scrollToPosition(1);
        idle();
        // Edit on row 1, the FAM002 nap, opens the sleep dialog filled in with that record's 2.0
        // hours.
        DialogFragment dialog = open(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_edit_feed));
        assertEquals("2.0", ((EditText) dialog.requireView().findViewById(R.id.et_text)).getText().toString());
        // Tapping the first and then the second quality tag leaves quality 2 chosen.
        tap(dialog, R.id.tag_independent, 0);
        tap(dialog, R.id.tag_independent, 1);

        save(dialog);
        // Still 30 records: the edit replaced FAM002 in place, keeping its position and its fedAt.
        assertEquals(30, backend.store().getAsJsonArray("famFeeds").size());
        assertEquals("FAM002", adapter.getData().get(1).getFeedCode());
        JsonObject stored = stored("FAM002");
        assertEquals("2026-12-03 13:00", stored.get("fedAt").getAsString());
        assertEquals(1, stored.get("sleepType").getAsInt());
        assertEquals(2, stored.get("sleepQuality").getAsInt());
        assertEquals("13:00 王小雨午睡，睡了2.0小时，睡得一般。", row(1));
    }
}
