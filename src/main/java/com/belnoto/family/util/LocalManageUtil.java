package com.belnoto.family.util;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * The language the user picked (SpUtil "selected_language", an index of R.array.multi_language):
 * simplified Chinese (the default), traditional Chinese, English.
 */
public class LocalManageUtil {

    private static final Locale[] LOCALES = {Locale.SIMPLIFIED_CHINESE, Locale.TRADITIONAL_CHINESE, Locale.ENGLISH};

    public static void saveSelectLanguage(Context context, int select) {
        SpUtil.writeInt("selected_language", select);
        setLocal(context.getApplicationContext());
    }

    /** Puts the picked language into the context's resources, and returns a context that has it. */
    public static Context setLocal(Context context) {
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(LOCALES[SpUtil.readInt("selected_language")]);
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        return context.createConfigurationContext(config);
    }
}
