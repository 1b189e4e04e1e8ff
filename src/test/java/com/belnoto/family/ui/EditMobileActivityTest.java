/*
 * Exercises the change-mobile screen: zone picking through SelectZoneAcitivity, requesting a text
 * or voice code, and submitting the new number with its code to the in-process backend. The
 * backend's first stored user is then read back. Each test types into the fields and clicks
 * through click(), which idles the main looper. It then either waits with AppBackend.idleUntil for
 * an asynchronous answer or checks a toast the screen raised itself. The code-request test also
 * joins threads named "SMSSDK" so that the replies coming from them can be counted.
 */
package com.belnoto.family.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;

import com.belnoto.family.AppBackend;
import com.belnoto.family.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditMobileActivityTest {

    private Backend backend;
    private ActivityController<EditMobileActivity> controller;
    private EditMobileActivity activity;

    @Before
    public void setUp() {
        backend = AppBackend.login();
        controller = Robolectric.buildActivity(EditMobileActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
        controller.close();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aCodeThenTheNewMobileInAnotherZoneChangesTheAccount() {
        click(R.id.tv_zone);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        try (ActivityController<SelectZoneAcitivity> zones = Robolectric.buildActivity(SelectZoneAcitivity.class, pick).setup()) {
            RecyclerView list = zones.get().findViewById(R.id.recyclerView);
            // The zone list fills asynchronously; the wait ends once the adapter holds 5 entries,
            // so that position 1 has a bound view holder to click.
            AppBackend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
            list.findViewHolderForAdapterPosition(1).itemView.performClick();
            // Clicking row 1 sets the picker's result, whose "country" extra is checked before the
            // result is handed to EditMobileActivity.
            assertEquals("中国香港", shadowOf(zones.get()).getResultIntent().getStringExtra("country"));
            shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(zones.get()).getResultIntent());
        }
        // The label shows the zone with a plus sign, while the stored user keeps "852" without it,
        // as the last assertion checks.
        assertEquals("+852", ((TextView) activity.findViewById(R.id.tv_zone)).getText().toString());

        ((EditText) activity.findViewById(R.id.et_mobile)).setText("91234567");
        click(R.id.get_ver_code);
        // The code request completes asynchronously; its success toast marks the end, after which
        // the get-code button must be disabled.
        AppBackend.idleUntil(() -> activity.getString(R.string.send_message_success).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.findViewById(R.id.get_ver_code).isEnabled());

        ((EditText) activity.findViewById(R.id.et_ver_code)).setText("2468");
        click(R.id.tv_register_button);
        // The activity finishing signals that the backend accepted the change, after which
        // users[0] must hold the new mobile and zone.
        AppBackend.idleUntil(activity::isFinishing);
        JsonObject user = backend.store().getAsJsonArray("users").get(0).getAsJsonObject();
        assertEquals("91234567", user.get("mobile").getAsString());
        assertEquals("852", user.get("zone").getAsString());
    }

    @Test
    public void eachCodeRequestIsAnsweredOnce() throws InterruptedException {
        ((EditText) activity.findViewById(R.id.et_mobile)).setText("13812345678");
        click(R.id.get_ver_code);
        click(R.id.tv_volice);
        // Joining each live thread named "SMSSDK" waits for the work done there, so the looper
        // idle after it can show every reply's toast.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("SMSSDK")) t.join();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // A text request plus a voice request must yield exactly 2 toasts, so a lost or doubled
        // answer fails the test.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void anEmptyCodeIsRefusedByTheScreen() {
        ((EditText) activity.findViewById(R.id.et_mobile)).setText("13812345678");
        // No code was typed, so the screen refuses locally and the toast is already there without
        // waiting.
        click(R.id.tv_register_button);
        assertEquals(activity.getString(R.string.alert_sms_code_null), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aMalformedMobileIsRefusedByTheBackend() {
        ((EditText) activity.findViewById(R.id.et_mobile)).setText("12345");
        ((EditText) activity.findViewById(R.id.et_ver_code)).setText("2468");
        click(R.id.tv_register_button);
        // "12345" gets past the screen but is rejected by the backend, whose message is awaited as
        // the toast text.
        AppBackend.idleUntil(() -> "手机号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!activity.isFinishing());
    }
}
