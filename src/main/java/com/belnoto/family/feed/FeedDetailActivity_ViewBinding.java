/*
 * Connects a FeedDetailActivity to its layout. The constructor looks up four required views and
 * stores them in the activity's fields, then routes clicks on the add-food, add-image and button
 * views to the activity's onViewClicked; unbind undoes both. The three clickable views are kept in
 * fields here so that unbind can detach their listeners.
 */
package com.belnoto.family.feed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnoto.family.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class FeedDetailActivity_ViewBinding implements Unbinder {
  private FeedDetailActivity target;

  private View tvAddFoodView;

  private View tvAddImageView;

  private View buttonView;

  @UiThread
  public FeedDetailActivity_ViewBinding(FeedDetailActivity target) {
    // With no explicit root, views are searched under the window's decor view, so the activity's
    // content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedDetailActivity_ViewBinding(final FeedDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type, and the quoted text
    // names the field in that error.
    target.tvRecordDate = Utils.findRequiredViewAsType(source, R.id.tv_record_date, "field 'tvRecordDate'", TextView.class);
    target.tagFlowLayout = Utils.findRequiredViewAsType(source, R.id.tagFlowLayout, "field 'tagFlowLayout'", TagFlowLayout.class);
    target.llFoods = Utils.findRequiredViewAsType(source, R.id.ll_foods, "field 'llFoods'", LinearLayout.class);
    target.llImages = Utils.findRequiredViewAsType(source, R.id.ll_images, "field 'llImages'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_add_food, "method 'onViewClicked'");
    tvAddFoodView = view;
    // The debouncing listener ignores repeat clicks that arrive before it re-enables itself, so a
    // fast double tap usually reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_image, "method 'onViewClicked'");
    tvAddImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button, "method 'onViewClicked'");
    buttonView = view;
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
    FeedDetailActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRecordDate = null;
    target.tagFlowLayout = null;
    target.llFoods = null;
    target.llImages = null;

    // The listeners are removed as well as the references dropped, because each listener captured
    // the activity.
    tvAddFoodView.setOnClickListener(null);
    tvAddFoodView = null;
    tvAddImageView.setOnClickListener(null);
    tvAddImageView = null;
    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
