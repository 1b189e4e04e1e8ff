/*
 * Turns each Alibaba push notification into a local, grouped system notification whose tap target
 * depends on the "type" extra. Type "1" opens FeedDetailActivity for one feed through a back
 * stack, and type "3" opens MainActivity. Every other type, including "2" or a missing key, posts
 * a notification with no tap action. Each message is posted under the id carried in its extras,
 * and a group summary with a fixed id is reposted after it so the system bundles them.
 */
package com.belnoto.family.receiver;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.belnoto.family.R;
import com.belnoto.family.ui.FeedDetailActivity;
import com.belnoto.family.ui.MainActivity;
import com.socks.library.KLog;

import java.util.Map;

public class NotificationMessageRecevier extends MessageReceiver {

    /**
     * Set on each message and on the summary notification; the summary only bundles notifications
     * that carry this same key.
     */
    private final static String GROUP_KEY_MESSAGE = "com.belnoto.family.Message";
    /**
     * Both builders post to this channel; on Android 8.0 and later a notification is shown only if
     * a channel with this id exists.
     */
    public static final String CHANNEL_ID = "1";

    @Override
    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        // Logs every extra, including the type, stuId, feedCode and notification id read below.
        KLog.d(extraMap.toString());
        //获取type的值
        String type = extraMap.get("type");
        // Both stay null unless type is "1" or "3"; a null content intent leaves the notification
        // with no tap action.
        Intent resultIntent = null;
        PendingIntent pendingIntent = null;

        if (type != null) {
            if (type.equals("1")) {
                //打开具体某条动态，传入学生ID和feedCode
                resultIntent = new Intent(context, FeedDetailActivity.class);
                // If stuId or feedCode is absent, the extra is stored as null, and the request
                // code then hashes the string "null", so all such notifications share one
                // PendingIntent.
                resultIntent.putExtra("studentId", extraMap.get("stuId"));
                resultIntent.putExtra("feed_id", extraMap.get("feedCode"));
                // The parent stack lets Back from FeedDetailActivity go through its declared
                // parent. The request code differs per record, so FLAG_UPDATE_CURRENT replaces the
                // extras of no other record's notification.
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

                // Adds the Intent together with its parent stack
                stackBuilder.addNextIntentWithParentStack(resultIntent);

                // Gets a PendingIntent containing the entire back stack
                pendingIntent = stackBuilder.getPendingIntent(String.valueOf(extraMap.get("feedCode")).hashCode(), PendingIntent.FLAG_UPDATE_CURRENT);
            }
        }
        if (type != null) {
            if (type.equals("2")) {
                // type 2 sets no content intent
            }
        }

        if (type != null) {
            if (type.equals("3")) {
                // Request code 0 is the same for every type "3" message, so they all reuse one
                // PendingIntent.
                resultIntent = new Intent(context, MainActivity.class);
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

                // Adds the Intent together with its parent stack
                stackBuilder.addNextIntentWithParentStack(resultIntent);

                // Gets a PendingIntent containing the entire back stack
                pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            }
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_logo)
                .setContentTitle(title)
                .setContentText(summary)
                .setGroup(GROUP_KEY_MESSAGE)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);
        //设置通知栏ICON，标题，内容，分组，是否自动消失，是否点击，优先级

        NotificationCompat.Builder summaryBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_logo)
                .setContentText(summary)
                .setContentTitle(title)
                .setStyle(new NotificationCompat.InboxStyle()
                        .addLine(summary))
                .setGroup(GROUP_KEY_MESSAGE)
                .setAutoCancel(true)
                .setGroupSummary(true);
        Notification notification = mBuilder.build();

        Notification summaryNotification = summaryBuilder.build();
        //设置分组通知，并设置点击消失
        String notificationId = extraMap.get("_ALIYUN_NOTIFICATION_ID_");
        // The id comes from the push extras: "42" gives 42, so a later push with id 42 replaces
        // it. A missing id gives 0, and a non-numeric value makes Integer.valueOf throw
        // NumberFormatException before anything is posted.
        int id = notificationId != null ? Integer.valueOf(notificationId) : 0;


        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(id, notification);
        // The summary always uses id 888, so each push replaces the previous summary, whose
        // InboxStyle then holds only the latest summary line.
        notificationManager.notify(888, summaryNotification);
    }

    @Override
    protected void onMessage(Context context, CPushMessage cPushMessage) {
        // Custom messages get no handling here beyond the base receiver.
        super.onMessage(context, cPushMessage);
    }
}
