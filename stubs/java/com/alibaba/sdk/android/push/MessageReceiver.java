// Stand-in for the Aliyun push SDK's MessageReceiver (com.alibaba.sdk.android.push), a plain one: a
// push arrives as a broadcast. Action "com.alibaba.sdk.android.push.NOTIFICATION" hands the extras
// "title" and "summary" and every other String extra (as extraMap) to onNotification; action
// "com.alibaba.sdk.android.push.MESSAGE" is a custom message, handed to onMessage.
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.HashMap;
import java.util.Map;

public abstract class MessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.alibaba.sdk.android.push.MESSAGE".equals(intent.getAction())) {
            onMessage(context, new CPushMessage());
        } else if ("com.alibaba.sdk.android.push.NOTIFICATION".equals(intent.getAction())) {
            Map<String, String> extraMap = new HashMap<>();
            Bundle extras = intent.getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    Object value = extras.get(key);
                    if (value instanceof String && !key.equals("title") && !key.equals("summary")) {
                        extraMap.put(key, (String) value);
                    }
                }
            }
            onNotification(context, intent.getStringExtra("title"), intent.getStringExtra("summary"), extraMap);
        }
    }

    protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    protected void onMessage(Context context, CPushMessage message) {
    }
}
