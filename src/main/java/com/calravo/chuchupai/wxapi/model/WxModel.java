/*
 * Drives a WeChat sign-in in three network steps and hands each result to one ResponseCallBack.
 * getAccessToken trades the WeChat authorization code for an AccessToken at the WeChat API.
 * getWxUserInfo uses that token and openid to fetch the WeChat profile. uploadWxInfo posts the
 * profile, with signed parameters, to the app's own server and gets a LoginResponse back. The
 * caller chains the steps by calling the next method from each success callback. The network
 * client and the callback are the only shared state, and the two static methods clear the stored
 * login and open the WeChat login page.
 */
package com.calravo.chuchupai.wxapi.model;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.priletor.basebusiness.sign.SignUtils;
import com.priletor.core.channel.ChannelUtils;
import com.priletor.core.mvp.model.BaseModel;
import com.priletor.core.mvp.model.ModelCallback;
import com.priletor.core.network.client.NetworkClient;
import com.calravo.chuchupai.AppApplication;
import com.calravo.chuchupai.AppHolder;
import com.calravo.chuchupai.account.domain.LoginResponse;
import com.calravo.chuchupai.account.session.AccountStore;
import com.calravo.chuchupai.business.repository.IApiService;
import com.calravo.chuchupai.thirdpart.ThirdPartConfig;
import com.calravo.chuchupai.utils.DeviceUtils;
import com.calravo.chuchupai.utils.JsonUtils;
import com.calravo.chuchupai.utils.UiUtils;
import com.calravo.chuchupai.wxapi.domain.AccessToken;
import com.calravo.chuchupai.wxapi.domain.UserInfo;
import com.calravo.chuchupai.wxapi.domain.WXUserInfo;
import com.calravo.core.utils.log.LogUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * The type argument ties this model to ResponseCallBack. Every request runs on the RxJava io
 * scheduler and reports on the Android main thread.
 */
public class WxModel extends BaseModel<WxModel.ResponseCallBack> {
    /**
     * 获取微信access_token的连接头
     */
    public static final String GET_ACCESS_TOKEN_URL = "https://api.weixin.qq.com/";
    /**
     * 邀请类型：确认邀请
     */
    public static final String INVITE_TYPE_CONFIRM = "0";
    /**
     * 邀请类型：修改邀请人
     */
    public static final String INVITE_TYPE_MODIFY = "1";
    /**
     * Used as the tag on every log line this model writes.
     */
    private String TAG = WxModel.class.getSimpleName();
    /**
     * Each subscriber reads this field when its result arrives, not when the request starts. If it
     * is null then, the result is dropped and only the log line remains.
     */
    private ResponseCallBack mCallBack;

    /**
     * Can be called before or after a request starts; whichever callback is set when a result
     * arrives receives it.
     */
    public void setCallBackListener(ResponseCallBack callBack) {
        this.mCallBack = callBack;
    }

    private NetworkClient networkClient;

    public WxModel() {
        init();
    }

    public WxModel(ResponseCallBack callBack) {
        this.mCallBack = callBack;
        init();
    }

    /**
     * Both constructors call this, so networkClient is set before any request method can run.
     */
    private void init() {
        // The same NetworkClient serves both base URLs; each request method makes its own service
        // from it with createService.
        networkClient = AppHolder.getInstance().getNetworkClient();
    }

    /**
     * 为了微信access_token和openid，凭借wxcode
     *
     * @param wxcode
     */
    public void getAccessToken(String wxcode) {
        // 创建获取acc的observable

        getAccObserverable(wxcode).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AccessToken>() {
                    @Override
                    public void accept(AccessToken accessToken) throws Exception {
                        LogUtils.debug(TAG, "acquire accesstoken success");
                        // Success is passed on as the parsed AccessToken; the caller is expected
                        // to feed it to getWxUserInfo.
                        if (mCallBack != null) {
                            mCallBack.onAccessSuccess(accessToken);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The failure callback takes no arguments, so the cause is seen only in
                        // the stack trace printed below.
                        if (mCallBack != null) {
                            mCallBack.onAccessFailed();
                        }
                        LogUtils.debug(TAG, "acquire accesstoken failed:");
                        throwable.printStackTrace();

                    }
                });
    }

    /**
     * Returns the request without any schedulers, so a caller that subscribes to it directly
     * chooses its own threads; getAccessToken adds io and main thread.
     */
    public Observable getAccObserverable(String wxcode) {
        return networkClient.createService(GET_ACCESS_TOKEN_URL, IApiService.class).
                getAccessToken(getAccMap(wxcode));
    }

