/*
 * Connects ResourceFragment's annotated view fields to views in its inflated layout, and routes
 * taps on the category text to onViewClicked through a debouncing listener. The constructor does
 * every lookup at once. unbind clears the fields and the listener, and may run only once per
 * binding.
 */
package com.belnoto.family.education;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.belnoto.family.R;

public class ResourceFragment_ViewBinding implements Unbinder {
    private ResourceFragment target;

    private View tvCategoryView;

    @UiThread
    public ResourceFragment_ViewBinding(final ResourceFragment target, View source) {
        this.target = target;

        View view;
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_category, "field 'tvCategory' and method 'onViewClicked'");
        target.tvCategory = Utils.castView(view, R.id.tv_category, "field 'tvCategory'", TextView.class);
        // Kept so that unbind can remove the click listener after the fragment's field has been
        // nulled.
        tvCategoryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ResourceFragment target = this.target;
        // A second unbind throws, because the first one nulls target just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.tabs = null;
        target.recyclerView = null;
        target.swipeRefresh = null;
        target.tvCategory = null;

        tvCategoryView.setOnClickListener(null);
        tvCategoryView = null;
    }
}
