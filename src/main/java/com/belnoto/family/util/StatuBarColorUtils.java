/*
 * LAYOUT_FULLSCREEN lets content extend under the status bar, and LAYOUT_STABLE keeps the insets
 * fixed; the transparent color then shows the content through the bar.
 */
package com.belnoto.family.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

public class StatuBarColorUtils {

    /** Lets the content draw under a transparent status bar. */
    public static void transparencyBar(Activity activity) {
        Window window = activity.getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
