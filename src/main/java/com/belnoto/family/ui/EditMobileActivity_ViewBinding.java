/*
 * Butter Knife view binding for EditMobileActivity. It looks up the zone label, mobile and code
 * inputs, and the code button, then stores them in the activity. It puts debounced click listeners
 * on the zone, code, voice and submit views, and each one calls onViewClicked. The voice and
 * submit views have listeners only and no field. unbind clears the fields and listeners, and it
 * may run only once.
 */
package com.belnoto.family.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnoto.family.R;

public class EditMobileActivity_ViewBinding implements Unbinder {
  private EditMobileActivity target;

  private View tvZoneView;

  private View getVerCodeView;

  /**
   * Held only for unbinding, since the activity has no field for the voice-code view.
   */
  private View tvVoliceView;

  private View tvRegisterButtonView;

  @UiThread
  public EditMobileActivity_ViewBinding(EditMobileActivity target) {
    // Binds against the decor view, which requires the content view to be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditMobileActivity_ViewBinding(final EditMobileActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler, so the error text names both.
    view = Utils.findRequiredView(source, R.id.tv_zone, "field 'tvZone' and method 'onViewClicked'");
    target.tvZone = Utils.castView(view, R.id.tv_zone, "field 'tvZone'", TextView.class);
    tvZoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
    target.etVerCode = Utils.findRequiredViewAsType(source, R.id.et_ver_code, "field 'etVerCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.get_ver_code, "field 'getVerCode' and method 'onViewClicked'");
    target.getVerCode = Utils.castView(view, R.id.get_ver_code, "field 'getVerCode'", TextView.class);
    getVerCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The description names only the method, so a missing view here reports just the click
    // binding.
    view = Utils.findRequiredView(source, R.id.tv_volice, "method 'onViewClicked'");
    tvVoliceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The submit view is also bound for clicks only and routes to checkMobile through
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_register_button, "method 'onViewClicked'");
    tvRegisterButtonView = view;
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
    EditMobileActivity target = this.target;
    // Guards against unbinding twice, since target is cleared right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvZone = null;
    target.etMobile = null;
    target.etVerCode = null;
    target.getVerCode = null;

    // Detaching each listener stops clicks from reaching the activity after unbind.
    tvZoneView.setOnClickListener(null);
    tvZoneView = null;
    getVerCodeView.setOnClickListener(null);
    getVerCodeView = null;
    tvVoliceView.setOnClickListener(null);
    tvVoliceView = null;
    tvRegisterButtonView.setOnClickListener(null);
    tvRegisterButtonView = null;
  }
}
