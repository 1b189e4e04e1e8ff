/*
 * Looks up each view of ResDetailActivity by id, stores it in the matching field, and sends clicks
 * on the two buttons to onViewClicked. unbind() reverses this: it clears every field and listener
 * and refuses to run twice. A required id that is missing from the layout makes the constructor
 * throw.
 */
package com.belnoto.family.education;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnoto.family.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ResDetailActivity_ViewBinding implements Unbinder {
  private ResDetailActivity target;

  /**
   * Both button views are kept here so that unbind can detach their listeners.
   */
  private View tvGetResView;

  private View tvToLinkView;

  @UiThread
  public ResDetailActivity_ViewBinding(ResDetailActivity target) {
    // Without an explicit source, views are looked up in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResDetailActivity_ViewBinding(final ResDetailActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.civIcon = Utils.findRequiredViewAsType(source, R.id.civ_icon, "field 'civIcon'", CircleImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCategory'", TextView.class);
    target.downloadCount = Utils.findRequiredViewAsType(source, R.id.download_count, "field 'downloadCount'", TextView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llThumbnail = Utils.findRequiredViewAsType(source, R.id.ll_thumbnail, "field 'llThumbnail'", LinearLayout.class);
    target.tvResDetail = Utils.findRequiredViewAsType(source, R.id.tv_res_detail, "field 'tvResDetail'", TextView.class);
    // Each button is found once as a plain View and then cast, so the same object gets both the
    // field and the click listener.
    view = Utils.findRequiredView(source, R.id.tv_get_res, "field 'tvGetRes' and method 'onViewClicked'");
    target.tvGetRes = Utils.castView(view, R.id.tv_get_res, "field 'tvGetRes'", TextView.class);
    tvGetResView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_to_link, "field 'tvToLink' and method 'onViewClicked'");
    target.tvToLink = Utils.castView(view, R.id.tv_to_link, "field 'tvToLink'", TextView.class);
    tvToLinkView = view;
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
    ResDetailActivity target = this.target;
    // A cleared target marks a second unbind, which throws instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.civIcon = null;
    target.tvUserName = null;
    target.tvCategory = null;
    target.downloadCount = null;
    target.ivCover = null;
    target.tvTitle = null;
    target.llThumbnail = null;
    target.tvResDetail = null;
    target.tvGetRes = null;
    target.tvToLink = null;

    // Removing the listeners drops the views' references to the activity held by the anonymous
    // classes.
    tvGetResView.setOnClickListener(null);
    tvGetResView = null;
    tvToLinkView.setOnClickListener(null);
    tvToLinkView = null;
  }
}
