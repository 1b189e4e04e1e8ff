/*
 * Started for a result with a list of permissions. If any of them is missing it requests the whole
 * list once. It finishes with RESULT_OK only when every answer is a grant, and with
 * PERMISSIONS_DENIED otherwise. A recreated instance does not ask again, since the request already
 * pending still answers it. No layout is set.
 */
package com.belnoto.family.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.belnoto.family.util.PermissionsChecker;

/**
 * Asks for the permissions in its intent that the app still lacks, then finishes with
 * {@link #PERMISSIONS_DENIED} (1) when one is refused, else RESULT_OK.
 */
public class PermissionsActivity extends AppCompatActivity {

    /** What the home screen's video and pictures need: storage and the camera. */
    public static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    /**
     * Equals Activity.RESULT_FIRST_USER, so it cannot be mistaken for RESULT_OK or
     * RESULT_CANCELED.
     */
    public static final int PERMISSIONS_DENIED = 1;
    private static final String EXTRA_PERMISSIONS = "permissions";
    /**
     * Only this activity uses this code. The caller's code is separate and comes back through
     * onActivityResult.
     */
    private static final int REQUEST_CODE = 1;

    /**
     * The caller gets requestCode back in its onActivityResult. MainActivity passes results with
     * 12 and 100 on to its home tab.
     */
    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class).putExtra(EXTRA_PERMISSIONS, permissions);
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state means the activity was recreated while the system dialog was up, and the
        // request is still pending.
        if (savedInstanceState != null) {
            return;
        }
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        // A missing extra, or permissions already granted, finishes at once with RESULT_OK.
        // Otherwise the full list is requested, granted ones included.
        if (permissions != null && new PermissionsChecker(this).lacksPermissions(permissions)) {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
        } else {
            finishWith(RESULT_OK);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        boolean granted = grantResults.length > 0; // an interrupted request answers with no results
        // A single denial makes the result false. For example, {GRANTED, DENIED, GRANTED} finishes
        // with 1.
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        finishWith(granted ? RESULT_OK : PERMISSIONS_DENIED);
    }

    private void finishWith(int resultCode) {
        setResult(resultCode);
        finish();
    }
}
