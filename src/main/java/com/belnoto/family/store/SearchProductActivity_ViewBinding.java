/*
 * Binds the search screen's views into fields of a SearchProductActivity and sends taps on the
 * cancel text and the delete-history icon to its onViewClicked method, using Butterknife helpers.
 * The constructor finds each view by id under a source view, failing on a missing required id. It
 * keeps both clickable views so unbind can take their listeners off. unbind clears the
 * back-reference first, then nulls every bound field and detaches the listeners, so it may run
 * only once.
 */
package com.belnoto.family.store;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnoto.family.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SearchProductActivity_ViewBinding implements Unbinder {
  private SearchProductActivity target;

  private View tvCancelView;

  private View ivDeleteHistoryView;

  /**
   * Without a source view, the lookup starts at the activity window's decor view.
   */
  @UiThread
  public SearchProductActivity_ViewBinding(SearchProductActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchProductActivity_ViewBinding(final SearchProductActivity target, View source) {
    this.target = target;

    View view;
    target.etSearchProduct = Utils.findRequiredViewAsType(source, R.id.et_search_product, "field 'etSearchProduct'", EditText.class);
    // The cancel text is both a field and a click target, so one lookup serves the cast field and
    // the listener, and the raw view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    // Taps are forwarded with the tapped view, which onViewClicked switches on by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.searchBar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'searchBar'", LinearLayout.class);
    target.tvHistorySearch = Utils.findRequiredViewAsType(source, R.id.tv_history_search, "field 'tvHistorySearch'", TextView.class);
    target.tagHistoryProduct = Utils.findRequiredViewAsType(source, R.id.tag_history_product, "field 'tagHistoryProduct'", TagFlowLayout.class);
    target.tagHotProduct = Utils.findRequiredViewAsType(source, R.id.tag_hot_product, "field 'tagHotProduct'", TagFlowLayout.class);
    target.llTagLayout = Utils.findRequiredViewAsType(source, R.id.ll_tag_layout, "field 'llTagLayout'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    // The delete icon has only a handler, so its view is held just to remove that listener later.
    view = Utils.findRequiredView(source, R.id.iv_delete_history, "method 'onViewClicked'");
    ivDeleteHistoryView = view;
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
    SearchProductActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearchProduct = null;
    target.tvCancel = null;
    target.searchBar = null;
    target.tvHistorySearch = null;
    target.tagHistoryProduct = null;
    target.tagHotProduct = null;
    target.llTagLayout = null;
    target.recyclerView = null;
    target.swipeRefresh = null;

    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    ivDeleteHistoryView.setOnClickListener(null);
    ivDeleteHistoryView = null;
  }
}
