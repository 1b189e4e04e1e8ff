/*
 * Checks which address EducationVideoActivity gives its player and what it stores on the backend.
 * Each test logs in, opens the screen with a "video_url" extra, and closes it through
 * try-with-resources. played() waits until the PlayerView's player has a current media item and
 * returns that item's URI.
 */
package com.belnoto.family.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import backend.Backend;

import com.belnoto.family.AppBackend;
import com.belnoto.family.R;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class EducationVideoActivityTest {

    private static Uri played(EducationVideoActivity activity) {
        PlayerView view = activity.findViewById(R.id.playerView);
        // The current media item is null until the activity has set one, so idleUntil keeps
        // polling.
        MediaItem item = AppBackend.idleUntil(() -> view.getPlayer().getCurrentMediaItem());
        return item.playbackProperties.uri;
    }

    @Test
    public void aSearchedVideoPlaysFromTheUrlItsIdGetsAndJoinsTheHistory() {
        Backend backend = AppBackend.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EducationVideoActivity.class)
                .putExtra("video_url", "v103").putExtra("workArea", 1).putExtra("invite_title", "用数棒数一数").putExtra("teacher_id", 1);
        try (ActivityController<EducationVideoActivity> c = Robolectric.buildActivity(EducationVideoActivity.class, intent).setup()) {
            // The id v103 yields the backend's sample file with ?v=103 added to it.
            assertEquals(Uri.parse(backend.url() + "/files/sample.mp4?v=103"), played(c.get()));
            assertEquals("用数棒数一数", c.get().getSupportActionBar().getTitle());
        }
        // This is checked after the screen is closed. It matches on the JSON text, so the stored
        // entry must list userId before videoId.
        assertTrue(backend.store().getAsJsonArray("videoHistory").toString().contains("{\"userId\":1,\"videoId\":\"v103\""));
    }

    @Test
    public void aUrlWithNoPlatePlaysAsGiven() {
        String url = AppBackend.login().url() + "/files/sample.mp4";
        // A full address is passed, and it must reach the player unchanged.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EducationVideoActivity.class).putExtra("video_url", url);
        try (ActivityController<EducationVideoActivity> c = Robolectric.buildActivity(EducationVideoActivity.class, intent).setup()) {
            assertEquals(Uri.parse(url), played(c.get()));
        }
    }
}
