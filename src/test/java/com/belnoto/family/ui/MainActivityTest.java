/*
 * Starts MainActivity under Robolectric against the backend replacement that AppBackend.login sets
 * up, and checks the notice pop-ups shown at start and the recovery from an expired token. Each
 * test builds and sets up the activity inside try-with-resources, so the controller closes even
 * when an assertion fails. Each test then waits with AppBackend.idleUntil for a view, the store or
 * the saved token to reach the expected state, and ends with AppBackend.awaitAnswers. allKnown
 * reads the backend's JSON store directly, so a test can see that a tap reached the server and not
 * only that a view changed.
 */
package com.belnoto.family.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import backend.Backend;

import com.belnoto.family.AppBackend;
import com.belnoto.family.R;
import com.belnoto.family.constant.HostType;
import com.belnoto.family.http.RetrofitManager;
import com.belnoto.family.ui.dialog.NoticeDialog;
import com.belnoto.family.ui.dialog.NoticeFragmentDialog;
import com.belnoto.family.util.SpUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import retrofit2.HttpException;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Tests read its store() to learn what the app was served and what its requests changed.
     */
    private Backend backend;

    @Before
    public void setUp() {
        // Logs in before every test, so each test starts from a fresh login.
        backend = AppBackend.login();
    }

    @After
    public void tearDown() {
        // Runs any main-looper work still queued, so callbacks posted by a test's last steps run
        // before the next test begins.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * True when every row of the table has at least one entry in known_by. An empty table also
     * gives true. Tests use it to see that a read mark reached the store.
     */
    private boolean allKnown(String table) {
        for (JsonElement e : backend.store().getAsJsonArray(table)) {
            if (e.getAsJsonObject().getAsJsonArray("known_by").size() == 0) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void classNoticesPopUpAndKnownMarksThemRead() {
        // The class notices come in a fragment dialog tagged "notice" only after their request
        // answers, so the dialog is waited for instead of looked up once.
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            NoticeFragmentDialog dialog = AppBackend.idleUntil(() ->
                    (NoticeFragmentDialog) c.get().getSupportFragmentManager().findFragmentByTag("notice"));
            ViewPager pager = dialog.requireView().findViewById(R.id.viewPager);
            // The two stored class notices give two pages, and each page shows its place as n/2.
            assertEquals(2, pager.getAdapter().getCount());
            JsonObject first = backend.store().getAsJsonArray("notices").get(0).getAsJsonObject();
            assertEquals(first.get("title").getAsString(),
                    ((TextView) pager.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
            assertEquals("1/2", ((TextView) pager.getChildAt(0).findViewById(R.id.tv_notice_count)).getText().toString());
            assertEquals("2/2", ((TextView) pager.getChildAt(1).findViewById(R.id.tv_notice_count)).getText().toString());

            // One tap on the dialog's textView must do two things: mark every notice known in the
            // store and remove the dialog. The two waits below check each of them.
            dialog.requireView().findViewById(R.id.textView).performClick();
            AppBackend.idleUntil(() -> allKnown("notices"));
            AppBackend.idleUntil(() -> c.get().getSupportFragmentManager().findFragmentByTag("notice") == null);
            AppBackend.awaitAnswers();
        }
    }

    @Test
    public void theSystemNoticePopsUpAndKnownMarksItRead() {
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            // The system notice is a plain Dialog and not a fragment, so it is found among
            // Robolectric's shown dialogs.
            NoticeDialog dialog = AppBackend.idleUntil(() -> ShadowDialog.getShownDialogs().stream()
                    .filter(d -> d instanceof NoticeDialog).map(d -> (NoticeDialog) d).findFirst().orElse(null));
            assertEquals("系统升级通知", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
            dialog.findViewById(R.id.bt_known).performClick();
            AppBackend.idleUntil(() -> allKnown("systemNotices"));
            AppBackend.idleUntil(() -> !dialog.isShowing());
            AppBackend.awaitAnswers();
        }
    }

    @Test
    public void anExpiredTokenIsRefreshedAndTheNewOneWorks() {
        String expired = SpUtil.readString("token");
        // Expiring the tokens before launch makes the first requests fail with 401, and the app
        // must then refresh the token and save the new one.
        backend.expireTokens();
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            // Returning null while the saved token still equals the old one keeps idleUntil
            // waiting.
            String fresh = AppBackend.idleUntil(() ->
                    expired.equals(SpUtil.readString("token")) ? null : SpUtil.readString("token"));
            assertNotEquals(expired, fresh);
            // both first requests got a 401, so two refreshes may run: the last saved token works
            AppBackend.idleUntil(() -> {
                try {
                    // A request made now with the saved token must answer code 0. An HttpException
                    // means a refresh is still under way, so null keeps the wait going.
                    return RetrofitManager.getInstance(HostType.DEFAULT).getApiServices()
                            .requestNotice().blockingFirst().getCode() == 0;
                } catch (HttpException e) {
                    return null;
                }
            });
            // No notice was tapped, so at least one notice must still have an empty known_by.
            assertFalse(allKnown("notices"));
            AppBackend.awaitAnswers();
        }
    }
}
