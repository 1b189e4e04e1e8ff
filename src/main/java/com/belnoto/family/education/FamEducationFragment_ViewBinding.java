/*
 * Connects FamEducationFragment's three view fields to views found by id in the given root view,
 * and clears them again on unbind.
 */
package com.belnoto.family.education;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.library.banner.BannerLayout;
import com.belnoto.family.R;

public class FamEducationFragment_ViewBinding implements Unbinder {
  private FamEducationFragment target;

  @UiThread
  public FamEducationFragment_ViewBinding(FamEducationFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The banner field is looked up under the id recycler, and findRequiredViewAsType throws if
    // that view is absent or of another type.
    target.bannerLayout = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'bannerLayout'", BannerLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FamEducationFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.bannerLayout = null;
    target.refreshLayout = null;
  }
}
