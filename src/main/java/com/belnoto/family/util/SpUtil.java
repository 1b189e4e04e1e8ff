/*
 * Every method reads or writes one private preferences file through a static handle, so init must
 * run before any other call. Writes use apply, which changes the values in memory at once and
 * saves them to disk in the background. removeAll clears every key.
 */
package com.belnoto.family.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences (token, chosen child, consent, ...). A missing key reads as "", 0 or false.
 */
public class SpUtil {

    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getSharedPreferences("belnoto_family", Context.MODE_PRIVATE);
    }

    public static String readString(String key) {
        return sp.getString(key, "");
    }

    public static void writeString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public static boolean readBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public static void writeBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public static int readInt(String key) {
        return sp.getInt(key, 0);
    }

    public static void writeInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public static void removeAll() {
        sp.edit().clear().apply();
    }
}
