package com.belnoto.family;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.Backend;

import com.belnoto.family.bean.TokenBean;
import com.belnoto.family.constant.HostType;
import com.belnoto.family.http.RetrofitManager;
import com.belnoto.family.util.SpUtil;

import java.util.function.Supplier;

import okhttp3.FormBody;

/** The tests' one shared helper: starts the backend replacement, points the app at it, logs in. */
public final class AppBackend {

    public static final String MOBILE = "13800000000";
    public static final String PASSWORD = "123456";

    private AppBackend() {
    }

    /** The running backend with its seed data fresh, and the app's base-URL setting pointing at it. */
    public static Backend start() {
        Backend backend = Backend.get();
        System.setProperty("family.host", backend.url());
        System.setProperty("family.oss.endpoint", backend.url());
        System.setProperty("family.oss.url", backend.url() + "/files/upload/");
        backend.reset();
        return backend;
    }

    /** start(), the consent given, and the seeded parent logged in through the app's own API. */
    public static Backend login() {
        Backend backend = start();
        SpUtil.writeBoolean("agree", true);
        TokenBean token = RetrofitManager.getInstance(HostType.DEFAULT).getApiServices()
                .login(new FormBody.Builder().add("mobile", MOBILE).add("password", PASSWORD).build())
                .blockingFirst();
        SpUtil.writeString("token", token.getData().getToken());
        return backend;
    }

    /** Runs the main looper until the value is there (a non-null, non-false answer), for 10 s at most. */
    public static <T> T idleUntil(Supplier<T> value) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T t = value.get();
            if (t != null && !Boolean.FALSE.equals(t)) {
                return t;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for the backend's answer");
        return null;
    }
}
