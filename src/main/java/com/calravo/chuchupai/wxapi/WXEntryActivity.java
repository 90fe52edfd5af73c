/*
 * Receives results from the WeChat SDK for both sharing and login. Login starts from the static
 * wxlogin(), which stores a result listener and sends an auth request with a one-time random
 * state. WeChat then brings its answer back to this activity, and onResp checks that state. The
 * code is then exchanged through WxModel, step by step: access token, user info, then an upload to
 * the server, each callback starting the next. On success the login data is saved, cookies are
 * synced from preferences and the listener gets the token. Share results show a toast or post a
 * JSParams event. Every outcome ends by finishing the activity.
 */
package com.calravo.chuchupai.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.priletor.core.data.preference.PreferenceHelper;
import com.calravo.chuchupai.AppHolder;
import com.calravo.chuchupai.R;
import com.calravo.chuchupai.account.domain.LoginResponse;
import com.calravo.chuchupai.account.session.AccountStore;
import com.calravo.chuchupai.thirdpart.ThirdPartConfig;
import com.calravo.chuchupai.utils.CookieUtils;
import com.calravo.chuchupai.utils.JsonUtils;
import com.calravo.chuchupai.view.ViewFinder;
import com.calravo.chuchupai.webview.JSParams;
import com.calravo.chuchupai.wxapi.domain.AccessToken;
import com.calravo.chuchupai.wxapi.domain.WXUserInfo;
import com.calravo.chuchupai.wxapi.model.IWxLoginResult;
import com.calravo.chuchupai.wxapi.model.WxModel;
import com.calravo.core.utils.net.NetworkUtils;
import com.calravo.core.utils.toast.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.trello.rxlifecycle2.LifecycleTransformer;

import org.greenrobot.eventbus.EventBus;

