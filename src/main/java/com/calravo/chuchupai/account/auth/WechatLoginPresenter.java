/*
 * Handles WeChat login. It checks the network and whether WeChat is installed, then starts
 * authorization through WXEntryActivity. The outcome reaches the app only as an AccountEvent on
 * EventBus, not through this presenter's callbacks. finishWechatLogin either reopens LoginActivity
 * with the stored target and extras or syncs cookies from preferences, and it finishes the current
 * activity in both cases.
 */
package com.calravo.chuchupai.account.auth;

import android.os.Bundle;

import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.mvp.BaseLoadingPresenter;
import com.priletor.core.data.preference.PreferenceHelper;
import com.calravo.chuchupai.R;
import com.calravo.chuchupai.account.activity.LoginActivity;
import com.calravo.chuchupai.account.event.AccountEvent;
import com.calravo.chuchupai.account.model.AccountModel;
import com.calravo.chuchupai.account.model.AccountView;
import com.calravo.chuchupai.thirdpart.ThirdPartConfig;
import com.calravo.chuchupai.utils.CookieUtils;
import com.calravo.core.utils.net.NetworkUtils;
import com.calravo.core.utils.toast.ToastUtils;
import com.calravo.chuchupai.wxapi.WXEntryActivity;
import com.calravo.chuchupai.wxapi.model.IWxLoginResult;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信登录Presenter
 */
public class WechatLoginPresenter  extends BaseLoadingPresenter<LoginView, AccountModel, BlankResponse>
        implements AccountView {

    /**
     * Package-private so the members injector can set it; the cookie branch skips it when null.
     */
    PreferenceHelper preferenceHelper;

    private boolean skipRedirect;


    /**
     * 登录之后跳转的路由路径
     */
    private String targetPath;

    /**
     * 登录之后跳转页面参数
     */
    private Bundle extras;

    /**
     * 为true时登录完成后交给LoginActivity继续处理
     */
    private boolean useLoginActivity = true;

    public WechatLoginPresenter() {
    }

    /**
     * 发送微信登录请求
     */
    public void submitWechatLogin() {
        // Without a view or activity there is nowhere to show a toast or start WeChat from.
        if (mView == null || mView.getActivity() == null) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(mView.getActivity())) { //无网络
            ToastUtils.show(mView.getActivity(), R.string.error_nonet);
            return;
        }
        // The network is checked before the install check, so with no network the missing-WeChat
        // toast is never shown.
        if (ThirdPartConfig.isWxInstalled(getContext())){//微信已安装
            sendWechatAuth();
        }
        else {
            ToastUtils.show(getActivity(), R.string.wx_not_install);
        }
    }


    /**
     * 携带身份信息，发送授权登陆请求
     */
    public void sendWechatAuth(){
        // WXEntryActivity sends the request with a fresh state that it checks on WeChat's answer,
        // and hands the login's result back here for this screen.
        WXEntryActivity.wxlogin(mView.getActivity(), "WXLoginActivity", new IWxLoginResult() {
            // The platform and message arguments are ignored; only the event type carries the
            // result.
            @Override
            public void onWxLoginSuccess(int platform, String message) {
                EventBus.getDefault().post(AccountEvent.LOGIN_SUCCESS);
            }

            @Override
            public void onWxLoginFailure(int platform, String message) {
                EventBus.getDefault().post(AccountEvent.LOGIN_FAILED);
            }
        });
    }

    /**
     * 登陆之后完成
     */
    public void finishWechatLogin(){
        // useLoginActivity defaults to true, so by default login continues in LoginActivity with
        // the same target and extras. Cookies are synced only when it is false and preferenceHelper is set.
        if(useLoginActivity) {
            // Passes targetPath and extras as last set, which may be null if the setters were
            // never called.
            LoginActivity.launchLogin(targetPath, extras);
        } else {
            if (preferenceHelper != null) {
                CookieUtils.syncCookies(getActivity(), preferenceHelper.getString("wx_token", ""), preferenceHelper.getString("token", ""), preferenceHelper.getString("mkey", ""));
            }
        }
        // Runs in both branches, so the current screen always closes.
        mView.getActivity().finish();
    }

    /**
     * 设置登录之后跳转的路由路径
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

    /**
     * Must be called before finishWechatLogin to take the cookie branch instead of LoginActivity.
     */
    public void setUseLoginActivity(boolean useLoginActivity) {
        this.useLoginActivity = useLoginActivity;
    }
}