    /**
     * 向微信请求授权时需要的参数map<br/>
     * 1.appid <br/>
     * 2.secret<br/>
     * 3.code<br/>
     * 4.grant_type<br/>
     *
     * @param wxcode 微信code
     * @return
     */
    private Map<String, String> getAccMap(String wxcode) {
        // The four OAuth2 fields the WeChat token exchange takes. The app id and secret come from
        // ThirdPartConfig, and only the code changes between calls.
        Map<String, String> map = new HashMap<String, String>();
        map.put("appid", ThirdPartConfig.getWxAppId());
        map.put("secret", ThirdPartConfig.getAppSecret());
        map.put("code", wxcode);
        // A fixed value that selects the authorization-code grant.
        map.put("grant_type", "authorization_code");
        return map;
    }

    //用access_token,openid去换个UserInfo,并请求微信获取WxinUserInfo
    public void getWxUserInfo(AccessToken accessToken) {
        // accessToken must not be null, since getWxUserMap reads its token and openid right away.
        // subscribeOn still moves the request to io even though it comes after observeOn, and
        // observeOn sends the results to the main thread.
        networkClient.createService(GET_ACCESS_TOKEN_URL, IApiService.class)
                .getWxUserInfo(getWxUserMap(accessToken))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<WXUserInfo>() {
                    @Override
                    public void accept(WXUserInfo wxUserInfo) throws Exception {
                        // Logs the whole profile through toString before passing it on.
                        LogUtils.debug(TAG, "acquire wxuserinfo success :" + wxUserInfo.toString());
                        if (mCallBack != null) {
                            mCallBack.onUserInfoSuccess(wxUserInfo);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.error(TAG, "acquire wxuserinfo failed :");
                        if (mCallBack != null) {
                            mCallBack.onUserInfoFailed();
                        }

                    }
                });

    }

    /**
     * 获取WxUser需要的Map参数，微信文档要求<br/>
     * 1.access_token<br/>
     * 2.openid<br/>
     *
     * @param accessToken 对象
     * @return
     */
    private Map<String, String> getWxUserMap(AccessToken accessToken) {
        // Both values come from the AccessToken returned by the getAccessToken step; the profile
        // request needs both.
        Map<String, String> map = new HashMap<String, String>();
        map.put("access_token", accessToken.getAccess_token());
        map.put("openid", accessToken.getOpenid());
        return map;
    }

