/*
 * Tests the record detail screen for record "F1001" and student "1". setUp waits until the title
 * and the student name have text, and the tests then read the activity's view fields directly.
 * texts() flattens a view tree into its text for checks against the comment list, and send() types
 * a comment and presses send. The backend's "feeds" store is read to confirm a stored comment, or
 * edited to remove the record. expireTokens forces the request through an expired login.
 */
package com.belnoto.family.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Backend;

import com.belnoto.family.AppBackend;
import com.belnoto.family.util.SpUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
public class FeedDetailActivityTest {

    private Backend backend;
    private ActivityController<FeedDetailActivity> controller;
    private FeedDetailActivity activity;

    @Before
    public void setUp() {
        backend = AppBackend.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedDetailActivity.class)
                .putExtra("feed_id", "F1001").putExtra("studentId", "1");
        controller = Robolectric.buildActivity(FeedDetailActivity.class, intent).setup();
        activity = controller.get();
        // The screen counts as loaded only when both the title and the student name have text.
        AppBackend.idleUntil(() -> activity.tvWorkTitle.length() > 0 && activity.tvStudentDetailName.length() > 0);
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
        controller.close();
    }

    private JsonArray feeds() {
        return backend.store().getAsJsonArray("feeds");
    }

    /**
     * A TextView yields its text; a ViewGroup yields each child's text followed by a newline,
     * recursively; any other view yields an empty string. Two tag views in a layout give
     * "专注\n独立\n", and a row whose name and content are separate views reads "name:\ncontent".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        // The instanceof test sits in the loop condition, so a view that is not a group ends the
        // loop before any cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) view).getChildAt(i))).append('\n');
        }
        return sb.toString();
    }

    private void send(String comment) {
        activity.etCommentContent.setText(comment);
        activity.btSend.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theRecordShowsAndANewCommentJoinsIt() {
        assertEquals("倒水", activity.tvWorkTitle.getText().toString());
        assertTrue(activity.tvWork.getText().toString().startsWith("王小雨自己选择了工作“倒水（用小水壶）”。"));
        assertEquals("王小雨正处于秩序敏感期、动作敏感期。", activity.tvRecordSensitivePeriods.getText().toString());
        assertEquals("专注\n独立\n", texts(activity.flRecordTagName));
        assertEquals(2, activity.llRecordImage.getChildCount());
        assertTrue(activity.tvStudentDetailName.getText().toString().startsWith("王小雨  "));
        assertTrue(texts(activity.recyclerView).contains("李老师回复小雨妈妈:\n真棒，在家也可以多让她练习。"));

        send("谢谢老师！");
        AppBackend.idleUntil(() -> texts(activity.recyclerView).contains("小雨妈妈:\n谢谢老师！"));
        // The first stored feed is expected to be "F1001", and its last comment is the one just
        // sent.
        JsonArray comments = feeds().get(0).getAsJsonObject().getAsJsonArray("commentList");
        JsonObject stored = comments.get(comments.size() - 1).getAsJsonObject();
        assertEquals("谢谢老师！", stored.get("content").getAsString());
        // The stored comment must carry uid 1 and the student id "1" that the intent passed in.
        assertEquals(1, stored.get("fromUid").getAsInt());
        assertEquals("1", stored.get("studentId").getAsString());
        // A successful send clears the input field.
        assertEquals("", activity.etCommentContent.getText().toString());
    }

    @Test
    public void aCommentOnARecordRemovedMeanwhileShowsTheRefusal() {
        // The record is removed only after the screen loaded, so only the comment request finds it
        // missing; breaking right after the removal stops iteration over the changed array.
        for (JsonElement feed : feeds()) {
            if (feed.getAsJsonObject().get("id").getAsString().equals("F1001")) {
                feeds().remove(feed);
                break;
            }
        }
        send("谢谢老师！");
        assertEquals("记录不存在", AppBackend.idleUntil(ShadowToast::getTextOfLatestToast));
    }

    @Test
    public void aCommentFailingOnAnExpiredLoginEndsTheProgress() {
        // The current token is kept so the second wait can tell when a new one has been stored.
        String token = SpUtil.readString("token");
        backend.expireTokens();
        send("谢谢老师！");
        // A failed send must hide the progress view.
        AppBackend.idleUntil(() -> activity.progress.getVisibility() == View.GONE);
        // the refresh the 401 started ends here, not in the next test's fresh login
        AppBackend.idleUntil(() -> !token.equals(SpUtil.readString("token")));
    }
}
