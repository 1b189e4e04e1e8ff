/*
 * Binds FamEduDetailActivity's annotated view fields to the views in its layout and routes clicks
 * on tv_now_player to onViewClicked. unbind nulls those fields and removes the click listener, and
 * it may run only once.
 */
package com.belnoto.family.education;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnoto.family.R;

public class FamEduDetailActivity_ViewBinding implements Unbinder {
  private FamEduDetailActivity target;

  private View tvNowPlayerView;

  @UiThread
  public FamEduDetailActivity_ViewBinding(FamEduDetailActivity target) {
    // Binds against the activity window's decor view, so the whole inflated layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FamEduDetailActivity_ViewBinding(final FamEduDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has the wrong type, and the
    // message names the field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    target.ivAudioCover = Utils.findRequiredViewAsType(source, R.id.iv_audio_cover, "field 'ivAudioCover'", ImageView.class);
    target.tvAudioTitle = Utils.findRequiredViewAsType(source, R.id.tv_audio_title, "field 'tvAudioTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_now_player, "field 'tvNowPlayer' and method 'onViewClicked'");
    target.tvNowPlayer = Utils.castView(view, R.id.tv_now_player, "field 'tvNowPlayer'", TextView.class);
    // Kept so that unbind can clear the listener after the target's field has been nulled.
    tvNowPlayerView = view;
    // The debouncing listener drops repeat clicks that arrive before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
    target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'tvCurrentTime'", TextView.class);
    target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'tvTotalTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FamEduDetailActivity target = this.target;
    // A second unbind throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.linearLayout = null;
    target.ivAudioCover = null;
    target.tvAudioTitle = null;
    target.tvNowPlayer = null;
    target.rootView = null;
    target.tvCurrentTime = null;
    target.tvTotalTime = null;

    // Removing the click listener stops taps from reaching the unbound activity.
    tvNowPlayerView.setOnClickListener(null);
    tvNowPlayerView = null;
  }
}
