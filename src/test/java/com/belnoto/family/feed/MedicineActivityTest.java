/*
 * Tests the medicine form MedicineActivity, and the DrugInformationActivity screen it starts for
 * each drug row, against the backend from AppBackend.login. A test builds the form with open() or
 * from the timeline's shortcut intent, and adds drugs through drug(), which fills in the drug
 * screen and hands its result back by hand. The form is then submitted through the comment menu
 * item. Saved records are read back from the backend store, where medicine records are those with
 * feedType 6. Every test has to assign form, because tearDown idles it and closes it.
 */
package com.belnoto.family.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MedicineActivityTest {

    private Backend backend;
    /**
     * Assigned by each test and closed by tearDown.
     */
    private ActivityController<MedicineActivity> form;

    @Before
    public void setUp() {
        backend = AppBackend.login();
    }

    @After
    public void tearDown() {
        // Runs any work still queued on the main looper before the form is closed.
        idle();
        form.close();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The form for the child, with the timeline's intent. */
    private void open(String studentId) {
        // setup() takes the activity through create, start and resume, so the form's views are
        // ready when it returns.
        form = Robolectric.buildActivity(MedicineActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MedicineActivity.class).putExtra("studentId", studentId)).setup();
    }

    private void click(int id) {
        form.get().findViewById(id).performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) form.get().findViewById(id)).getText().toString();
    }

    /** The drug screen the form started, filled in and confirmed; its answer handed back to the form. */
    private ActivityController<DrugInformationActivity> drug(String time, String name, String count) {
        // The form only recorded the drug screen as started, so the screen is built here from that
        // intent.
        Intent started = shadowOf(form.get()).getNextStartedActivity();
        ActivityController<DrugInformationActivity> drug = Robolectric.buildActivity(DrugInformationActivity.class, started).setup();
        ((EditText) drug.get().findViewById(R.id.et_time)).setText(time);
        ((EditText) drug.get().findViewById(R.id.et_name)).setText(name);
        ((EditText) drug.get().findViewById(R.id.et_count)).setText(count);
        drug.get().findViewById(R.id.bt_confirm).performClick();
        idle();
        // A refused entry leaves the screen open, so the form gets a result only when confirm
        // finished the screen. The caller gets the controller either way, to check it or close it.
        if (drug.get().isFinishing()) {
            shadowOf(form.get()).receiveResult(started, shadowOf(drug.get()).getResultCode(), shadowOf(drug.get()).getResultIntent());
            idle();
        }
        return drug;
    }

    private String drugRow(int position) {
        // The row has to be laid out already, because findViewHolderForAdapterPosition returns
        // null otherwise.
        View row = ((RecyclerView) form.get().findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position).itemView;
        StringBuilder sb = new StringBuilder();
        // Joins title, time, name and amount with spaces, for example "药品1 08:00 退烧药 3ml"; trim
        // drops the last space.
        for (int id : new int[]{R.id.tv_title, R.id.tv_time, R.id.tv_drug_name, R.id.tv_drug_count}) {
            sb.append(((TextView) row.findViewById(id)).getText()).append(' ');
        }
        return sb.toString().trim();
    }

    /**
     * Medicine records in store order, so the last one is the newest.
     */
    private List<JsonObject> medicines() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : backend.store().getAsJsonArray("famFeeds")) {
            if (e.getAsJsonObject().get("feedType").getAsInt() == 6) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void aRecordWithItsDrugsIsSentFromTheShortcutAndTheTimelineShowsIt() {
        SpUtil.writeString("studentId", "1");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.tab_feed).performClick();
        idle();
        Fragment tab = main.get().getSupportFragmentManager().findFragmentByTag("tab" + R.id.tab_feed);
        RecyclerView list = tab.requireView().findViewById(R.id.recyclerView);
        BaseRecyclerAdapter<FamFeedVO> adapter = AppBackend.idleUntil(() -> (BaseRecyclerAdapter<FamFeedVO>) list.getAdapter());
        // Drains every activity started so far, so the next one read is the form that the shortcut
        // starts.
        while (shadowOf(main.get()).getNextStartedActivity() != null) {
        }
        tab.requireView().findViewById(R.id.ll_medicine).performClick();
        idle();
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        form = Robolectric.buildActivity(MedicineActivity.class, started).setup();
        assertEquals("喂药", form.get().getSupportActionBar().getTitle().toString());
        // The date defaults to today, compared in the yyyy-MM-dd form with the China locale.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()), text(R.id.tv_medicine_date));
        ((EditText) form.get().findViewById(R.id.et_cause)).setText("发烧");
        click(R.id.ll_add_drug);
        drug("08:00", "退烧药", "5ml").close();
        click(R.id.ll_add_drug);
        drug("20:00", "感冒冲剂", "1包").close();
        ((RecyclerView) form.get().findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping drug row 0 opens the drug screen again to edit that row. The 3ml entry replaces
        // 5ml instead of adding a third row.
        idle();
        drug("08:00", "退烧药", "3ml").close();
        assertEquals("药品1 08:00 退烧药 3ml", drugRow(0));
        assertEquals("药品2 20:00 感冒冲剂 1包", drugRow(1));
        // The comment menu item submits the form, which finishes with RESULT_OK once the backend
        // answers.
        shadowOf(form.get()).clickMenuItem(R.id.comment);
        AppBackend.idleUntil(() -> form.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form.get()).getResultCode());

        // The last medicine record in the store is the one just saved.
        JsonObject stored = medicines().get(medicines().size() - 1);
        assertEquals("发烧", stored.get("etiology").getAsString());
        // JsonParser accepts the single quotes and bare keys here. Each drug is stored with done
        // set to false.
        assertEquals(JsonParser.parseString("[{feed_time:'08:00',drug:'退烧药',quantity:'3ml',done:false},"
                + "{feed_time:'20:00',drug:'感冒冲剂',quantity:'1包',done:false}]"), stored.get("requirements"));
        // Hands the OK back to the timeline, which refreshes. Its data stays empty until the
        // refresh answers, hence the wait for non-empty data.
        shadowOf(main.get()).receiveResult(started, Activity.RESULT_OK, null);
        AppBackend.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return !adapter.getData().isEmpty();
        });
        // The new record heads the timeline.
        assertEquals(stored.get("feedCode").getAsString(), adapter.getData().get(0).getFeedCode());
        list.scrollToPosition(0);
        idle();
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("发烧", ((TextView) row.findViewById(R.id.tv_etiology)).getText().toString());
        // One child view for each of the two drugs.
        assertEquals(2, ((ViewGroup) row.findViewById(R.id.ll_drug_info)).getChildCount());
        // tearDown does not close main, so this test waits for its answers and closes it.
        AppBackend.awaitAnswers();
        main.close();
    }

    @Test
    public void copyLastFillsTheFormFromTheLatestRecordAndSavesItsPhotoToo() {
        String photo = backend.url() + "/files/notice.png";
        // Gives the one stored medicine record a photo URL on the backend, which copy last has to
        // carry into the new record.
        medicines().get(0).addProperty("img", photo);
        open("1");
        click(R.id.tv_copy_last);
        // Copy last loads the latest record from the backend, so the test waits for the cause
        // field to fill.
        AppBackend.idleUntil(() -> !text(R.id.et_cause).isEmpty());
        assertEquals("咳嗽", text(R.id.et_cause));
        // A further idle lets the drug list bind its rows before drugRow reads them.
        idle();
        assertEquals("药品1 12:00 止咳糖浆 5ml", drugRow(0));
        shadowOf(form.get()).clickMenuItem(R.id.comment);
        AppBackend.idleUntil(() -> form.get().isFinishing());
        // The original record plus the copy.
        assertEquals(2, medicines().size());
        assertEquals(photo, medicines().get(1).get("img").getAsString());
    }

    @Test
    public void copyLastWithNoEarlierRecordSaysSo() {
        // Child 2 has no medicine record, as the toast below confirms.
        open("2");
        click(R.id.tv_copy_last);
        AppBackend.idleUntil(() -> "还没有喂药记录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(R.id.et_cause));
        // Nothing is copied: the cause stays empty and the drug list has no rows.
        assertEquals(0, ((RecyclerView) form.get().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void aDrugRowWithAnEmptyFieldIsRefused() {
        open("1");
        click(R.id.ll_add_drug);
        // A count of one space counts as empty. The screen refuses it and stays open, so drug()
        // hands no result to the form.
        ActivityController<DrugInformationActivity> drug = drug("08:00", "退烧药", " ");
        assertFalse(drug.get().isFinishing());
        assertEquals("请填写完整的用药信息", ShadowToast.getTextOfLatestToast());
        drug.close();
    }

    @Test
    public void anUploadTheReplacementRefusesLeavesTheFormWithItsMessage() throws Exception {
        // With stsSeconds set to 0 in the store, the photo upload is refused with the
        // expired-token message checked below.
        backend.store().addProperty("stsSeconds", 0);
        open("1");
        ((EditText) form.get().findViewById(R.id.et_cause)).setText("发烧");
        click(R.id.ll_add_drug);
        drug("08:00", "退烧药", "5ml").close();
        // A real PNG from the backend's resources is copied into the cache dir, so the picker
        // result can point at a file URI.
        File photo = new File(form.get().getCacheDir(), "photo.png");
        try (InputStream in = Backend.class.getResourceAsStream("/backend/files/notice.png")) {
            Files.write(photo.toPath(), in.readAllBytes());
        }
        click(R.id.imageView);
        // The picker is only recorded as started, and its result is handed back with the photo's
        // URI.
        Intent picker = shadowOf(form.get()).getNextStartedActivity();
        shadowOf(form.get()).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(form.get()).clickMenuItem(R.id.comment);
        AppBackend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The upload's own error text is shown as the toast. The form stays open with its input,
        // and nothing is saved, leaving one medicine record.
        assertEquals("The security token you provided has expired.", ShadowToast.getTextOfLatestToast());
        assertFalse(form.get().isFinishing());
        assertEquals("发烧", text(R.id.et_cause));
        assertEquals(1, medicines().size());
    }
}
