/*
 * Finds the activity's four text fields and seven clickable views in the given root, and sends a
 * click on any of the seven to the activity's one onViewClicked, which must tell them apart by the
 * view it receives. Only the cache row and the sign-out button are also stored in the activity.
 * All seven views are kept here so unbind can detach their listeners. unbind clears both the
 * activity's fields and this object's references, and it may run once: a second call throws.
 */
package com.belnoto.family.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnoto.family.R;

/**
 * Wires UserManagerActivity's fields and its click handler to the seven clickable views of its
 * layout (written by hand in the form of the generated bindings).
 */
public class UserManagerActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind reads a null here as the sign that the
   * bindings are already gone.
   */
  private UserManagerActivity target;

  private View llUserManageCacheView;

  private View btnUserManageSignOutView;

  private View llPrivacyPolicyView;

  private View llSystemNoticeView;

  private View llUserManagePhoneView;

  private View llUserManagePasswordView;

  private View llUserLanguageView;

  @UiThread
  public UserManagerActivity_ViewBinding(UserManagerActivity target) {
    // Searches the whole window, so the activity's layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserManagerActivity_ViewBinding(final UserManagerActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text only names the field in the error raised when the id is missing or the view
    // has another type.
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    target.tvLanguageName = Utils.findRequiredViewAsType(source, R.id.tv_user_language, "field 'tvLanguageName'", TextView.class);
    target.tvUserManageSize = Utils.findRequiredViewAsType(source, R.id.tv_user_manage_size, "field 'tvUserManageSize'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_user_version, "field 'tvVersion'", TextView.class);
    // One lookup serves both the typed field and the click listener, so both refer to the same
    // view.
    view = Utils.findRequiredView(source, R.id.ll_user_manage_cache, "field 'llUserManageCache' and method 'onViewClicked'");
    target.llUserManageCache = Utils.castView(view, R.id.ll_user_manage_cache, "field 'llUserManageCache'", LinearLayout.class);
    llUserManageCacheView = view;
    // The debouncing listener drops a click that comes before the previous one has been handled,
    // so a quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_user_manage_sign_out, "field 'btnUserManageSignOut' and method 'onViewClicked'");
    target.btnUserManageSignOut = Utils.castView(view, R.id.btn_user_manage_sign_out, "field 'btnUserManageSignOut'", Button.class);
    btnUserManageSignOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This view and the next four get only a listener; the activity holds no field for them.
    view = Utils.findRequiredView(source, R.id.ll_privacy_policy, "method 'onViewClicked'");
    llPrivacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_system_notice, "method 'onViewClicked'");
    llSystemNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_manage_phone, "method 'onViewClicked'");
    llUserManagePhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_manage_password, "method 'onViewClicked'");
    llUserManagePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_language, "method 'onViewClicked'");
    llUserLanguageView = view;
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
    UserManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a repeated call fails at the check above instead of
    // touching fields that are already null.
    this.target = null;

    target.tvMobile = null;
    target.tvLanguageName = null;
    target.tvUserManageSize = null;
    target.tvVersion = null;
    target.llUserManageCache = null;
    target.btnUserManageSignOut = null;

    // Removing each listener drops the anonymous class's reference to the activity, so a view that
    // outlives it does not keep it in memory.
    llUserManageCacheView.setOnClickListener(null);
    llUserManageCacheView = null;
    btnUserManageSignOutView.setOnClickListener(null);
    btnUserManageSignOutView = null;
    llPrivacyPolicyView.setOnClickListener(null);
    llPrivacyPolicyView = null;
    llSystemNoticeView.setOnClickListener(null);
    llSystemNoticeView = null;
    llUserManagePhoneView.setOnClickListener(null);
    llUserManagePhoneView = null;
    llUserManagePasswordView.setOnClickListener(null);
    llUserManagePasswordView = null;
    llUserLanguageView.setOnClickListener(null);
    llUserLanguageView = null;
  }
}
