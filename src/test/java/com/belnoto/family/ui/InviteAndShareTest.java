/*
 * Covers two small screens without a backend. InviteActivity shows the "invite_code" extra behind
 * a label and copies the bare code to the clipboard. ShareActivity's share button opens an alert
 * dialog whose list the test inspects. Each test closes its own controller through
 * try-with-resources, so tearDown only drains the main looper.
 */
package com.belnoto.family.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.belnoto.family.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class InviteAndShareTest {

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theInviteCodeIsShownAndCopied() {
        Intent intent = new Intent().putExtra("invite_code", "XY2003");
        try (ActivityController<InviteActivity> c = Robolectric.buildActivity(InviteActivity.class, intent).setup()) {
            // The label adds a prefix and two spaces, while the clipboard must hold the code
            // alone.
            assertEquals("邀请码:  XY2003", ((TextView) c.get().findViewById(R.id.tv_invite_code)).getText().toString());
            c.get().findViewById(R.id.bt_copy).performClick();
            ClipboardManager clipboard = (ClipboardManager) c.get().getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals("XY2003", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        }
    }

    @Test
    public void shareOpensTheBoardWithTheWeChatPlatforms() {
        try (ActivityController<ShareActivity> c = Robolectric.buildActivity(ShareActivity.class).setup()) {
            c.get().findViewById(R.id.share).performClick();
            // The dialog may be shown through posted work, so the looper is idled before taking
            // the latest dialog.
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
            // The board must list exactly two entries, the first labelled "微信".
            assertEquals(2, board.getListView().getAdapter().getCount());
            assertEquals("微信", board.getListView().getAdapter().getItem(0).toString());
        }
    }
}
