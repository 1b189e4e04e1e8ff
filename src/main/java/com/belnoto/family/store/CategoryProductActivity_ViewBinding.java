/*
 * Connects CategoryProductActivity to its layout. The constructor looks up each view by id, stores
 * it in the activity's fields, and wires the clean and save buttons to onViewClicked; unbind
 * reverses all of it. The one-argument constructor searches the window's decor view, so the
 * content view must already be set.
 */
package com.belnoto.family.store;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnoto.family.R;

public class CategoryProductActivity_ViewBinding implements Unbinder {
    private CategoryProductActivity target;

    private View tvCleanView;
    private View tvSaveView;

    @UiThread
    public CategoryProductActivity_ViewBinding(CategoryProductActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CategoryProductActivity_ViewBinding(final CategoryProductActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view has another type,
        // and the message names the field.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.groupType = Utils.findRequiredViewAsType(source, R.id.group_type, "field 'groupType'", RecyclerView.class);
        target.workArea = Utils.findRequiredViewAsType(source, R.id.work_area, "field 'workArea'", RecyclerView.class);
        target.educationBrand = Utils.findRequiredViewAsType(source, R.id.education_brand, "field 'educationBrand'", RecyclerView.class);
        target.productCategory = Utils.findRequiredViewAsType(source, R.id.product_category, "field 'productCategory'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_clean, "field 'tvClean' and method 'onViewClicked'");
        target.tvClean = Utils.castView(view, R.id.tv_clean, "field 'tvClean'", TextView.class);
        // The view is kept so unbind can detach its listener after the activity field is cleared.
        tvCleanView = view;
        // DebouncingOnClickListener drops a click that arrives while another is still being
        // handled, so a fast double tap on clean or save calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onViewClicked'");
        target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
        tvSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CategoryProductActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.toolbar = null;
        target.groupType = null;
        target.workArea = null;
        target.educationBrand = null;
        target.productCategory = null;
        target.tvClean = null;
        target.tvSave = null;

        // Removing the listeners releases the anonymous classes that hold the activity.
        tvCleanView.setOnClickListener(null);
        tvCleanView = null;
        tvSaveView.setOnClickListener(null);
        tvSaveView = null;
    }
}
