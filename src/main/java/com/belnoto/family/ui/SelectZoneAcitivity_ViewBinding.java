/*
 * Wires SelectZoneAcitivity's recyclerView and progress fields to their views by id. It searches
 * the given root view, or the window's decor view when none is passed. unbind nulls both fields
 * and drops the target, so a second unbind throws IllegalStateException.
 */
package com.belnoto.family.ui;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnoto.family.R;

public class SelectZoneAcitivity_ViewBinding implements Unbinder {
  private SelectZoneAcitivity target;

  @UiThread
  public SelectZoneAcitivity_ViewBinding(SelectZoneAcitivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectZoneAcitivity_ViewBinding(SelectZoneAcitivity target, View source) {
    this.target = target;

    // The quoted field name is used in the error raised when the view is missing or of the wrong
    // type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectZoneAcitivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progress = null;
  }
}