import java.math.BigInteger;
import java.security.SecureRandom;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler, WxModel.ResponseCallBack, View.OnClickListener {

    public static final String TAG = "WXEntryActivity";

    private IWXAPI api;

    /**
     * Static because wxlogin() sets it from another screen before any instance of this activity
     * exists. Failure and success of the upload step are reported through it.
     */
    private static IWxLoginResult iWxLoginResult;

    private static final SecureRandom STATE_RANDOM = new SecureRandom();

    /**
     * The state value sent with the most recent auth request. It is static so the instance that
     * receives the response can read what the static request method generated, and it is guarded
     * by the class lock.
     */
    private static String authState;

    private ViewFinder finder;

    private LinearLayout loading;

    private ProgressBar loading_progress;

    private TextView loading_text;

    private String transaction;

    private WxModel wxModel;

    private String access_Token;

    @Override
    public void onClick(View v) {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_loading);
        finder = new ViewFinder(this);
        loading = finder.findView(R.id.loading_layout);
        loading_progress = finder.findView(R.id.progressBar);
        loading_text = finder.findView(R.id.loading_tips);
        wxModel = new WxModel(this);
        mContext = this;
        // The SDK object is created with signature checking on and registered with the app id
        // before handleIntent, so a launch intent is read only once the API is ready.
        api = WXAPIFactory.createWXAPI(this, ThirdPartConfig.getWxAppId(), true);
        api.registerApp(ThirdPartConfig.getWxAppId());
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (api != null) {
            api.unregisterApp();
            api.detach();
        }
        // Each destroyed instance, whether it handled a share or a login, clears the shared
        // listener. A later login must therefore pass its listener through wxlogin() again.
        iWxLoginResult = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the activity is reused, the new intent carries the response, so it goes through the
        // same handler as the launch intent.
        if (api != null) {
            api.handleIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Only ShowMessageFromWX requests close the activity; any other request type is ignored
        // and the activity stays open.
        if (req != null && req instanceof ShowMessageFromWX.Req) {
            finish();
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.i("WXTest", "resp.errCode:" + resp.errCode);
        transaction = resp.transaction;
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // Only the success branch checks checkArgs(); if it fails, nothing happens here
                // and the activity is not finished.
                if (resp.checkArgs()) {
                    if (resp.getType() != ConstantsAPI.COMMAND_SENDAUTH) {
                        //微信分享成功
                        Toast.makeText(getApplicationContext(), "分享成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        SendAuth.Resp authResp = (SendAuth.Resp) resp;
                        Log.i("WXTest", "state:" + authResp.state + "url:" + authResp.url
                                + "openId:" + authResp.openId);
                        // The state is used up before the code is checked, so it is cleared even
                        // when the code is empty. A reply that repeats the same state then fails.
                        boolean stateMatches = consumeAuthState(authResp.state);
                        if (!TextUtils.isEmpty(authResp.code) && stateMatches) {
                            showLoading(View.VISIBLE, "正在使用微信进行登录");
                            if (wxModel != null) {
                                // Starts the chain of WxModel callbacks: onAccessSuccess or
                                // onAccessFailed comes next.
                                wxModel.getAccessToken(authResp.code);
                            }

                        } else {
                            showLoading(View.VISIBLE, "登录失败");
                            Toast.makeText(getApplicationContext(), "登录失败", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }

                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // Share cancellations are posted on EventBus as a JSParams with method
                // shareToWeixin and code 301, and failures below use code 401. Login cancellations
                // only update the text and finish.
                if (resp.getType() != ConstantsAPI.COMMAND_SENDAUTH) {
                    //操作取消微信分享回调
                    Log.i("BBB", "您已取消微信登录");
                    showLoading(View.VISIBLE, "您已取消微信分享。");
                    JSParams mJSParams = new JSParams();
                    mJSParams.setMethod("shareToWeixin");
                    mJSParams.setCode(301);
                    mJSParams.setValue("分享取消");
                    EventBus.getDefault().post(mJSParams);
                    finish();
                } else {
                    //操作取消微信登录回调
                    showLoading(View.VISIBLE, "您已取消微信登录。");
                    Log.i("BBB", "您已取消微信登录");
                    finish();

                }
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                //拒绝授权
                showLoading(View.VISIBLE, "您已取消微信授权。");
                finish();
                break;
            default:
                if (resp.getType() != ConstantsAPI.COMMAND_SENDAUTH) {
                    //失败-微信分享回调
                    showLoading(View.VISIBLE, "分享失败。");
                    JSParams mJSParams = new JSParams();
                    mJSParams.setMethod("shareToWeixin");
                    mJSParams.setCode(401);
                    mJSParams.setValue("分享失败");
                    EventBus.getDefault().post(mJSParams);
                    finish();
                } else {
                    //失败-微信登录回调
                    showLoading(View.VISIBLE, "登录失败。");
                    finish();
                }

                break;
        }
    }

    /**
     * One-time check: the stored state is read and cleared while holding the lock. It matches only
     * if a request was sent and its state is equal to the returned one, so a null stored or
     * returned value, or any second use, gives false.
     */
    private static synchronized boolean consumeAuthState(String state) {
        String expected = authState;
        authState = null;
        return expected != null && expected.equals(state);
    }

    private static synchronized String newAuthState() {
        // 130 random bits written in radix 32 give at most 26 digits (130 / 5). Leading zeros are
        // dropped, so the string can be shorter. Each new request overwrites the previous value,
        // so only the latest request can match.
        authState = new BigInteger(130, STATE_RANDOM).toString(32);
        return authState;
    }

    private void showLoading(int type, String text) {
        loading_progress.setVisibility(type);
        loading_text.setText(text);
    }

    @Override
    public void onAccessFailed() {
        ToastUtils.show(this, R.string.access_failed);
        finish();
    }

    @Override
    public void onAccessSuccess(AccessToken accessToken) {
        if (accessToken != null && wxModel != null) {
            // 保存得到的access_token
            access_Token = accessToken.getAccess_token();
            wxModel.getWxUserInfo(accessToken);
        }
    }

    @Override
    public void onUserInfoSuccess(WXUserInfo userInfo) {
        // userInfo成功后，存储在本地
        AppHolder.getInstance().getPreferenceHelper().putString("WX_USER_INFO_KEY", JsonUtils.toJson(userInfo));
        if (wxModel != null) {
            wxModel.uploadWxInfo(userInfo, true, "", "", "", "");
        }
    }

    @Override
    public void onUserInfoFailed() {
        ToastUtils.show(this, R.string.acquire_info_failed);
        finish();
    }

    @Override
    public void onUploadUserInfoFailed(boolean isOk, String msg) {
        if (iWxLoginResult != null) {
            iWxLoginResult.onWxLoginFailure(IWxLoginResult.WX_LOGIN_FAILURE, "微信登录上传微信用户信息失败");
        }
        ToastUtils.show(this, R.string.upload_user_info_failed);
        finish();
    }

    @Override
    public void onUploadUserInfoSuccess(LoginResponse response, boolean isOk, String msg) {
        AccountStore.saveLoginData(response.getData());
        // Login data is saved first in every case. Cookies are synced and the listener called only
        // when a token was received and a listener is still set, and the activity finishes either
        // way.
        if (!TextUtils.isEmpty(access_Token) && iWxLoginResult != null) {
            // 同步cookie
            PreferenceHelper prefer = AppHolder.getInstance().getPreferenceHelper();
            if (prefer != null) {
                CookieUtils.syncCookies(this, prefer.getString("wx_token", ""), prefer.getString("token", ""),
                        prefer.getString("mkey", ""));
            }
            iWxLoginResult.onWxLoginSuccess(IWxLoginResult.WX_LOGIN_SUCCESS, access_Token);
        }
        finish();
    }

    /**
     * 微信登录入口
     * @param mContext 上下文环境
     * @param iWxLoginResult 负责返回的回调
     */
    public static void wxlogin(Activity mContext, String iFrom, IWxLoginResult iWxLoginResult) {

        // With a null activity or listener nothing happens, and any earlier listener is kept.
        if (mContext == null || iWxLoginResult == null) {
            return;
        }

        // The listener is stored before the network and install checks, so it stays set even when
        // those checks end the call early.
        WXEntryActivity.iWxLoginResult = iWxLoginResult;

        // 没网
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.show(mContext, R.string.error_nonet);
            return;
        }
        if (ThirdPartConfig.isWxInstalled(mContext)) {
            getAccessCode(mContext);
        } else {
            ToastUtils.show(mContext, R.string.wx_not_install);
        }
    }

    /**
     * 获取授权码
     *
     * @param context 上下文环境
     */
    public static void getAccessCode(Activity context) {
        //微信登录，实际上是发送一个请求给微信
        final SendAuth.Req req = new SendAuth.Req();
        //应用授权作用域，如获取用户个人信息则填写snsapi_userinfo
        req.scope = "snsapi_userinfo";
        //用于保持请求和回调的状态，授权请求后原样带回
        req.state = newAuthState();
        //IWXAPI实例
        IWXAPI mWeixinAPI = WXAPIFactory.createWXAPI(context, ThirdPartConfig.getWxAppId(), true);
        mWeixinAPI.sendReq(req);
    }

    /**
     * 传文字
     */
    public void showToast(String tips) {

    }

    /**
     * 传string文件ID
     */
    public void showToast(@StringRes int param) {

    }

    /**
     * Context
     */
    Context mContext;

    /**
     * resp
     */
    SendAuth.Resp resp;

    /**
     * 绑定
     */
    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return null;
    }
}
