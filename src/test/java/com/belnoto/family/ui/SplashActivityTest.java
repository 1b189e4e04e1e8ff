/*
 * Runs SplashActivity from a fresh start: the consent dialog, then a version check against the
 * store's init object, then the move to the next screen. The tests cover agreeing, disagreeing, a
 * forced update that blocks navigation, and a stored token that leads to MainActivity. Tests that
 * skip the consent step write the "agree" flag, and any token, before the activity is built.
 */
package com.belnoto.family.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import backend.Backend;

import com.belnoto.family.AppBackend;
import com.belnoto.family.R;
import com.belnoto.family.base.BaseDialog;
import com.belnoto.family.ui.dialog.ProtocolDialog;
import com.belnoto.family.util.SpUtil;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Backend backend;

    @Before
    public void setUp() {
        // start() is used here rather than the login() seen in other tests, so token state is left
        // to each test.
        backend = AppBackend.start();
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstRunAsksConsentThenChecksTheVersionAndOpensLogin() {
        try (ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup()) {
            // With no stored "agree" flag the consent dialog is already showing when setup()
            // returns.
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof ProtocolDialog);
            dialog.findViewById(R.id.tv_agree).performClick();
            assertTrue(SpUtil.readBoolean("agree"));

            // The next screen starts only after the asynchronous init reply, so the intent is
            // polled for.
            Intent next = AppBackend.idleUntil(() -> shadowOf(c.get()).getNextStartedActivity());
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(c.get().isFinishing());
            // The init reply's vip_price is stored under the same key that PayServiceActivityTest
            // seeds by hand.
            assertTrue(SpUtil.readString("vip_price").contains("1000"));
        }
    }

    @Test
    public void disagreeClosesTheApp() {
        try (ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup()) {
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_disagree).performClick();
            assertTrue(c.get().isFinishing());
            // Disagreeing finishes the splash and stores no consent, so the flag still reads
            // false.
            assertFalse(SpUtil.readBoolean("agree"));
        }
    }

    @Test
    public void anotherVersionOffersAForcedUpdateWithoutCancel() {
        // Storing consent first skips the protocol dialog, so the first BaseDialog seen is the
        // update dialog.
        SpUtil.writeBoolean("agree", true);
        JsonObject init = backend.store().getAsJsonObject("init");
        init.addProperty("newest_version", "2.7.0");
        // The store is edited before the activity is built so its version check sees the new
        // values.
        init.addProperty("force_update", 2);
        try (ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup()) {
            Dialog dialog = AppBackend.idleUntil(() ->
                    ShadowDialog.getLatestDialog() instanceof BaseDialog ? ShadowDialog.getLatestDialog() : null);
            assertTrue(dialog.isShowing());
            assertEquals(init.get("update_log").getAsString(),
                    ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
            assertEquals(View.GONE, dialog.findViewById(R.id.versionchecklib_version_dialog_cancel).getVisibility());
            // The forced update keeps the app on the splash, with no next screen started.
            assertEquals(null, shadowOf(c.get()).getNextStartedActivity());
        }
    }

    @Test
    public void aSavedTokenGoesStraightToTheMainScreen() {
        SpUtil.writeBoolean("agree", true);
        SpUtil.writeString("token", "saved");
        try (ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup()) {
            Intent next = AppBackend.idleUntil(() -> shadowOf(c.get()).getNextStartedActivity());
            // With consent and a token already stored, the splash goes to MainActivity instead of
            // LoginActivity.
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        }
    }
}
