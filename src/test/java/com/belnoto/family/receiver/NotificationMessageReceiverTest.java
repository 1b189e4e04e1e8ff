/*
 * Sends push broadcasts to the app and checks the notifications the receiver posts. push posts
 * one, checks its channel, channel name and title, and returns the last intent held by its content
 * PendingIntent, which is the screen a tap opens. The tests check which screen each push type
 * opens and that each notification keeps its own record.
 */
package com.belnoto.family.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.belnoto.family.ui.FeedDetailActivity;
import com.belnoto.family.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationMessageReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private final ShadowNotificationManager notifications = shadowOf(manager);

    private Intent push(String id, String type, String feedCode) {
        // The push id extra becomes the notification id, which lets push look the notification up
        // with Integer.parseInt(id).
        app.sendBroadcast(new Intent("com.alibaba.sdk.android.push.NOTIFICATION")
                .putExtra("title", "新动态").putExtra("summary", "老师发布了一条记录")
                .putExtra("type", type).putExtra("stuId", "7").putExtra("feedCode", feedCode)
                .putExtra("_ALIYUN_NOTIFICATION_ID_", id));
        shadowOf(Looper.getMainLooper()).idle();
        Notification n = notifications.getNotification(Integer.parseInt(id));
        assertEquals("1", n.getChannelId());
        assertEquals("推送通知", String.valueOf(manager.getNotificationChannel("1").getName()));
        assertEquals("新动态", n.extras.getString(Notification.EXTRA_TITLE));
        Intent[] stack = shadowOf(n.contentIntent).getSavedIntents();
        // A content intent can carry a back stack of intents; the last saved one is the screen
        // shown on top.
        return stack[stack.length - 1];
    }

    @Test
    public void aFeedPushOpensThatFeedAndANoticePushTheMainScreen() {
        Intent feed = push("41", "1", "F12");
        assertEquals(FeedDetailActivity.class.getName(), feed.getComponent().getClassName());
        assertEquals("7", feed.getStringExtra("studentId"));
        assertEquals("F12", feed.getStringExtra("feed_id"));
        assertEquals(2, notifications.size()); // the push and the group summary

        // Type "3" opens the main screen instead of a feed detail, even though a feedCode is
        // present.
        Intent main = push("42", "3", "F12");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void eachRecordNotificationKeepsItsOwnRecord() {
        // Two pushes of the same type with different codes. The first notification must still
        // point at F1002 and not at the later F1004.
        push("51", "1", "F1002");
        push("52", "1", "F1004");
        Intent[] first = shadowOf(notifications.getNotification(51).contentIntent).getSavedIntents();
        assertEquals("F1002", first[first.length - 1].getStringExtra("feed_id"));
    }
}
