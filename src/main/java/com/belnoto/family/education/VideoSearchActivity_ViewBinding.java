package com.belnoto.family.education;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnoto.family.R;

/**
 * Binds VideoSearchActivity's toolbar, search view and list view through ButterKnife, and clears
 * them on unbind.
 */
public class VideoSearchActivity_ViewBinding implements Unbinder {
    private VideoSearchActivity target;

    @UiThread
    public VideoSearchActivity_ViewBinding(VideoSearchActivity target) {
        // Looks the views up under the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VideoSearchActivity_ViewBinding(VideoSearchActivity target, View source) {
        this.target = target;

        // Each lookup is required: a missing view, or one of another type, fails the binding at
        // once.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.searchStudent = Utils.findRequiredViewAsType(source, R.id.search_student, "field 'searchStudent'", SearchView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoSearchActivity target = this.target;
        // A second unbind throws, because target is nulled first and this instance cannot clear
        // the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After unbinding, the activity's three view fields are null, so any use of them after
        // that fails.
        target.toolbar = null;
        target.searchStudent = null;
        target.listView = null;
    }
}
