/*
 * Checks the video screen. It builds a player for the "video_url" extra served from the backend's
 * file route and sizes the view from the metadata reported for that url. Its download menu item
 * saves the file into MediaStore under the url's md5 plus ".mp4". The saved bytes are compared
 * with the resource the backend serves, and setting the "not_download" extra must remove the item.
 * A second test registers no metadata and captures exceptions from every thread to show that setup
 * survives the missing size.
 */
package com.belnoto.family.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;

import com.belnoto.family.AppBackend;
import com.belnoto.family.R;
import com.belnoto.family.util.MD5Tools;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;

import java.io.InputStream;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExoPlayerActivityTest {

    /**
     * The menu lives on the toolbar, so items are looked up there rather than through the
     * activity's options menu.
     */
    private static Menu menu(ExoPlayerActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    @Test
    public void playsTheVideoAndTheMenuSavesIt() throws Exception {
        String url = AppBackend.start().url() + "/files/sample.mp4";
        // Robolectric's retriever reports only metadata registered for a key, so the 64 by 64 size
        // is registered under the exact url the activity receives; with it the view is expected to
        // settle on fixed-width resizing.
        ShadowMediaMetadataRetriever.addMetadata(url, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(url, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "64");
        Intent intent = new Intent().putExtra("video_url", url);
        try (ActivityController<ExoPlayerActivity> c = Robolectric.buildActivity(ExoPlayerActivity.class, intent).setup()) {
            PlayerView playerView = c.get().findViewById(R.id.playerView);
            assertNotNull(playerView.getPlayer());
            AppBackend.idleUntil(() -> playerView.getResizeMode() == AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);

            // performIdentifierAction returns true when the item exists and its action ran; the
            // save then finishes asynchronously and is awaited through its toast.
            assertTrue(menu(c.get()).performIdentifierAction(R.id.download, 0));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("保存成功", AppBackend.idleUntil(ShadowToast::getTextOfLatestToast));
            ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
            Uri videos = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            try (Cursor row = resolver.query(videos, new String[] {MediaStore.Video.Media._ID},
                    MediaStore.Video.Media.DISPLAY_NAME + "=?", new String[] {MD5Tools.md5(url) + ".mp4"}, null)) {
                assertTrue(row.moveToFirst());
                try (InputStream saved = resolver.openInputStream(ContentUris.withAppendedId(videos, row.getLong(0)));
                     InputStream served = getClass().getResourceAsStream("/backend/files/sample.mp4")) {
                    // The stored file must match the served resource byte for byte.
                    assertArrayEquals(served.readAllBytes(), saved.readAllBytes());
                }
            }
        }

        // The same intent is reused with "not_download" set, so only that extra differs and the
        // download item must be absent.
        intent.putExtra("not_download", true);
        try (ActivityController<ExoPlayerActivity> c = Robolectric.buildActivity(ExoPlayerActivity.class, intent).setup()) {
            assertNull(menu(c.get()).findItem(R.id.download));
        }
    }

    @Test
    public void aVideoWithoutItsSizeStillPlaysAndCrashesNothing() throws Exception {
        Intent intent = new Intent().putExtra("video_url", AppBackend.start().url() + "/files/sample.mp4");
        AtomicReference<Throwable> crash = new AtomicReference<>();
        // The previous default handler is kept so the finally block can restore it for later
        // tests.
        Thread.UncaughtExceptionHandler android = Thread.getDefaultUncaughtExceptionHandler();
        // Android ends the app on an exception left uncaught on any thread.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash.set(e));
        try (ActivityController<ExoPlayerActivity> c = Robolectric.buildActivity(ExoPlayerActivity.class, intent).setup()) {
            // The sleep gives background threads started during setup time to throw before the
            // looper is drained and the captured exception checked.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(crash.get());
            assertNotNull(((PlayerView) c.get().findViewById(R.id.playerView)).getPlayer());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(android);
        }
    }
}
