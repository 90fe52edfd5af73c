/*
 * Binds LoginActivity's six view fields from its layout by id. Taps on the forgot-password text
 * and the login button go to the activity's handlers; the logo and register views are bound as
 * fields only, with no click wiring here. unbind clears the fields, detaches the two listeners and
 * refuses to run twice.
 */
package com.calravo.chuchupai.account.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calravo.chuchupai.R;
import com.calravo.core.fonts.CustomButton;
import com.calravo.core.fonts.CustomEditText;
import com.calravo.core.fonts.CustomTextView;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * References to the two clickable views, held only so unbind can detach their listeners.
   */
  private View viewFindPassword;

  private View viewLogin;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mImageView'", ImageView.class);
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phoneEt'", CustomEditText.class);
    target.passwordEt = Utils.findRequiredViewAsType(source, R.id.password, "field 'passwordEt'", CustomEditText.class);
    view = Utils.findRequiredView(source, R.id.find_password, "field 'findPasswordTv' and method 'findPasswordClick'");
    target.findPasswordTv = Utils.castView(view, R.id.find_password, "field 'findPasswordTv'", CustomTextView.class);
    viewFindPassword = view;
    // Debounced, so a rapid second tap that arrives before the first is handled is dropped rather
    // than opening the page twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.findPasswordClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "field 'loginBt' and method 'loginClick'");
    target.loginBt = Utils.castView(view, R.id.login, "field 'loginBt'", CustomButton.class);
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginClick();
      }
    });
    target.registerTv = Utils.findRequiredViewAsType(source, R.id.register, "field 'registerTv'", CustomTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second call fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.phoneEt = null;
    target.passwordEt = null;
    target.findPasswordTv = null;
    target.loginBt = null;
    target.registerTv = null;

    // Detaching the listeners stops the views from referencing the activity through the anonymous
    // classes.
    viewFindPassword.setOnClickListener(null);
    viewFindPassword = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
  }
}
