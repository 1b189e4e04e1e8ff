/*
 * Binds the medicine screen's views into its fields and sends clicks on the add-drug row, the
 * image, the date row and the copy-last link to the activity's onViewClicked method. The
 * one-argument constructor searches from the window's decor view, while the two-argument form
 * accepts any root that holds these ids. Each clickable view is also kept here, so unbind can
 * detach its listener, including the two that have no field on the activity. unbind clears the
 * activity's fields and this object's own references, and it may be called only once.
 */
package com.belnoto.family.feed;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnoto.family.R;

public class MedicineActivity_ViewBinding implements Unbinder {
    private MedicineActivity target;
    private View addDrugView;
    private View imageViewView;
    private View dateView;
    private View copyLastView;

    @UiThread
    public MedicineActivity_ViewBinding(MedicineActivity target) {
        // Searching from the decor view, the root of the whole window, finds ids anywhere in the
        // activity's content layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MedicineActivity_ViewBinding(final MedicineActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.etCause = Utils.findRequiredViewAsType(source, R.id.et_cause, "field 'etCause'", EditText.class);
        target.tvMedicineDate = Utils.findRequiredViewAsType(source, R.id.tv_medicine_date, "field 'tvMedicineDate'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_add_drug, "field 'llAddDrug' and method 'onViewClicked'");
        target.llAddDrug = Utils.castView(view, R.id.ll_add_drug, "field 'llAddDrug'", LinearLayout.class);
        addDrugView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.imageView, "field 'imageView' and method 'onViewClicked'");
        target.imageView = Utils.castView(view, R.id.imageView, "field 'imageView'", ImageView.class);
        imageViewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // ll_date is looked up only for its click; it is neither cast nor stored on the activity,
        // so dateView is the only reference unbind can use.
        view = Utils.findRequiredView(source, R.id.ll_date, "method 'onViewClicked'");
        dateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_copy_last, "method 'onViewClicked'");
        copyLastView = view;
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
        MedicineActivity target = this.target;
        // A second call finds target already null and fails here instead of dereferencing the
        // cleared view fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.etCause = null;
        target.tvMedicineDate = null;
        target.llAddDrug = null;
        target.recyclerView = null;
        target.imageView = null;

        // Listeners are detached after the activity's fields are cleared, because these views are
        // reached through this object's own references, not the activity's.
        addDrugView.setOnClickListener(null);
        addDrugView = null;
        imageViewView.setOnClickListener(null);
        imageViewView = null;
        dateView.setOnClickListener(null);
        dateView = null;
        copyLastView.setOnClickListener(null);
        copyLastView = null;
    }
}
