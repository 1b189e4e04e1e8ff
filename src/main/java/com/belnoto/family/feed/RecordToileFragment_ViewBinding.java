/*
 * Created by ButterKnife.bind in RecordToileFragment.onCreateView. It fills the fragment's six
 * bound fields from the inflated layout and sends clicks on the edit-date label and the button to
 * onViewClicked; unbind reverses this.
 */
package com.belnoto.family.feed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnoto.family.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class RecordToileFragment_ViewBinding implements Unbinder {
  private RecordToileFragment target;

  private View tvEditDateView;

  private View buttonView;

  @UiThread
  public RecordToileFragment_ViewBinding(final RecordToileFragment target, View source) {
    // The fragment is kept so that unbind can null its fields later.
    this.target = target;

    View view;
    // A missing id or wrong view type throws here, with the field named in the message, so the
    // layout and the fields must stay in step.
    target.tvRecordDate = Utils.findRequiredViewAsType(source, R.id.tv_record_date, "field 'tvRecordDate'", TextView.class);
    target.tagToiletType = Utils.findRequiredViewAsType(source, R.id.tag_toilet_type, "field 'tagToiletType'", TagFlowLayout.class);
    target.tagPeeColor = Utils.findRequiredViewAsType(source, R.id.tag_pee_color, "field 'tagPeeColor'", TagFlowLayout.class);
    target.tagPeeVolume = Utils.findRequiredViewAsType(source, R.id.tag_pee_volume, "field 'tagPeeVolume'", TagFlowLayout.class);
    target.tagPooColor = Utils.findRequiredViewAsType(source, R.id.tag_poo_color, "field 'tagPooColor'", TagFlowLayout.class);
    target.tagPooStatus = Utils.findRequiredViewAsType(source, R.id.tag_poo_status, "field 'tagPooStatus'", TagFlowLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_edit_date, "method 'onViewClicked'");
    tvEditDateView = view;
    // The same onViewClicked receives both clicks and tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button, "method 'onViewClicked'");
    buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordToileFragment target = this.target;
    // Unbinding twice throws, because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRecordDate = null;
    target.tagToiletType = null;
    target.tagPeeColor = null;
    target.tagPooColor = null;
    target.tagPeeVolume = null;
    target.tagPooStatus = null;

    // Detaching the listeners drops their hold on the fragment, which each one captured as target.
    tvEditDateView.setOnClickListener(null);
    tvEditDateView = null;
    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
