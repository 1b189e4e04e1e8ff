/*
 * Places the children side by side: the content takes the row's width, and the others follow to
 * its right, each as wide as it wants and as tall as the content. A swipe only changes scrollX,
 * between 0 (closed) and the total width of the others (open). The touch listener is added to a
 * RecyclerView. On a down event it finds the row under the finger and closes any other open row.
 * On a move it decides whether the gesture is a sideways swipe; if so it takes over the gesture,
 * drags the row, and on release snaps it open or shut. One listener keeps at most one row open.
 */
package com.belnoto.family.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row: the first child is the content, the others (a delete button) lie past its right
 * edge and show when the row is swiped left. {@link OnSwipeItemTouchListener} swipes a list's rows.
 */
public class SwipeItemLayout extends ViewGroup {

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Total width of every child after the first; with the content alone it is 0, and swipeTo then
     * stays at 0.
     */
    private int menuWidth() {
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            width += getChildAt(i).getMeasuredWidth();
        }
        return width;
    }

    private void swipeTo(float x) {
        // Clamps the scroll: with a 200 px menu, swipeTo(250) scrolls to 200 and swipeTo(-30) to
        // 0.
        scrollTo((int) Math.max(0, Math.min(x, menuWidth())), 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getChildAt(0);
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int height = content.getMeasuredHeight();
        for (int i = 1; i < getChildCount(); i++) {
            // An unspecified width lets each button take the width it wants, and the exact height
            // makes it as tall as the content.
            measureChild(getChildAt(i), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        // The row's height is the content's height; at least one child must exist, since the
        // content is read at index 0.
        setMeasuredDimension(resolveSize(content.getMeasuredWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children after the content start at x = content width, past the right edge, and come
            // into view only through scrolling.
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    /** Swipes the touched row with a sideways drag and leaves it open past half its menu; the next tap closes it. */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {

        private final int touchSlop;
        private SwipeItemLayout touched;
        private SwipeItemLayout open;
        private float downX;
        private float downY;
        private float lastX;
        private boolean swiping;

        public OnSwipeItemTouchListener(Context context) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                touched = child instanceof SwipeItemLayout ? (SwipeItemLayout) child : null;
                // Touching another row or empty space closes the open row at once.
                if (open != null && open != touched) {
                    open.swipeTo(0);
                    open = null;
                }
                downX = e.getX();
                downY = e.getY();
                swiping = false;
            } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && touched != null && !swiping) {
                float dx = Math.abs(e.getX() - downX);
                // With a slop of 8, dx 20 and dy 5 start a swipe, but dx 20 and dy 30 do not,
                // which leaves vertical scrolling to the list.
                swiping = dx > touchSlop && dx > Math.abs(e.getY() - downY);
                // Starting point for the drag deltas in onTouchEvent.
                lastX = e.getX();
            } else if (e.getActionMasked() == MotionEvent.ACTION_UP && open != null) {
                SwipeItemLayout wasOpen = open;
                open = null;
                wasOpen.post(() -> wasOpen.swipeTo(0));
            }
            return swiping;
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
                // A finger moving left raises scrollX: going from x 300 to 260 adds 40.
                touched.swipeTo(touched.getScrollX() + lastX - e.getX());
                lastX = e.getX();
            } else if (e.getActionMasked() == MotionEvent.ACTION_UP || e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                // With a 200 px menu, scrollX 120 opens the row to 200, while 90 closes it.
                boolean reveal = touched.getScrollX() > touched.menuWidth() / 2;
                touched.swipeTo(reveal ? touched.menuWidth() : 0);
                open = reveal ? touched : null;
                swiping = false;
            }
        }

        /**
         * Nothing is tracked here; requests from children not to intercept are ignored by this
         * listener.
         */
        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
