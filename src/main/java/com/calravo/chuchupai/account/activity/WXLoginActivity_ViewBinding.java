/*
 * Binds WXLoginActivity's login area and image from its layout by id, and routes login taps to
 * loginClick through a debounced listener. The image gets no click wiring here, so its tap
 * handling depends on initListener. unbind clears both fields and the listener, and throws if
 * called twice.
 */
package com.calravo.chuchupai.account.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calravo.chuchupai.R;

public class WXLoginActivity_ViewBinding implements Unbinder {
  private WXLoginActivity target;

  /**
   * Held only so unbind can remove the click listener from the login view.
   */
  private View viewLogin;

  @UiThread
  public WXLoginActivity_ViewBinding(final WXLoginActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.login, "field 'loginBt' and method 'loginClick'");
    target.loginBt = Utils.castView(view, R.id.login, "field 'loginBt'", LinearLayout.class);
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginClick();
      }
    });
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'mImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WXLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginBt = null;
    target.mImageView = null;

    viewLogin.setOnClickListener(null);
    viewLogin = null;
  }
}
