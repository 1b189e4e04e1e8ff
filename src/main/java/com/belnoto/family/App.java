/*
 * Sets up app-wide state once, when the process starts. It stores the instance in a static field
 * so static helpers can return a Context and resolve strings. It then initialises SpUtil, passes
 * the app to LocalManageUtil.setLocal and turns KLog output on or off with BuildConfig.DEBUG. On
 * Android O and later it registers the notification channel under
 * NotificationMessageRecevier.CHANNEL_ID. A DaoSession and an HttpProxyCacheServer are each built
 * on first request and kept on the App instance.
 */
package com.belnoto.family;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.belnoto.family.db.DaoSession;
import com.belnoto.family.receiver.NotificationMessageRecevier;
import com.belnoto.family.util.LocalManageUtil;
import com.belnoto.family.util.SpUtil;
import com.danikula.videocache.HttpProxyCacheServer;
import com.socks.library.KLog;

/**
 * The application: sets up the preferences and the log, and hands its context and strings to
 * code that has no Context of its own.
 */
public class App extends Application {

    /**
     * Null until onCreate runs: before that, getAppContext returns null and getResString throws
     * NullPointerException.
     */
    private static App app;

    private HttpProxyCacheServer proxy;

    private DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the other setup calls, so the static accessors answer from this point
        // on.
        app = this;
        SpUtil.init(this);
        LocalManageUtil.setLocal(this);
        KLog.init(BuildConfig.DEBUG);
        // NotificationChannel exists only from API 26. Creating a channel with an id that is
        // already registered on later launches updates it rather than adding a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
                    NotificationMessageRecevier.CHANNEL_ID, getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public static Context getAppContext() {
        return app;
    }

    public static String getResString(int resId) {
        return app.getString(resId);
    }

    /**
     * Built on the first call and reused by every later call on this instance.
     */
    public DaoSession getDaoSession() {
        if (daoSession == null) {
            daoSession = new DaoSession(this);
        }
        return daoSession;
    }

    /** The app's one video cache server. */
    public static HttpProxyCacheServer getProxy(Context context) {
        // Goes through the application context so any Context works. That context must be this App
        // class, or the cast throws ClassCastException.
        App app = (App) context.getApplicationContext();
        if (app.proxy == null) {
            app.proxy = new HttpProxyCacheServer(app);
        }
        return app.proxy;
    }
}
