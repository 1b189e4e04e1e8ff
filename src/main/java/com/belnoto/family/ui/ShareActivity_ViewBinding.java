/*
 * Attaches a debouncing click listener to the R.id.share view and forwards taps to
 * ShareActivity.onViewClicked. It keeps that view so unbind can detach the listener. The
 * one-argument constructor searches the window's decor view, and a second unbind throws
 * IllegalStateException.
 */
package com.belnoto.family.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnoto.family.R;

public class ShareActivity_ViewBinding implements Unbinder {
  private ShareActivity target;

  private View shareView;

  @UiThread
  public ShareActivity_ViewBinding(ShareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareActivity_ViewBinding(final ShareActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.share, "method 'onViewClicked'");
    shareView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not open the share
    // board twice.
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
    ShareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Detaching the listener frees the activity from the view's callback before the reference is
    // dropped.
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
