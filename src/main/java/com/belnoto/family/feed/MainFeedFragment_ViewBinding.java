/*
 * Wires a feed fragment's layout views into the fragment's fields and sends clicks on five row
 * layouts to the fragment's single onViewClicked handler. The constructor looks up each view in
 * the given root view. A missing id or a view of the wrong type makes ButterKnife throw, so the
 * layout must contain every id used here. Each clickable view is also kept in a field of this
 * object, so unbind can remove its listener after the fragment's own fields are cleared. unbind
 * may run only once; after it, this object holds nothing.
 */
package com.belnoto.family.feed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnoto.family.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MainFeedFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value here is how a second unbind is
     * detected.
     */
    private MainFeedFragment target;
    /**
     * Kept apart from target.llFood so the listener can still be removed after unbind has cleared
     * the fragment field.
     */
    private View llFoodView;
    private View llSleepView;
    private View llWcView;
    private View llTakeLeaveView;
    private View llMedicineView;

    @UiThread
    public MainFeedFragment_ViewBinding(final MainFeedFragment target, View source) {
        this.target = target;

        target.civStuIcon = Utils.findRequiredViewAsType(source, R.id.civ_stu_icon, "field 'civStuIcon'", CircleImageView.class);
        target.tvNameAge = Utils.findRequiredViewAsType(source, R.id.tv_name_age, "field 'tvNameAge'", TextView.class);
        View view;
        // The description string only feeds the exception message ButterKnife builds when the id
        // is absent; castView then checks that the same view is a LinearLayout.
        view = Utils.findRequiredView(source, R.id.ll_food, "field 'llFood' and method 'onViewClicked'");
        target.llFood = Utils.castView(view, R.id.ll_food, "field 'llFood'", LinearLayout.class);
        llFoodView = view;
        // Every row's listener calls the same fragment handler, which tells the rows apart by the
        // view passed in; the debouncing base class drops rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_sleep, "field 'llSleep' and method 'onViewClicked'");
        target.llSleep = Utils.castView(view, R.id.ll_sleep, "field 'llSleep'", LinearLayout.class);
        llSleepView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_wc, "field 'llWc' and method 'onViewClicked'");
        target.llWc = Utils.castView(view, R.id.ll_wc, "field 'llWc'", LinearLayout.class);
        llWcView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
        // emptyView needs no cast because the field is a plain View.
        target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvEmpty'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_take_leave, "field 'llTakeLeave' and method 'onViewClicked'");
        target.llTakeLeave = Utils.castView(view, R.id.ll_take_leave, "field 'llTakeLeave'", LinearLayout.class);
        llTakeLeaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_medicine, "field 'llMedicine' and method 'onViewClicked'");
        target.llMedicine = Utils.castView(view, R.id.ll_medicine, "field 'llMedicine'", LinearLayout.class);
        llMedicineView = view;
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
        MainFeedFragment target = this.target;
        // A second unbind fails here instead of reaching the click views below, which are already
        // null by then.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.civStuIcon = null;
        target.tvNameAge = null;
        target.llFood = null;
        target.llSleep = null;
        target.llWc = null;
        target.recyclerView = null;
        target.progress = null;
        target.emptyView = null;
        target.tvEmpty = null;
        target.llTakeLeave = null;
        target.llMedicine = null;

        // Removing the listeners drops their captured reference to the fragment, so the views no
        // longer keep it reachable.
        llFoodView.setOnClickListener(null);
        llFoodView = null;
        llSleepView.setOnClickListener(null);
        llSleepView = null;
        llWcView.setOnClickListener(null);
        llWcView = null;
        llTakeLeaveView.setOnClickListener(null);
        llTakeLeaveView = null;
        llMedicineView.setOnClickListener(null);
        llMedicineView = null;
    }
}
