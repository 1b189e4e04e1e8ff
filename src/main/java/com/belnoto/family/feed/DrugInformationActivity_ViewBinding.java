/*
 * Binds DrugInformationActivity's three text fields and confirm button from the layout, and routes
 * taps on the button to onViewClicked. unbind reverses both steps by clearing the fields and
 * detaching the click listener.
 */
package com.belnoto.family.feed;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnoto.family.R;

public class DrugInformationActivity_ViewBinding implements Unbinder {
  private DrugInformationActivity target;

  /**
   * Kept apart from btConfirm so that unbind can still remove the listener after the button field
   * has been nulled.
   */
  private View confirmView;

  @UiThread
  public DrugInformationActivity_ViewBinding(DrugInformationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DrugInformationActivity_ViewBinding(final DrugInformationActivity target, View source) {
    this.target = target;

    target.etTime = Utils.findRequiredViewAsType(source, R.id.et_time, "field 'etTime'", EditText.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etCount = Utils.findRequiredViewAsType(source, R.id.et_count, "field 'etCount'", EditText.class);
    // One lookup serves both the field and the click binding; castView then checks that the view
    // is a Button.
    View view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'btConfirm' and method 'onViewClicked'");
    target.btConfirm = Utils.castView(view, R.id.bt_confirm, "field 'btConfirm'", Button.class);
    confirmView = view;
    // DebouncingOnClickListener drops taps that come too soon after one it has passed on, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DrugInformationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etTime = null;
    target.etName = null;
    target.etCount = null;
    target.btConfirm = null;

    // The anonymous listener holds the activity through target, so it is detached along with the
    // fields.
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
