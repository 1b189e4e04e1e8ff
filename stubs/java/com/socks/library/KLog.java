// Stand-in for the KLog library (com.socks.library.KLog), written from this app's calls:
// init(boolean), d(Object) and json(String), logging through android.util.Log with the tag "KLog".
package com.socks.library;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class KLog {

    private static final String TAG = "KLog";
    // Log.d cuts a message at about 4000 characters, so longer text goes out in pieces.
    private static final int MAX_LENGTH = 4000;

    private static volatile boolean showLog = true;

    private KLog() {
    }

    public static void init(boolean isShowLog) {
        showLog = isShowLog;
    }

    public static void d(Object msg) {
        if (showLog) {
            print(String.valueOf(msg));
        }
    }

    public static void json(String json) {
        if (!showLog) {
            return;
        }
        if (json == null) {
            print("null");
            return;
        }
        String text = json.trim();
        try {
            if (text.startsWith("{")) {
                text = new JSONObject(text).toString(4);
            } else if (text.startsWith("[")) {
                text = new JSONArray(text).toString(4);
            }
        } catch (JSONException e) {
            text = json;
        }
        print(text);
    }

    private static void print(String text) {
        if (text.length() <= MAX_LENGTH) {
            Log.d(TAG, text);
            return;
        }
        for (int start = 0; start < text.length(); start += MAX_LENGTH) {
            Log.d(TAG, text.substring(start, Math.min(text.length(), start + MAX_LENGTH)));
        }
    }
}
