/*
 * Connects RecordFoodFragment's fields to views in its inflated layout and routes three clicks to
 * its onViewClicked. The constructor looks up each view by id, failing if a view is absent or of
 * the wrong type. It attaches debouncing click listeners to the detail, edit-date and submit views
 * and keeps references to them. unbind must then run once: it nulls the fragment's view fields and
 * removes those listeners, and a second call throws IllegalStateException.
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

public class RecordFoodFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; null after unbind, which marks the binding as cleared.
   */
  private RecordFoodFragment target;

  /**
   * The clickable views are kept so unbind can remove their listeners after the fragment's fields
   * are nulled.
   */
  private View viewDetailRecord;

  private View viewEditDate;

  private View viewButton;

  @UiThread
  public RecordFoodFragment_ViewBinding(final RecordFoodFragment target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_detail_record, "field 'tvDetailRecord' and method 'onViewClicked'");
    target.tvDetailRecord = Utils.castView(view, R.id.tv_detail_record, "field 'tvDetailRecord'", TextView.class);
    viewDetailRecord = view;
    // The debouncing listener drops a click that arrives too close to the previous one, so a fast
    // double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvRecordDate = Utils.findRequiredViewAsType(source, R.id.tv_record_date, "field 'tvRecordDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_edit_date, "field 'tvEditDate' and method 'onViewClicked'");
    target.tvEditDate = Utils.castView(view, R.id.tv_edit_date, "field 'tvEditDate'", TextView.class);
    viewEditDate = view;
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
    viewButton = view;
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
    RecordFoodFragment target = this.target;
    // Calling unbind twice throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDetailRecord = null;
    target.tvRecordDate = null;
    target.tvEditDate = null;
    target.tagFlowLayout = null;
    target.tagTime = null;
    target.tagIndependent = null;
    target.button = null;
    target.imageview = null;

    // Removing the listeners stops the views from calling back into the fragment after unbinding.
    viewDetailRecord.setOnClickListener(null);
    viewDetailRecord = null;
    viewEditDate.setOnClickListener(null);
    viewEditDate = null;
    viewButton.setOnClickListener(null);
    viewButton = null;
  }
}
