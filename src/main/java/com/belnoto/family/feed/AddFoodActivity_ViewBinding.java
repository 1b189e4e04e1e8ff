/*
 * Fills AddFoodActivity's three view fields from its layout by id and clears them again on unbind.
 * Each lookup throws an exception naming the field if the id is missing or the view has another
 * type.
 */
package com.belnoto.family.feed;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnoto.family.R;

public class AddFoodActivity_ViewBinding implements Unbinder {
  private AddFoodActivity target;

  @UiThread
  public AddFoodActivity_ViewBinding(AddFoodActivity target) {
    // With no explicit root, views are looked up in the window's decor view, so they are found
    // only once the layout is in the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddFoodActivity_ViewBinding(AddFoodActivity target, View source) {
    this.target = target;

    target.etAddFood = Utils.findRequiredViewAsType(source, R.id.et_add_food, "field 'etAddFood'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddFoodActivity target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAddFood = null;
    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
