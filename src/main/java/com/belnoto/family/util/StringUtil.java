package com.belnoto.family.util;

import android.text.TextUtils;

public class StringUtil {

    /** True for a text that is neither null nor empty. */
    public static boolean isNotNull(String text) {
        return !TextUtils.isEmpty(text);
    }
}
