/*
 * Drives a form for resetting a password by SMS code. The form has a phone number, a new password
 * entered twice, an image code and an SMS code. refreshImageCode asks the model for a new code
 * picture, and onImageCodeSuccess loads its URL into the view. sendSmsCode validates the form and
 * requests an SMS, and a successful reply restarts the button countdown. submitSmsCode validates
 * every field and calls resetPassword, and a successful reply closes the activity. startCountdown
 * must run before a successful SMS reply arrives, and the login callbacks are left empty.
 */
package com.calravo.chuchupai.account.auth;

import android.text.TextUtils;

import com.priletor.basebusiness.mvp.BaseLoadingPresenter;
import com.calravo.chuchupai.R;
import com.calravo.chuchupai.account.domain.UserResponse;
import com.calravo.chuchupai.account.model.AccountModel;
import com.calravo.chuchupai.account.session.InputValidator;
import com.calravo.core.fonts.CustomButton;
import com.calravo.core.imageloader.ImageLoaderManager;
import com.calravo.core.utils.toast.ToastUtils;

/**
 * 短信验证码修改密码Presenter
 */
public class BindPhonePresenter extends BaseLoadingPresenter<BindPhoneView, AccountModel, UserResponse>
        implements AccountModel.AccountCallback {
    /**
     * Created only by startCountdown, so it stays null until then; onSmsCodeSuccess relies on it
     * being set.
     */
    private SmsCountdown countdown;

    public BindPhonePresenter() {
    }

    /**
     * 重新请求图形验证码
     */
    public void refreshImageCode(){
        mModel.requestImageCode();
    }


    /**
     * 请求发送验证码
     */
    public void sendSmsCode(){
        // All three checks run up front, but at most one toast is shown, chosen in the order
        // phone, password pair, image code. For example, a bad phone plus mismatched passwords
        // shows only the phone message.
        String errorMsg = InputValidator.validatePhone(mView.getPhone());
        String imageCodeError = InputValidator.validateImageCode(mView.getImageCode());
        String pwdError = InputValidator.validateConfirmPassword(mView.getPassword(),mView.getConfirmPassword());

        if(!TextUtils.isEmpty(errorMsg)){
            ToastUtils.show(getActivity(),errorMsg);
        } else if(!TextUtils.isEmpty(pwdError)){
            ToastUtils.show(getActivity(),pwdError);
        }else if(!TextUtils.isEmpty(imageCodeError)){
            ToastUtils.show(getActivity(),imageCodeError);
        } else {
            // Only the phone and image code are sent here; the passwords are checked but not sent
            // until submitSmsCode.
            mModel.requestSmsCode(mView.getPhone(),mView.getImageCode());
        }
    }

    /**
     * 请求提交验证码
     */
    public void submitSmsCode(){
        String errorMsg = InputValidator.validatePhone(mView.getPhone());
        String pwdError = InputValidator.validateConfirmPassword(mView.getPassword(),mView.getConfirmPassword());
        String imageCodeError = InputValidator.validateImageCode(mView.getImageCode());
        // The image code is still required at submit, although resetPassword does not receive it.
        // The SMS code is checked last.
        String smsCodeError = InputValidator.validateSmsCode(mView.getSmsCode());

        if(!TextUtils.isEmpty(errorMsg)){
            ToastUtils.show(getActivity(),errorMsg);
        }  else if(!TextUtils.isEmpty(pwdError)){
            ToastUtils.show(getActivity(),pwdError);
        } else if(!TextUtils.isEmpty(imageCodeError)){
            ToastUtils.show(getActivity(),imageCodeError);
        }else if(!TextUtils.isEmpty(smsCodeError)){
            ToastUtils.show(getActivity(),smsCodeError);
        } else {
            // The plain password entered on the form goes to the model together with the phone and
            // SMS code.
            mModel.resetPassword(mView.getPhone(),mView.getPassword(),mView.getSmsCode());
        }
    }


    @Override
    public void onLoginSuccess(UserResponse userResponse) {

    }


    @Override
    public void onLoginFailure(String errorMsg) {

    }

    @Override
    public void onImageCodeSuccess(UserResponse userResponse) {
        // If the response or its data is null, nothing is loaded and the previous picture stays in
        // the view.
        if(userResponse != null && userResponse.getData()!=null){
           ImageLoaderManager.getInstance().display(mView.getImageCodeView(),userResponse.getData().getUrl());
        }
    }

    @Override
    public void onImageCodeFailure(Throwable t) {

    }

    @Override
    public void onSmsCodeSuccess(UserResponse userResponse) {
        if(userResponse != null){
            if(userResponse.isSuccess()){
                showToast(R.string.send_sms_success);
                // This throws if startCountdown has not created the countdown yet.
                countdown.restart();
            } else {
                // On status 300301, a new image code is requested before the server's message is
                // shown.
                if(userResponse.getStatus() == 300301){
                    refreshImageCode();
                }
                showToast(userResponse.getMessage());
            }
        }else {
            // A null response is treated as a send failure and gets the generic message.
            showToast(R.string.send_sms_failed);
        }
    }

    @Override
    public void onSmsCodeFailure(Throwable t) {
        showToast(R.string.send_sms_failed);
    }

    @Override
    public void onResetSuccess(UserResponse userResponse) {
        if(userResponse == null){
            showToast(R.string.modify_failed);
        } else if(userResponse.isSuccess()){
            showToast(R.string.modify_success);
            // The activity is closed only on a successful reset; any other response leaves the
            // form open for another try.
            getActivity().finish();
        }else {
            showToast(userResponse.getMessage());
        }
    }

    @Override
    public void onResetFailure(Throwable t) {
        showToast(R.string.modify_failed);
    }


    public void startCountdown(CustomButton view){
        // Each call builds a new countdown on the given button. start() puts the button into its
        // enabled state with the default text.
        countdown = new SmsCountdown(view);
        countdown.start();
    }
}
