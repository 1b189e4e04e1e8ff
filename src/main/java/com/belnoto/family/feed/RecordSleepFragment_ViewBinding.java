/*
 * Connects RecordSleepFragment's annotated fields to views in its inflated layout and routes
 * clicks on the edit-date text and the button to onViewClicked. The constructor looks up each view
 * by id and throws if one is missing or of the wrong type. unbind clears those fields and
 * listeners and may run only once.
 */
package com.belnoto.family.feed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnoto.family.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class RecordSleepFragment_ViewBinding implements Unbinder {
  private RecordSleepFragment target;

  /**
   * Kept so that unbind can remove the click listener set here.
   */
  private View tvEditDateView;

  private View buttonView;

  @UiThread
  public RecordSleepFragment_ViewBinding(final RecordSleepFragment target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRecordDate = Utils.findRequiredViewAsType(source, R.id.tv_record_date, "field 'tvRecordDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_edit_date, "field 'tvEditDate' and method 'onViewClicked'");
    target.tvEditDate = Utils.castView(view, R.id.tv_edit_date, "field 'tvEditDate'", TextView.class);
    tvEditDateView = view;
    // A debounced listener, so rapid repeated taps do not all reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tagFlowLayout = Utils.findRequiredViewAsType(source, R.id.tagFlowLayout, "field 'tagFlowLayout'", TagFlowLayout.class);
    target.tagTime = Utils.findRequiredViewAsType(source, R.id.tagTime, "field 'tagTime'", TagFlowLayout.class);
    target.tagIndependent = Utils.findRequiredViewAsType(source, R.id.tag_independent, "field 'tagIndependent'", TagFlowLayout.class);
    view = Utils.findRequiredView(source, R.id.button, "field 'button' and method 'onViewClicked'");
    target.button = Utils.castView(view, R.id.button, "field 'button'", Button.class);
    buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.imageview = Utils.findRequiredViewAsType(source, R.id.imageview, "field 'imageview'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordSleepFragment target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvRecordDate = null;
    target.tvEditDate = null;
    target.tagFlowLayout = null;
    target.tagTime = null;
    target.tagIndependent = null;
    target.button = null;
    target.imageview = null;

    // Removing the listeners drops the anonymous classes' references to the fragment.
    tvEditDateView.setOnClickListener(null);
    tvEditDateView = null;
    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
