/*
 * Opens the video history screen for teacher 1 in work area 1 and checks its rows, their order,
 * and what a tap on a row hands to the player. A shared helper builds the activity, waits for the
 * adapter, checks both rows and taps the first, returning the intent that starts
 * EducationVideoActivity. Each test then reads that intent's video_url extra. The second test
 * first replaces the key stored under "videoAes" in the backend, then starts the player with the
 * resulting intent.
 */
package com.belnoto.family.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;

import com.belnoto.family.AppBackend;
import com.belnoto.family.R;
import com.belnoto.family.base.BaseRecyclerAdapter;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoHistoryActivityTest {

    private Backend backend;
    /**
     * Only the helper assigns this, so tearDown relies on every test having opened the screen.
     */
    private ActivityController<VideoHistoryActivity> controller;

    @Before
    public void setUp() {
        backend = AppBackend.login();
    }

    @After
    public void tearDown() {
        // Drains posted work before the activity is closed.
        shadowOf(Looper.getMainLooper()).idle();
        controller.close();
    }

    /** The history of teacher 1's album in plate 1, once shown, with its first row tapped: the intent that starts. */
    private Intent openAndTapTheFirstRow() {
        // The two extras choose the work area and the teacher whose history is listed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoHistoryActivity.class)
                .putExtra("workArea", 1).putExtra("teacher_id", 1);
        controller = Robolectric.buildActivity(VideoHistoryActivity.class, intent).setup();
        RecyclerView list = controller.get().findViewById(R.id.recyclerView);
        BaseRecyclerAdapter<?> adapter = AppBackend.idleUntil(() -> (BaseRecyclerAdapter<?>) list.getAdapter());
        // A further idle lets the list lay out its rows once the adapter is set, so view holders
        // at 0 and 1 exist.
        shadowOf(Looper.getMainLooper()).idle();
        // Two rows, latest first: the 6 to 10 lesson comes before the 1 to 5 lesson.
        assertEquals(2, adapter.getData().size());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("认识数字6到10", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("认识数字1到5", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_title)).getText().toString());
        first.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(EducationVideoActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void theWatchedVideosShowTheLatestFirstAndATapPlaysTheDecryptedUrl() {
        // The tapped row's video_url is the backend's file address with v=102, the readable form
        // of the row's URL.
        assertEquals(backend.url() + "/files/sample.mp4?v=102", openAndTapTheFirstRow().getStringExtra("video_url"));
        assertEquals(controller.get().getString(R.string.video_history), controller.get().getSupportActionBar().getTitle());
    }

    @Test
    public void aUrlThatFailsToDecryptPlaysNothing() {
        // With another key under "videoAes", the row's URL no longer decrypts, so the intent
        // carries no video_url.
        backend.store().getAsJsonObject("videoAes").addProperty("key", "anotherVideoKey!");
        Intent started = openAndTapTheFirstRow();
        assertNull(started.getStringExtra("video_url"));
        // Started with a null URL, the player toasts video_error and its PlayerView has no current
        // media item; try-with-resources closes it.
        try (ActivityController<EducationVideoActivity> player = Robolectric.buildActivity(EducationVideoActivity.class, started).setup()) {
            assertEquals(player.get().getString(R.string.video_error), ShadowToast.getTextOfLatestToast());
            assertNull(((PlayerView) player.get().findViewById(R.id.playerView)).getPlayer().getCurrentMediaItem());
        }
    }
}
