/*
 * Each setListener call registers a new instance on the decor view's global layout observer, and
 * that registration is the only reference to the instance. On each layout the visible frame's
 * height is compared with the height from the previous layout, and a change larger than the
 * threshold is reported as the keyboard coming up or going down.
 */
package com.belnoto.family.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Tells when the soft keyboard comes up or goes down: the window's visible frame (the decor view's)
 * shrinks or grows by more than 150 dp.
 */
public class SoftKeyBoardListener {

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    private final View decor;
    private final OnSoftKeyBoardChangeListener listener;
    private final int threshold;
    /**
     * -1 means no layout has been seen yet.
     */
    private int visibleHeight = -1;

    private SoftKeyBoardListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        this.decor = activity.getWindow().getDecorView();
        this.listener = listener;
        this.threshold = DisplayUtil.dip2px(activity, 150);
        decor.getViewTreeObserver().addOnGlobalLayoutListener(this::onLayout);
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        new SoftKeyBoardListener(activity, listener);
    }

    private void onLayout() {
        Rect frame = new Rect();
        decor.getWindowVisibleDisplayFrame(frame);
        // The first layout only records the height. At density 2 the threshold is 300 px: a drop
        // from 2000 to 1200 reports keyBoardShow(800), and the later rise back reports
        // keyBoardHide(800).
        int change = visibleHeight < 0 ? 0 : visibleHeight - frame.height();
        visibleHeight = frame.height();
        if (change > threshold) {
            listener.keyBoardShow(change);
        } else if (change < -threshold) {
            listener.keyBoardHide(-change);
        }
    }
}
