/*
 * Assigns FamFeedDetailActivity's toolbar and WebView fields from its layout by id, and nulls them
 * again on unbind, throwing if unbind is called twice.
 */
package com.belnoto.family.feed;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnoto.family.R;

public class FamFeedDetailActivity_ViewBinding implements Unbinder {
  private FamFeedDetailActivity target;

  @UiThread
  public FamFeedDetailActivity_ViewBinding(FamFeedDetailActivity target) {
    // Uses the window's decor view as the root, so lookups succeed only once the layout is in the
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FamFeedDetailActivity_ViewBinding(FamFeedDetailActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type throws here, with the field named in the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FamFeedDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.webView = null;
  }
}
