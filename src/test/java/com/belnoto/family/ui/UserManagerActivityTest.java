/*
 * Opens UserManagerActivity for a signed-in user after putting a 2048-byte file in
 * FileUtils.SDPATH, so the cache size starts above zero. The tests check the masked mobile,
 * version, language and cache clearing; sign-out, and that the old token then fails on the server;
 * a language pick that takes effect in a new instance; and the privacy-policy screen.
 */
package com.belnoto.family.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.belnoto.family.AppBackend;
import com.belnoto.family.R;
import com.belnoto.family.constant.HostType;
import com.belnoto.family.http.RetrofitManager;
import com.belnoto.family.util.FileUtils;
import com.belnoto.family.util.SpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import retrofit2.HttpException;

@RunWith(RobolectricTestRunner.class)
public class UserManagerActivityTest {

    private ActivityController<UserManagerActivity> controller;
    private UserManagerActivity activity;

    @Before
    public void setUp() throws IOException {
        AppBackend.login();
        FileUtils.FileExistsMkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(FileUtils.SDPATH, "cached.bin"))) {
            // The directory is created first, then 2048 zero bytes are written, so the size label
            // cannot show "0B" at start.
            out.write(new byte[2048]);
        }
        // The activity is built after the file exists, so the size it reads includes the file.
        controller = Robolectric.buildActivity(UserManagerActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
        controller.close();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheMaskedMobileTheVersionAndTheCache() {
        AppBackend.idleUntil(() -> !text(R.id.tv_mobile).isEmpty());
        // The mobile comes from the profile request. The mask keeps the first three and last four
        // digits, with four stars in between.
        assertEquals("138****0000", text(R.id.tv_mobile));
        assertEquals("2.6.3", text(R.id.tv_user_version));
        assertEquals("简体中文", text(R.id.tv_user_language));
        assertNotEquals("0B", text(R.id.tv_user_manage_size));

        activity.findViewById(R.id.ll_user_manage_cache).performClick();
        // Clearing the cache takes effect at once, with no looper idle needed before the label
        // reads "0B".
        assertEquals("0B", text(R.id.tv_user_manage_size));
    }

    @Test
    public void signOutEndsTheTokenKeepsTheConsentAndOpensLogin() {
        String token = SpUtil.readString("token");
        activity.findViewById(R.id.btn_user_manage_sign_out).performClick();
        Intent next = AppBackend.idleUntil(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // After sign-out the token reads as an empty string, while the "agree" consent is kept.
        assertEquals("", SpUtil.readString("token"));
        assertTrue(SpUtil.readBoolean("agree"));

        // Putting the old token back and calling the profile API shows the server has ended it.
        // The call must fail with HTTP 401, and a success reaches the AssertionError.
        SpUtil.writeString("token", token);
        try {
            RetrofitManager.getInstance(HostType.DEFAULT).getApiServices().getUserProfile().blockingFirst();
            throw new AssertionError("the signed-out token still works");
        } catch (HttpException e) {
            assertEquals(401, e.code());
        }
    }

    @Test
    public void aPickedLanguageShowsAfterTheRestart() {
        activity.findViewById(R.id.ll_user_language).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 2 is the third language in the list and is stored as selected_language 2, the value
        // RecordUtilTest also writes to get English.
        shadowOf(dialog.getListView()).performItemClick(2);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button's work, storing the choice and starting MainActivity, runs during
        // this idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, SpUtil.readInt("selected_language"));
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A new instance reads the saved language, so its labels, including the sign-out button,
        // come out in English.
        try (ActivityController<UserManagerActivity> restarted = Robolectric.buildActivity(UserManagerActivity.class).setup()) {
            assertEquals("English", ((TextView) restarted.get().findViewById(R.id.tv_user_language)).getText().toString());
            assertEquals("Sign out", ((Button) restarted.get().findViewById(R.id.btn_user_manage_sign_out)).getText().toString());
        }
    }

    @Test
    public void thePrivacyPolicyShowsThePolicyText() {
        activity.findViewById(R.id.ll_privacy_policy).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The recorded intent is only captured, so the policy screen is built from it by hand.
        try (ActivityController<PrivacyPolicyActivity> policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, next).setup()) {
            String text = ((TextView) policy.get().findViewById(R.id.tv_policy)).getText().toString();
            assertTrue(text.contains("隐私"));
        }
    }
}
