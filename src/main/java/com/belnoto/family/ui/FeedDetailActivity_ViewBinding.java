/*
 * Binds FeedDetailActivity's fields to the views of its layout, and wires the send button's clicks
 * to the activity's onViewClicked. The constructors do all lookups in one pass at bind time.
 * unbind reverses this by nulling every field and removing the click listener. A binding can be
 * unbound only once.
 */
package com.belnoto.family.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.liangfeizc.flowlayout.FlowLayout;
import com.belnoto.family.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds the activity only between construction and unbind; after unbind, target is null and the
 * view fields it filled are null too.
 */
public class FeedDetailActivity_ViewBinding implements Unbinder {
  private FeedDetailActivity target;

  /**
   * Keeps the send button as a plain View so unbind can detach its click listener after the typed
   * field target.btSend has been cleared.
   */
  private View btSendView;

  @UiThread
  public FeedDetailActivity_ViewBinding(FeedDetailActivity target) {
    // The one-argument form looks up every id under the window's decor view; the two-argument form
    // accepts any root view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedDetailActivity_ViewBinding(final FeedDetailActivity target, View source) {
    this.target = target;

    // Each lookup fails at bind time when the id is absent or the view is of another class; the
    // message names the field, so a layout change shows up as soon as the activity binds.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.tvWorkTitle = Utils.findRequiredViewAsType(source, R.id.tv_work_title, "field 'tvWorkTitle'", TextView.class);
    target.tvPurposesDirectExplain = Utils.findRequiredViewAsType(source, R.id.tv_purposes_direct_explain, "field 'tvPurposesDirectExplain'", TextView.class);
    target.tvPurposesDirect = Utils.findRequiredViewAsType(source, R.id.tv_purposes_direct, "field 'tvPurposesDirect'", TextView.class);
    target.tvPurposesIndirectExplain = Utils.findRequiredViewAsType(source, R.id.tv_purposes_indirect_explain, "field 'tvPurposesIndirectExplain'", TextView.class);
    target.tvPurposesIndirect = Utils.findRequiredViewAsType(source, R.id.tv_purposes_indirect, "field 'tvPurposesIndirect'", TextView.class);
    target.tvWorkExplain = Utils.findRequiredViewAsType(source, R.id.tv_work_explain, "field 'tvWorkExplain'", TextView.class);
    target.tvWork = Utils.findRequiredViewAsType(source, R.id.tv_work, "field 'tvWork'", TextView.class);
    target.tvRecordOverallExplain = Utils.findRequiredViewAsType(source, R.id.tv_record_overall_explain, "field 'tvRecordOverallExplain'", TextView.class);
    target.tvRecordOverall = Utils.findRequiredViewAsType(source, R.id.tv_record_overall, "field 'tvRecordOverall'", TextView.class);
    target.tvRecordSensitivePeriodsExplain = Utils.findRequiredViewAsType(source, R.id.tv_record_sensitive_periods_explain, "field 'tvRecordSensitivePeriodsExplain'", TextView.class);
    target.tvRecordSensitivePeriods = Utils.findRequiredViewAsType(source, R.id.tv_record_sensitive_periods, "field 'tvRecordSensitivePeriods'", TextView.class);
    target.flRecordTagName = Utils.findRequiredViewAsType(source, R.id.fl_record_tag_name, "field 'flRecordTagName'", FlowLayout.class);
    target.llRecordDetailTagName = Utils.findRequiredViewAsType(source, R.id.ll_record_detail_tag_name, "field 'llRecordDetailTagName'", LinearLayout.class);
    target.llRecordImage = Utils.findRequiredViewAsType(source, R.id.ll_record_image, "field 'llRecordImage'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.llRecordDetailStudents = Utils.findRequiredViewAsType(source, R.id.ll_record_detail_students, "field 'llRecordDetailStudents'", LinearLayout.class);
    // The field named progress is bound to the ll_progress id, so its name and id differ.
    target.progress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'progress'", LinearLayout.class);
    target.civStudentDetailHeadimage = Utils.findRequiredViewAsType(source, R.id.civ_student_detail_headimage, "field 'civStudentDetailHeadimage'", CircleImageView.class);
    target.tvStudentDetailName = Utils.findRequiredViewAsType(source, R.id.tv_student_detail_name, "field 'tvStudentDetailName'", TextView.class);
    target.ivStudentDetailHandTrend = Utils.findRequiredViewAsType(source, R.id.iv_student_detail_hand_trend, "field 'ivStudentDetailHandTrend'", ImageView.class);
    target.tvStudentDetailDate = Utils.findRequiredViewAsType(source, R.id.tv_student_detail_date, "field 'tvStudentDetailDate'", TextView.class);
    target.llRecordDetailStudent = Utils.findRequiredViewAsType(source, R.id.ll_record_detail_student, "field 'llRecordDetailStudent'", LinearLayout.class);
    target.llComment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'llComment'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // The send button is looked up as a plain View first, so the same object can be cast into the
    // btSend field, kept in btSendView and given the click listener.
    View view = Utils.findRequiredView(source, R.id.bt_send, "field 'btSend' and method 'onViewClicked'");
    target.btSend = Utils.castView(view, R.id.bt_send, "field 'btSend'", Button.class);
    btSendView = view;
    // DebouncingOnClickListener passes on one click and drops clicks that arrive right after it,
    // so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // target here is the final constructor parameter, not the field, so the listener keeps
        // calling the activity even after unbind has nulled this.target.
        target.onViewClicked(clickedView);
      }
    });
    // The field etCommentContent is bound to the et_comment id.
    target.etCommentContent = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etCommentContent'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedDetailActivity target = this.target;
    // Calling unbind twice throws IllegalStateException, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.tvWorkTitle = null;
    target.tvPurposesDirectExplain = null;
    target.tvPurposesDirect = null;
    target.tvPurposesIndirectExplain = null;
    target.tvPurposesIndirect = null;
    target.tvWorkExplain = null;
    target.tvWork = null;
    target.tvRecordOverallExplain = null;
    target.tvRecordOverall = null;
    target.tvRecordSensitivePeriodsExplain = null;
    target.tvRecordSensitivePeriods = null;
    target.flRecordTagName = null;
    target.llRecordDetailTagName = null;
    target.llRecordImage = null;
    target.recyclerView = null;
    target.llRecordDetailStudents = null;
    target.progress = null;
    target.civStudentDetailHeadimage = null;
    target.tvStudentDetailName = null;
    target.ivStudentDetailHandTrend = null;
    target.tvStudentDetailDate = null;
    target.llRecordDetailStudent = null;
    target.llComment = null;
    target.scrollView = null;
    target.btSend = null;
    target.etCommentContent = null;

    // Removing the listener stops a late click from reaching the activity after its fields have
    // been cleared.
    btSendView.setOnClickListener(null);
    btSendView = null;
  }
}