    /**
     * 上传微信用户资料，结果通过回调分发给上层<br/>
     * 1.上传成功<br/>
     * 2.上传失败
     *
     * @param wxUserInfo
     * @param ifNeedToUploadFavotiteInfo
     * @param invite_type
     * @param inviteCode
     */
    public void uploadWxInfo(final WXUserInfo wxUserInfo, final boolean ifNeedToUploadFavotiteInfo, final String invite_type, String inviteCode
            , String mobile, String verCode) {
        // Uses the app server's base URL rather than GET_ACCESS_TOKEN_URL, so this step goes to a
        // different host than the first two.
        IApiService uploadService = networkClient.createService("https://api.vendor.example/",
                IApiService.class);
        // The map is built once, then passed both to SignUtils and as the request body, so the
        // signature covers exactly the values sent.
        Map<String, String> map = getUploadMap(wxUserInfo, ifNeedToUploadFavotiteInfo, invite_type, inviteCode, mobile, verCode);
        uploadService.uploadWxUserInfo(SignUtils.getSignParams(map), map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<LoginResponse>() {
                    @Override
                    public void accept(LoginResponse logIn) throws Exception {
                        if (mCallBack != null) {
                            // The two flags are handed back unchanged, so a caller that starts
                            // several uploads can tell which one finished; the same holds for the
                            // failure branch.
                            mCallBack.onUploadUserInfoSuccess(logIn, ifNeedToUploadFavotiteInfo, invite_type);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (mCallBack != null) {
                            mCallBack.onUploadUserInfoFailed(ifNeedToUploadFavotiteInfo, invite_type);
                        }
                        LogUtils.error(TAG, "uploadAndFavorite user info failed");
                        throwable.printStackTrace();
                    }
                });

    }

    /**
     * 微信资料上传到服务器上的参数map
     *
     * @param wxUserInfo                 wx相关参数
     * @param ifneedToUploadToFavotrites
     * @param invite_type                邀请码类型
     * @param inviteCode
     * @return
     */
    private Map<String, String> getUploadMap(WXUserInfo wxUserInfo, boolean ifneedToUploadToFavotrites
            , String invite_type, String inviteCode, String mobile, String verCode) {
        Map<String, String> map = new HashMap<String, String>();
        // The token is read from AccountStore at call time, not taken from the AccessToken object.
        map.put("access_token", AccountStore.getWxToken());
        map.put("open_id", wxUserInfo.getOpenid());
        map.put("union_id", wxUserInfo.getUnionid());
        map.put("3rd_type", "WEIXIN_UNION_CCP");
        // user_info holds the profile reshaped through UserInfo, while original_user_info below
        // holds the raw WXUserInfo; both are JSON strings.
        map.put("user_info", JsonUtils.toJson(new UserInfo(wxUserInfo)));
        map.put("channel", ChannelUtils.getChannel());
        map.put("business_type", "ccp");
        map.put("package_name", UiUtils.getAppPackageName());
        map.put("client_version", DeviceUtils.getVersionName(AppApplication.getAppContext()));
        // From here down, every value except imei is a fixed constant that is the same on every
        // upload.
        map.put("ageGroup", "AG_0to24");
        map.put("client_type", "android");
        map.put("api_version", "v5");
        map.put("imei", DeviceUtils.getDeviceId(AppApplication.getAppContext()));
        map.put("subChannel", "dwxk");
        map.put("product_id", "");
        map.put("page_size", "20");
        map.put("rate_type", "0");
        map.put("page", "1");
        map.put("method", "reg_user_by_3rd");
        map.put("original_user_info", JsonUtils.toJson(wxUserInfo));
        return map;
    }

    /**
     * 清除登录数据并跳转到微信登录页
     *
     * @param destPagePath
     * @param shouldOpenNormalLogin
     * @param destPageBundle
     */
    public static void wxLogin(String destPagePath, boolean shouldOpenNormalLogin, Bundle destPageBundle) {
        // The stored login is cleared before navigating, so the login page opens with no session.
        AccountStore.clearLoginData();
        Bundle arg = new Bundle();
        arg.putString("DEST_PAGE_PATH", destPagePath);
        arg.putBoolean("KEY_IS_SHOULD_OPEN_NORMAL_LOGIN", shouldOpenNormalLogin);
        arg.putBundle("DEST_PAGE_BUNDLE", destPageBundle);
        // Routes through ARouter to the WeChat login page and keeps the caller's task, unlike
        // logoutWxLogin.
        ARouter.getInstance().build("/user/wx/login").with(arg).navigation();
    }

    /**
     * 退出登录后清除登录数据，以新任务栈跳转到微信登录页
     *
     * @param destPagePath
     * @param shouldOpenNormalLogin
     * @param destPageBundle
     */
    public static void logoutWxLogin(String destPagePath, boolean shouldOpenNormalLogin, Bundle destPageBundle) {
        AccountStore.clearLoginData();
        Bundle arg = new Bundle();
        arg.putString("DEST_PAGE_PATH", destPagePath);
        arg.putBoolean("KEY_IS_SHOULD_OPEN_NORMAL_LOGIN", shouldOpenNormalLogin);
        arg.putBundle("DEST_PAGE_BUNDLE", destPageBundle);
        // NEW_TASK together with CLEAR_TASK ends the current back stack, so Back from the login
        // page cannot return to screens from the logged-out session.
        ARouter.getInstance().build("/user/wx/login").with(arg).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation();
    }

    /**
     * observerable和activity之间的回调
     */
    public interface ResponseCallBack extends ModelCallback {
        /**
         * Three success and failure pairs, one for each network step, all called on the main
         * thread.
         */
        void onAccessSuccess(AccessToken accessToken);

        /**
         * Gets no detail about the error; WxModel only logs it.
         */
        void onAccessFailed();

        /**
         * 获取微信原始资料失败
         */
        void onUserInfoFailed();

        /**
         * 获取微信原始资料成功
         *
         * @param wxUserInfo 原始资料对象
         */
        void onUserInfoSuccess(WXUserInfo wxUserInfo);

        /**
         * 上传到服务器上的原始资料失败了
         *
         * @param ifNeedToUploadFavotitesInfo
         */
        void onUploadUserInfoFailed(boolean ifNeedToUploadFavotitesInfo, String bindType);

        /**
         * 上传到服务器上的原始资料成功了
         *
         * @param logInInfo
         * @param ifNeedToUploadFavotitesInfo
         */
        void onUploadUserInfoSuccess(LoginResponse logInInfo, boolean ifNeedToUploadFavotitesInfo, String bindType);


    }
}
