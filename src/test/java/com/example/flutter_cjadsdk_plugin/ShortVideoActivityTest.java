/*
 * Robolectric tests of ShortVideoActivity, each built through setup() in a try-with-resources
 * controller: one passes an "advertId" extra, reads it back and clicks the close control to finish
 * the activity; the other passes no extra.
 */
package com.example.flutter_cjadsdk_plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ShortVideoActivityTest {

    @Test
    public void itReadsTheAdvertIdAndTheCloseControlFinishesIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShortVideoActivity.class).putExtra("advertId", "ad-7");
        try (ActivityController<ShortVideoActivity> controller = Robolectric.buildActivity(ShortVideoActivity.class, intent).setup()) {
            ShortVideoActivity activity = controller.get();
            assertEquals("ad-7", activity.getAdvertId());
            // The close control is found by position, as the first child of the first view under
            // the content root, so reordering that layout breaks the test.
            ViewGroup content = activity.findViewById(android.R.id.content);
            ((ViewGroup) content.getChildAt(0)).getChildAt(0).performClick();
            // Idling the main looper runs work the click posted, so the finishing check sees its
            // effect.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void aMissingAdvertIdReadsAsNull() {
        try (ActivityController<ShortVideoActivity> controller = Robolectric.buildActivity(ShortVideoActivity.class).setup()) {
            // The expected value is the four-letter text "null", not a null reference.
            assertEquals("null", controller.get().getAdvertId());
        }
    }
}
