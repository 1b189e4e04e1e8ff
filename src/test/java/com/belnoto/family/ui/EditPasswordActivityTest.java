/*
 * Tests the change-password screen, whose three fields submit() fills before clicking the
 * toolbar's ok item. Each outcome is then probed with loginCode, which logs in through the app's
 * own Retrofit service with the seeded mobile and returns the response code. The tests expect 0
 * for an accepted login and 1 for a refused one. A backend refusal or a local mismatch must leave
 * the seeded password working.
 */
package com.belnoto.family.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.belnoto.family.AppBackend;
import com.belnoto.family.R;
import com.belnoto.family.constant.HostType;
import com.belnoto.family.http.RetrofitManager;

import okhttp3.FormBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditPasswordActivityTest {

    private ActivityController<EditPasswordActivity> controller;
    private EditPasswordActivity activity;

    @Before
    public void setUp() {
        AppBackend.login();
        controller = Robolectric.buildActivity(EditPasswordActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
        controller.close();
    }

    private void submit(String old, String password, String again) {
        ((EditText) activity.findViewById(R.id.et_old_password)).setText(old);
        ((EditText) activity.findViewById(R.id.et_new_password)).setText(password);
        ((EditText) activity.findViewById(R.id.et_agin_password)).setText(again);
        shadowOf(activity).clickMenuItem(R.id.ok);
    }

    /**
     * blockingFirst waits on the test thread for the first response, so this probe needs no looper
     * idling.
     */
    private int loginCode(String password) {
        return RetrofitManager.getInstance(HostType.DEFAULT).getApiServices()
                .login(new FormBody.Builder().add("mobile", AppBackend.MOBILE).add("password", password).build())
                .blockingFirst().getCode();
    }

    @Test
    public void theNewPasswordReplacesTheOld() {
        submit(AppBackend.PASSWORD, "abc789", "abc789");
        // Finishing marks a successful change; the new password must then log in (0) and the
        // seeded one must fail (1).
        AppBackend.idleUntil(activity::isFinishing);
        assertEquals(0, loginCode("abc789"));
        assertEquals(1, loginCode(AppBackend.PASSWORD));
    }

    @Test
    public void aWrongOldPasswordIsRefusedByTheBackendAndShown() {
        submit("000000", "abc789", "abc789");
        // "000000" is not the seeded password, so the backend refuses and its message is toasted;
        // the seeded password must still log in.
        AppBackend.idleUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals(0, loginCode(AppBackend.PASSWORD));
    }

    @Test
    public void aMismatchIsRefusedBeforeAnyRequest() {
        submit(AppBackend.PASSWORD, "abc789", "abc780");
        // The mismatched confirmation is caught before any request, so the toast is checked at
        // once; idling afterwards runs anything the submit queued before the login probe.
        assertEquals(activity.getString(R.string.password_error), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, loginCode(AppBackend.PASSWORD));
    }
}
