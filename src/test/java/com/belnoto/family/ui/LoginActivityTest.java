/*
 * Tests the login screen against a backend that is started but not logged into, so each test
 * performs the login itself. logIn fills mobile and password and clicks login without idling.
 * Toasts from local checks are therefore read at once, while the backend's answer is awaited with
 * AppBackend.idleUntil. Success must start MainActivity, store a token and finish the screen; a
 * failure must start nothing and store no token.
 */
package com.belnoto.family.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.belnoto.family.AppBackend;
import com.belnoto.family.R;
import com.belnoto.family.util.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private ActivityController<LoginActivity> controller;
    private LoginActivity activity;

    @Before
    public void setUp() {
        AppBackend.start();
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
        controller.close();
    }

    private void logIn(String mobile, String password) {
        ((EditText) activity.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        // No looper idle here: local refusals are checked immediately, and callers wait for
        // asynchronous answers themselves.
        activity.findViewById(R.id.bt_login).performClick();
    }

    @Test
    public void theSeededParentLogsInAndReachesTheMainScreen() {
        logIn(AppBackend.MOBILE, AppBackend.PASSWORD);
        Intent next = AppBackend.idleUntil(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The stored token is expected to be 48 characters long.
        assertEquals(48, SpUtil.readString("token").length());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEmptyFieldIsRefusedBeforeAnyRequest() {
        logIn(AppBackend.MOBILE, "");
        // An empty password is refused first; the second call then checks that an empty mobile
        // gets its own message.
        assertEquals(activity.getString(R.string.login_password_is_null), ShadowToast.getTextOfLatestToast());
        logIn("", AppBackend.PASSWORD);
        assertEquals(activity.getString(R.string.login_phone_is_null), ShadowToast.getTextOfLatestToast());
        // Idling after both refusals runs any queued work, and still no activity may have been
        // started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aWrongPasswordShowsTheBackendsMessage() {
        logIn(AppBackend.MOBILE, "wrong");
        AppBackend.idleUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login must leave no token saved and no next screen started.
        assertEquals("", SpUtil.readString("token"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
