/*
 * Butter Knife view binding for EditPasswordActivity. It looks up the three password inputs under
 * the source root and assigns them to the activity's fields. No click listeners are set, because
 * the submit action comes from the options menu. unbind nulls the fields and may run only once.
 */
package com.belnoto.family.ui;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnoto.family.R;

public class EditPasswordActivity_ViewBinding implements Unbinder {
  private EditPasswordActivity target;

  @UiThread
  public EditPasswordActivity_ViewBinding(EditPasswordActivity target) {
    // The decor view is the lookup root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditPasswordActivity_ViewBinding(EditPasswordActivity target, View source) {
    this.target = target;

    // Each lookup fails with its quoted description if the id is missing or is not an EditText.
    target.etOldPassword = Utils.findRequiredViewAsType(source, R.id.et_old_password, "field 'etOldPassword'", EditText.class);
    target.etNewPassword = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'etNewPassword'", EditText.class);
    target.etAginPassword = Utils.findRequiredViewAsType(source, R.id.et_agin_password, "field 'etAginPassword'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditPasswordActivity target = this.target;
    // A second call throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etOldPassword = null;
    target.etNewPassword = null;
    target.etAginPassword = null;
  }
}
