/*
 * Binds the product detail screen's views into fields of a ProductDetailActivity and routes taps
 * on the buy link and the share icon to its onViewClicked method, using Butterknife helpers. The
 * constructor looks each view up by id under a source view, failing if a required one is absent.
 * It keeps the two clickable views so unbind can detach their listeners. unbind may run only once:
 * it clears the back-reference, nulls every bound field and removes both listeners.
 */
package com.belnoto.family.store;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.belnoto.family.R;

public class ProductDetailActivity_ViewBinding implements Unbinder {
  private ProductDetailActivity target;

  private View tvBuyLinkView;

  private View ivProductShareView;

  /**
   * With no source given, lookups start at the activity window's decor view, so the whole window's
   * view tree is searched.
   */
  @UiThread
  public ProductDetailActivity_ViewBinding(ProductDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductDetailActivity_ViewBinding(final ProductDetailActivity target, View source) {
    this.target = target;

    View view;
    target.ivProductCover = Utils.findRequiredViewAsType(source, R.id.iv_product_cover, "field 'ivProductCover'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tvProductName'", TextView.class);
    target.tvProductPrice = Utils.findRequiredViewAsType(source, R.id.tv_product_price, "field 'tvProductPrice'", TextView.class);
    target.tvProductDiscription = Utils.findRequiredViewAsType(source, R.id.tv_product_discription, "field 'tvProductDiscription'", TextView.class);
    target.llRecommend = Utils.findRequiredViewAsType(source, R.id.ll_recommend, "field 'llRecommend'", LinearLayout.class);
    target.llProductDetailImage = Utils.findRequiredViewAsType(source, R.id.ll_product_detail_image, "field 'llProductDetailImage'", LinearLayout.class);
    target.similarProduct = Utils.findRequiredViewAsType(source, R.id.similarProduct, "field 'similarProduct'", RecyclerView.class);
    // The buy link is both a field and a click target, so its view is found once, cast for the
    // field, and also kept untyped for unbind.
    view = Utils.findRequiredView(source, R.id.tv_buy_link, "field 'tvBuyLink' and method 'onViewClicked'");
    target.tvBuyLink = Utils.castView(view, R.id.tv_buy_link, "field 'tvBuyLink'", TextView.class);
    tvBuyLinkView = view;
    // Both click targets forward to the same onViewClicked, passing the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapseActionView, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
    // The share icon has no field, only a handler, so its view is kept just so unbind can remove
    // the listener.
    view = Utils.findRequiredView(source, R.id.iv_product_share, "method 'onViewClicked'");
    ivProductShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductDetailActivity target = this.target;
    // Clearing target before anything else makes a second unbind call throw instead of touching
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivProductCover = null;
    target.toolbar = null;
    target.tvProductName = null;
    target.tvProductPrice = null;
    target.tvProductDiscription = null;
    target.llRecommend = null;
    target.llProductDetailImage = null;
    target.similarProduct = null;
    target.tvBuyLink = null;
    target.tvAmount = null;
    target.toolbarLayout = null;

    tvBuyLinkView.setOnClickListener(null);
    tvBuyLinkView = null;
    ivProductShareView.setOnClickListener(null);
    ivProductShareView = null;
  }
}
