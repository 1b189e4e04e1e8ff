/*
 * Assigns MyResourceActivity's list and refresh-layout fields from views found by id, and nulls
 * them on unbind.
 */
package com.belnoto.family.education;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnoto.family.R;

public class MyResourceActivity_ViewBinding implements Unbinder {
  private MyResourceActivity target;

  @UiThread
  public MyResourceActivity_ViewBinding(MyResourceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyResourceActivity_ViewBinding(MyResourceActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The refresh layout is looked up under the id swipeRefresh, and a missing or mistyped view
    // makes findRequiredViewAsType throw.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyResourceActivity target = this.target;
    // Calling unbind twice throws, since target is nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
