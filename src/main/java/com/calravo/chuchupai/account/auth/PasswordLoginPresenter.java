/*
 * Handles phone-and-password login. submitPasswordLogin checks the network and the inputs, sends
 * the login with an encrypted password and shows loading. onLoginSuccess saves the user data and
 * posts an AccountEvent only for status 0. Other responses become a toast plus a LOGIN_FAILED
 * event. Later, finishLogin syncs cookies from preferences, routes by targetPath unless
 * skipRedirect is set, and finishes the activity, so the setters must run before it.
 */
package com.calravo.chuchupai.account.auth;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.priletor.basebusiness.mvp.BaseLoadingPresenter;
import com.priletor.core.data.preference.PreferenceHelper;
import com.calravo.chuchupai.R;
import com.calravo.chuchupai.account.activity.FindPasswordActivity;
import com.calravo.chuchupai.account.domain.UserResponse;
import com.calravo.chuchupai.account.event.AccountEvent;
import com.calravo.chuchupai.account.model.AccountModel;
import com.calravo.chuchupai.account.session.AccountStore;
import com.calravo.chuchupai.account.session.InputValidator;
import com.calravo.chuchupai.utils.CookieUtils;
import com.calravo.chuchupai.utils.UiUtils;
import com.calravo.core.utils.crypto.EncryptUtils;
import com.calravo.core.utils.log.LogUtils;
import com.calravo.core.utils.net.NetworkUtils;
import com.calravo.core.utils.text.StringUtils;
import com.calravo.core.utils.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户名密码登录Presenter
 */
public class PasswordLoginPresenter extends BaseLoadingPresenter<LoginView, AccountModel, UserResponse>
        implements AccountModel.AccountCallback {

    /**
     * Package-private so the members injector can assign it; finishLogin tolerates it being null.
     */
    PreferenceHelper preferenceHelper;

    /**
     * 为true时登录完成之后不执行路由跳转
     */
    private boolean skipRedirect;


    /**
     * 登录之后跳转的路由路径
     */
    private String targetPath;

    /**
     * 登录之后跳转页面参数
     */
    private Bundle extras;

    
    @Override
    public void onLoginSuccess(UserResponse userResponse) {
        // Loading is dismissed first, so the spinner is hidden on every branch below.
        dismissLoading();
        LogUtils.debug("Account.login", "用户名密码 校验借口 返回成功");
        if (userResponse.hasData()) {
            LogUtils.debug("Account.login", "微信登录成功，并且有data 登录im");
            // Only status 0 counts as success. A response that has data but another status still
            // fails, with the server's message.
            if(userResponse.getStatus() == 0){
                AccountStore.saveUserData(userResponse.getData());
                EventBus.getDefault().post(AccountEvent.LOGIN_SUCCESS);
                // The user data is saved and the event posted before this check, so both happen
                // even when the screen is already gone.
                if (getActivity() == null) return;
                getActivity().finish();
            }else {
                onLoginFailure(userResponse.getMessage());
                EventBus.getDefault().post(AccountEvent.LOGIN_FAILED);
            }
        } else {
            // A response without data is reported with a fixed message rather than the server's.
            onLoginFailure("接口异常");
            EventBus.getDefault().post(AccountEvent.LOGIN_FAILED);
        }
    }

    @Override
    public void onLoginFailure(String errorMsg) {
        dismissLoading();
        // An empty message, or no activity, means no toast; loading was still dismissed above.
        if (getActivity() == null || StringUtils.isEmpty(errorMsg)) {
            return;
        }
        ToastUtils.show(getActivity(), errorMsg);
    }

    @Override
    public void onImageCodeSuccess(UserResponse userResponse) {

    }

    @Override
    public void onImageCodeFailure(Throwable t) {

    }

    @Override
    public void onSmsCodeSuccess(UserResponse userResponse) {

    }

    @Override
    public void onSmsCodeFailure(Throwable t) {

    }

    @Override
    public void onResetSuccess(UserResponse userResponse) {

    }

    @Override
    public void onResetFailure(Throwable t) {

    }

    public PasswordLoginPresenter() {
    }

    /**
     * 发送用户名密码登录请求
     */
    public void submitPasswordLogin() {
    	// Without a view or activity there is nothing to show a toast on, so the call does
    	// nothing.
    	if (mView == null || mView.getActivity() == null) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(mView.getActivity())) { //无网络
            ToastUtils.show(mView.getActivity(), R.string.error_nonet);
            return;
        }
        String phoneError = InputValidator.validatePhone(mView.getPhone());
        String pwdError = InputValidator.validatePassword(mView.getPassword());

        // The phone error wins over the password error, so only one toast is shown per attempt.
        if(!TextUtils.isEmpty(phoneError)){
            ToastUtils.show(getActivity(),phoneError);
        } else if(!TextUtils.isEmpty(pwdError)){
            ToastUtils.show(getActivity(),pwdError);
        } else {
            // The password is passed through EncryptUtils.encrypt before sending. The partner id
            // comes from UiUtils.getMetaDataString under the key "APP_PARTNER_ID", and the
            // remaining arguments are fixed values.
            mModel.login(mView.getPhone(),
                    EncryptUtils.encrypt(mView.getPassword()),"","",UiUtils.getMetaDataString(getContext(), "APP_PARTNER_ID"), "native", "0");
            // Loading is shown after the request is issued; onLoginSuccess or onLoginFailure
            // dismisses it.
            showLoading();
        }
    }

    /**
     * 打开忘记密码
     */
    public void openFindPassword(){
        Intent intent = new Intent(getActivity(), FindPasswordActivity.class);
        getActivity().startActivity(intent);
    }

    /**
     * 登陆之后完成
     */
    public void finishLogin(){
        if(getActivity()!= null && preferenceHelper != null) {
            // Any missing preference key is sent as an empty string.
            CookieUtils.syncCookies(getActivity(), preferenceHelper.getString("wx_token", ""), preferenceHelper.getString("token", ""), preferenceHelper.getString("mkey", ""));
        }
    if(!skipRedirect) {
        // A null or empty targetPath goes home, as does a path naming either login page.
        if (TextUtils.isEmpty(targetPath)) {

                AccountStore.openHome();

        } else if (!TextUtils.isEmpty(targetPath) && (targetPath.equals("/user/login") || targetPath.equals("/user/wx/login"))) {

            //跳转路径是登录页时也跳到主页

                AccountStore.openHome();

        } else {
            // Any other path is built with ARouter, given the extras (which may be null) and
            // opened from the current activity.
            Postcard postcard = ARouter.getInstance().build(targetPath);
            postcard.with(extras);

            postcard.navigation(getActivity());
        }
    }
        // Runs on every path, including when skipRedirect is set, so the login screen always
        // closes.
        mView.getActivity().finish();
    }


    /**
     * Read only by finishLogin, so it must be set before that call.
     */
    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public void setSkipRedirect(boolean skipRedirect) {
        this.skipRedirect = skipRedirect;
    }

}
