/*
 * Fills VideoHistoryActivity's toolbar and recycler view fields from a view tree, and clears them
 * on unbind.
 */
package com.belnoto.family.education;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnoto.family.R;

public class VideoHistoryActivity_ViewBinding implements Unbinder {
    private VideoHistoryActivity target;

    @UiThread
    public VideoHistoryActivity_ViewBinding(VideoHistoryActivity target) {
        // Without an explicit source view, the lookups search the activity window's whole decor
        // view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VideoHistoryActivity_ViewBinding(VideoHistoryActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoHistoryActivity target = this.target;
        // Unbinding twice throws, because target is cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.recyclerView = null;
    }
}
