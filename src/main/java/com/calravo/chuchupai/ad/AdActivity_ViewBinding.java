/*
 * Wires AdActivity's views. The constructor looks up img_full_view and the root activity_ad view,
 * assigns the image field, and installs a click listener that forwards to onAdClicked. unbind
 * undoes both steps and may be called only once.
 */
package com.calravo.chuchupai.ad;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calravo.chuchupai.R;
import com.calravo.core.widget.CustomImageView;

public class AdActivity_ViewBinding implements Unbinder {
  private AdActivity target;

  private View adView;

  @UiThread
  public AdActivity_ViewBinding(final AdActivity target, View source) {
    this.target = target;

    View view;
    target.img_full_view = Utils.findRequiredViewAsType(source, R.id.img_full_view, "field 'img_full_view'", CustomImageView.class);
    view = Utils.findRequiredView(source, R.id.activity_ad, "method 'onAdClicked'");
    adView = view;
    // ButterKnife's debouncing listener ignores repeat clicks arriving in the same frame, so a
    // quick double tap calls onAdClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAdClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdActivity target = this.target;
    // target is nulled before views are released, so a second unbind call hits this check and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_full_view = null;

    // Clearing the listener drops the anonymous listener, which holds the activity reference.
    adView.setOnClickListener(null);
    adView = null;
  }
}
