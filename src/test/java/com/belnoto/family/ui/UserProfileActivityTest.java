/*
 * Opens UserProfileActivity for the signed-in user and waits until the nickname has loaded. The
 * first test edits the nickname through an AlertDialog. It then checks the new value on this
 * screen, in the backend's first user, and in the drawer of a separate MainActivity's home
 * fragment. The second test answers the ACTION_GET_CONTENT pick with a temporary copy of a bundled
 * PNG and checks the uploaded URL stored for the user.
 */
package com.belnoto.family.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import backend.Backend;

import com.belnoto.family.AppBackend;
import com.belnoto.family.R;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UserProfileActivityTest {

    private Backend backend;
    private ActivityController<UserProfileActivity> controller;
    private UserProfileActivity activity;
    private TextView nickname;

    @Before
    public void setUp() {
        backend = AppBackend.login();
        controller = Robolectric.buildActivity(UserProfileActivity.class).setup();
        activity = controller.get();
        nickname = activity.findViewById(R.id.tv_nickname);
        // Waiting here means each test starts with the profile already shown.
        AppBackend.idleUntil(() -> nickname.getText().length() > 0);
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
        controller.close();
    }

    private JsonObject user() {
        // This is the first seeded user, the one whose nickname and mobile the screen shows.
        return backend.store().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    @Test
    public void theNewNicknameIsStoredAndShownHereAndInTheMainScreensDrawer() {
        assertEquals("小雨妈妈", nickname.getText().toString());
        assertEquals("13800000000", ((TextView) activity.findViewById(R.id.tv_mobile)).getText().toString());
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            // The home fragment is tagged "tab" followed by the integer value of R.id.tab_home.
            TextView drawerName = main.get().getSupportFragmentManager().findFragmentByTag("tab" + R.id.tab_home)
                    .requireView().findViewById(R.id.userName);
            // Seeing the old name first means the later wait detects an actual change in the
            // drawer.
            AppBackend.idleUntil(() -> "小雨妈妈".contentEquals(drawerName.getText()));
            activity.findViewById(R.id.ll_nickname).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText("雨妈");
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppBackend.idleUntil(() -> "雨妈".contentEquals(nickname.getText()));
            assertEquals("雨妈", user().get("nickname").getAsString());
            // The drawer in the separately built MainActivity also picks up the new name while it
            // stays open.
            AppBackend.idleUntil(() -> "雨妈".contentEquals(drawerName.getText()));
            AppBackend.awaitAnswers();
        }
    }

    @Test
    public void aPickedPictureBecomesTheAvatar() throws IOException {
        activity.findViewById(R.id.ll_head_image).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // createTempFile already creates the file, so the copy needs REPLACE_EXISTING or it would
        // fail.
        File picture = File.createTempFile("picked", ".png");
        try (InputStream in = getClass().getResourceAsStream("/backend/files/avatar.png")) {
            Files.copy(in, picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // receiveResult hands the picked file's Uri back as if the picker had returned it.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        String headImg = AppBackend.idleUntil(() ->
                user().get("headImg").getAsString().contains("/files/upload/") ? user().get("headImg").getAsString() : null);
        // The stored headImg must be the backend's own url() followed by the /files/upload/ path.
        assertEquals(headImg, backend.url() + headImg.substring(headImg.indexOf("/files/upload/")));
    }
}
