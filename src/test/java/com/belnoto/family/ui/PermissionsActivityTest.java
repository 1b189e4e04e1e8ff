/*
 * Checks the result code PermissionsActivity sets for its caller. A plain host activity starts it
 * for a result, the recorded intent launches the real activity, and the test answers its
 * permission request with made-up grant results, refusing one or none.
 */
package com.belnoto.family.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionsActivityTest {

    /** The result code PermissionsActivity gives the screen that started it, as MainFragment starts it. */
    private int resultCode(boolean refuseOne) {
        try (ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup()) {
            // Robolectric only records the start, so the intent is taken back from the host and
            // passed to buildActivity.
            PermissionsActivity.startActivityForResult(host.get(), 100, PermissionsActivity.PERMISSIONS);
            Intent intent = shadowOf(host.get()).getNextStartedActivityForResult().intent;
            try (ActivityController<PermissionsActivity> c = Robolectric.buildActivity(PermissionsActivity.class, intent).setup()) {
                ShadowActivity.PermissionsRequest asked = shadowOf(c.get()).getLastRequestedPermission();
                assertEquals(3, asked.requestedPermissions.length);
                int[] results = new int[3];
                // new int[3] is all zeros, which equals PERMISSION_GRANTED, so only the third
                // result is varied.
                results[2] = refuseOne ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
                c.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
                // The activity finishes after the answer in both cases, which is why a result code
                // can be read.
                assertTrue(c.get().isFinishing());
                return shadowOf(c.get()).getResultCode();
            }
        }
    }

    @Test
    public void aRefusedPermissionGivesResultCode1() {
        // One refusal among the three gives 1, not RESULT_OK, which is -1.
        assertEquals(1, resultCode(true));
    }

    @Test
    public void allGrantedGivesResultOk() {
        assertEquals(Activity.RESULT_OK, resultCode(false));
    }
}
