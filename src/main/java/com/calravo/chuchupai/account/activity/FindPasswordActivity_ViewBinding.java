/*
 * Connects FindPasswordActivity to its layout. The constructor looks up each required view by id
 * in the source view, casts it to the field's type and stores it on the activity, then wires three
 * click listeners to the activity's tap handlers. It keeps its own references to the three
 * clickable views so that unbind can detach their listeners after the activity's fields are
 * cleared. Binding and unbinding happen once: the target is held until unbind, and a second unbind
 * throws.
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
import com.calravo.core.widget.CustomImageView;

public class FindPasswordActivity_ViewBinding implements Unbinder {
  private FindPasswordActivity target;

  /**
   * Kept only so unbind can remove the listener; the activity field pointing at the same view is
   * nulled first.
   */
  private View viewImgVerify;

  private View viewPhoneVerify;

  private View viewConfirm;

  @UiThread
  public FindPasswordActivity_ViewBinding(final FindPasswordActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type makes this throw, and the quoted text names the field
    // in the error message.
    target.logoImg = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logoImg'", ImageView.class);
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phoneEt'", CustomEditText.class);
    target.passwordEt = Utils.findRequiredViewAsType(source, R.id.password, "field 'passwordEt'", CustomEditText.class);
    target.confirmPasswordEt = Utils.findRequiredViewAsType(source, R.id.confim_password, "field 'confirmPasswordEt'", CustomEditText.class);
    target.tipsTv = Utils.findRequiredViewAsType(source, R.id.password_tips, "field 'tipsTv'", CustomTextView.class);
    target.imgVerifyEt = Utils.findRequiredViewAsType(source, R.id.img_verify_et, "field 'imgVerifyEt'", CustomEditText.class);
    view = Utils.findRequiredView(source, R.id.img_verify, "field 'imgVerify' and method 'imgVerifyClick'");
    target.imgVerify = Utils.castView(view, R.id.img_verify, "field 'imgVerify'", CustomImageView.class);
    viewImgVerify = view;
    // The debouncing listener drops a repeat click that arrives before the first one has been
    // handled, so a double tap does not refresh the code twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.imgVerifyClick(v);
      }
    });
    target.phoneVerifyEt = Utils.findRequiredViewAsType(source, R.id.phone_verify_et, "field 'phoneVerifyEt'", CustomEditText.class);
    view = Utils.findRequiredView(source, R.id.phone_verify, "field 'phoneVerify' and method 'sendSmscodeClick'");
    target.phoneVerify = Utils.castView(view, R.id.phone_verify, "field 'phoneVerify'", CustomButton.class);
    viewPhoneVerify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendSmscodeClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirmBt' and method 'confirmClick'");
    target.confirmBt = Utils.castView(view, R.id.confirm, "field 'confirmBt'", CustomButton.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirmClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FindPasswordActivity target = this.target;
    // Guards against a second unbind, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logoImg = null;
    target.phoneEt = null;
    target.passwordEt = null;
    target.confirmPasswordEt = null;
    target.tipsTv = null;
    target.imgVerifyEt = null;
    target.imgVerify = null;
    target.phoneVerifyEt = null;
    target.phoneVerify = null;
    target.confirmBt = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer keep it reachable.
    viewImgVerify.setOnClickListener(null);
    viewImgVerify = null;
    viewPhoneVerify.setOnClickListener(null);
    viewPhoneVerify = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
