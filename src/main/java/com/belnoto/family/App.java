package com.belnoto.family;

import android.app.Application;
import android.content.Context;

import com.belnoto.family.util.LocalManageUtil;
import com.belnoto.family.util.SpUtil;
import com.socks.library.KLog;

/**
 * The application: sets up the preferences and the log, and hands its context and strings to
 * code that has no Context of its own.
 */
public class App extends Application {

    private static App app;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        SpUtil.init(this);
        LocalManageUtil.setLocal(this);
        KLog.init(BuildConfig.DEBUG);
    }

    public static Context getAppContext() {
        return app;
    }

    public static String getResString(int resId) {
        return app.getString(resId);
    }
}
