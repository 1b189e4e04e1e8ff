/*
 * Assigns IntroductionFragment's two text view fields from views found by id in the source view,
 * and nulls them on unbind.
 */
package com.belnoto.family.education;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnoto.family.R;

public class IntroductionFragment_ViewBinding implements Unbinder {
  private IntroductionFragment target;

  @UiThread
  public IntroductionFragment_ViewBinding(IntroductionFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout lacks the id or holds another view type there.
    target.tvTeacherDesc = Utils.findRequiredViewAsType(source, R.id.tv_teacher_desc, "field 'tvTeacherDesc'", TextView.class);
    target.tvSubjectDesc = Utils.findRequiredViewAsType(source, R.id.tv_subject_desc, "field 'tvSubjectDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntroductionFragment target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTeacherDesc = null;
    target.tvSubjectDesc = null;
  }
}
