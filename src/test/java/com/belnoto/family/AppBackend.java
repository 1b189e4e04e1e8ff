package com.belnoto.family;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.Backend;

import com.belnoto.family.bean.TokenBean;
import com.belnoto.family.constant.HostType;
import com.belnoto.family.http.RetrofitManager;
import com.belnoto.family.util.SpUtil;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import okhttp3.FormBody;

/** The tests' one shared helper: starts the backend replacement, points the app at it, logs in. */
public final class AppBackend {

    public static final String MOBILE = "13800000000";
    public static final String PASSWORD = "123456";

    /** Schedulers.io() workers in use: one for each request on its way (RxJava disposes it when the request ends). */
    private static final Set<Scheduler.Worker> REQUESTS = ConcurrentHashMap.newKeySet();

    private AppBackend() {
    }

    /** The running backend with its seed data fresh, and the app's base-URL setting pointing at it. */
    public static Backend start() {
        Backend backend = Backend.get();
        System.setProperty("family.host", backend.url());
        System.setProperty("family.oss.endpoint", backend.url());
        System.setProperty("family.oss.url", backend.url() + "/files/upload/");
        backend.reset();
        REQUESTS.clear();
        RxJavaPlugins.setIoSchedulerHandler(AppBackend::tracked);
        return backend;
    }

    private static Scheduler tracked(Scheduler io) {
        return new Scheduler() {
            @Override
            public Worker createWorker() {
                Worker worker = io.createWorker();
                Worker request = new Worker() {
                    @Override
                    public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
                        return worker.schedule(run, delay, unit);
                    }

                    @Override
                    public void dispose() {
                        worker.dispose();
                        REQUESTS.remove(this);
                    }

                    @Override
                    public boolean isDisposed() {
                        return worker.isDisposed();
                    }
                };
                REQUESTS.add(request);
                return request;
            }
        };
    }

    /**
     * Runs the main looper until every request the app sent has ended and its answer has been handed
     * to the screen, so that no answer reaches a later test. Called before a main screen is closed.
     */
    public static void awaitAnswers() {
        idleUntil(() -> REQUESTS.isEmpty() && shadowOf(Looper.getMainLooper()).isIdle());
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
