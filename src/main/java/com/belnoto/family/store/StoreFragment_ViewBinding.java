/*
 * Binds StoreFragment's annotated fields to views in the inflated layout. It routes clicks on the
 * category label, orientation icon and search row to onViewClicked through debouncing listeners. A
 * required view missing from the layout makes the lookup fail. unbind reverses all of this.
 */
package com.belnoto.family.store;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.library.banner.BannerLayout;
import com.belnoto.family.R;

public class StoreFragment_ViewBinding implements Unbinder {
  private StoreFragment target;

  /**
   * The click-bound views are kept so unbind can remove their listeners. The search row has no
   * field in the fragment, so this reference is its only one.
   */
  private View tvCategoryView;
  private View ivOrientationView;
  private View llSearchProductView;

  @UiThread
  public StoreFragment_ViewBinding(final StoreFragment fragment, View source) {
    this.target = fragment;

    View view;
    fragment.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_category, "field 'tvCategory' and method 'onViewClicked'");
    fragment.tvCategory = Utils.castView(view, R.id.tv_category, "field 'tvCategory'", TextView.class);
    tvCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_orientation, "field 'ivOrientation' and method 'onViewClicked'");
    fragment.ivOrientation = Utils.castView(view, R.id.iv_orientation, "field 'ivOrientation'", ImageView.class);
    ivOrientationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewClicked(p0);
      }
    });
    // The banner is looked up by R.id.recycler.
    fragment.bannerLayout = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'bannerLayout'", BannerLayout.class);
    fragment.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollview, "field 'nestedScrollView'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.ll_search_product, "method 'onViewClicked'");
    llSearchProductView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreFragment target = this.target;
    // target is cleared before anything else, so a second unbind throws instead of clearing twice.
    // The fragment's fields are nulled, then each stored view's listener is removed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvCategory = null;
    target.ivOrientation = null;
    target.bannerLayout = null;
    target.nestedScrollView = null;

    tvCategoryView.setOnClickListener(null);
    tvCategoryView = null;
    ivOrientationView.setOnClickListener(null);
    ivOrientationView = null;
    llSearchProductView.setOnClickListener(null);
    llSearchProductView = null;
  }
}
