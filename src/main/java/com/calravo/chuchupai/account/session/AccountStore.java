/*
 * Persists and clears the signed-in account in the shared PreferenceHelper from AppHolder, using
 * fixed string keys. saveUserData stores the token, cck_uid and mkey values. saveLoginData stores
 * the serialized user info, the WeChat token and the uid. It also binds Mi Push to the uid and
 * writes a combined JsBridgeUserInfo JSON. The getters read values back with "" as the default, so
 * an empty string means absent or cleared. clearAccount and clearLoginData each blank a different
 * subset of these keys.
 */
package com.calravo.chuchupai.account.session;

import android.content.Context;

import com.priletor.core.data.preference.PreferenceHelper;
import com.calravo.chuchupai.AppApplication;
import com.calravo.chuchupai.AppHolder;
import com.calravo.chuchupai.account.domain.JsBridgeUserInfo;
import com.calravo.chuchupai.account.domain.LoginData;
import com.calravo.chuchupai.account.domain.UserData;
import com.calravo.chuchupai.utils.CookieUtils;
import com.calravo.chuchupai.utils.JsonUtils;
import com.calravo.chuchupai.wxapi.domain.WXUserInfo;
import com.calravo.core.utils.log.LogUtils;
import com.calravo.core.utils.text.StringUtils;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class AccountStore {

    /**
     * data must be non-null, since each getter is called without a check. Of these three keys,
     * clearAccount later blanks token and cck_uid.
     */
    public static void saveUserData(UserData data) {
        AppHolder.getInstance().getPreferenceHelper().putString("token", data.getToken());
        AppHolder.getInstance().getPreferenceHelper().putString("cck_uid", data.getCck_uid());
        AppHolder.getInstance().getPreferenceHelper().putString("mkey", data.getmKey());
    }

    /**
     * Null data is ignored. getUser_info() must still be non-null, because its uid is read
     * directly below.
     */
    public static void saveLoginData(LoginData data) {
        if (data == null) {
            return;
        }
        AppHolder.getInstance().getPreferenceHelper().putString("user_info_key", JsonUtils.toJson(data.getUser_info()));
        AppHolder.getInstance().getPreferenceHelper().putString("wx_token", data.getAccess_token());
        AppHolder.getInstance().getPreferenceHelper().putString("uid",data.getUser_info().getUid());

        //小米推送已注册时，用uid绑定推送
        if (!StringUtils.isEmpty(MiPushClient.getRegId(AppApplication.getAppContext()))) {
            MiPushClient.setAlias(AppApplication.getAppContext(),data.getUser_info().getUid(),null);
            MiPushClient.setUserAccount(AppApplication.getAppContext(),data.getUser_info().getUid(),null);
        }

        // The WeChat profile comes from whatever is cached under "WX_USER_INFO_KEY" when login
        // completes. It is paired with the user info just saved and stored as JSON under
        // "bridge_user_info_key".
        WXUserInfo info = JsonUtils.parseObject(AppHolder.getInstance().getPreferenceHelper().getString("WX_USER_INFO_KEY",""), WXUserInfo.class);
        JsBridgeUserInfo jsBridgeUserInfo = new JsBridgeUserInfo();
        jsBridgeUserInfo.setUserInfo(data.getUser_info());
        jsBridgeUserInfo.setWeChatUserInfo(info);
        AppHolder.getInstance().getPreferenceHelper().putString("bridge_user_info_key", JsonUtils.toJson(jsBridgeUserInfo));
    }

    /**
     * 清除所有账户数据
     */
    public static void clearAccount(Context context) {
        // Keys are overwritten with "" rather than removed. The getters' "" default makes the two
        // cases look the same. user_info_key and bridge_user_info_key are left untouched here;
        // clearLoginData blanks those.
        PreferenceHelper preference = AppHolder.getInstance().getPreferenceHelper();
        preference.putString("uid", "");
        preference.putString("cck_uid", "");
        preference.putString("username", "");
        preference.putString("phone_number", "");
        preference.putString("token", "");
        preference.putString("wx_token", "");
        CookieUtils.clearAllCookies(context);
        // Alias removal runs only when push has a registration id and at least one alias is set.
        // Each alias is then unset one by one.
        if (!StringUtils.isEmpty(MiPushClient.getRegId(AppApplication.getAppContext())) && MiPushClient.getAllAlias(AppApplication.getAppContext())!=null &&MiPushClient.getAllAlias(AppApplication.getAppContext()).size()>0) {
            List<String> mAliasList = MiPushClient.getAllAlias(AppApplication.getAppContext());
            for (String alias : mAliasList) {
                MiPushClient.unsetAlias(AppApplication.getAppContext(),alias,null);//清除账户后删除别名
                LogUtils.debug("清除小米推送设置的别名");
            }
        }
    }

    /**
     * Returns "" when no token was saved or after clearAccount.
     */
    public static String getToken(){
        return AppHolder.getInstance().getPreferenceHelper().getString("token","");
    }

    public static String getWxToken(){
        return AppHolder.getInstance().getPreferenceHelper().getString("wx_token","");
    }

    public static String getUid(){
        return AppHolder.getInstance().getPreferenceHelper().getString("uid","");
    }
    public static String getCckUid(){
        return AppHolder.getInstance().getPreferenceHelper().getString("cck_uid","");
    }


    /**
     * Opens the "/home/" route through ARouter.
     */
    public static void openHome() {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/home/").navigation();
    }

    /**
     * Blanks the four keys written by saveLoginData. token, cck_uid and mkey from saveUserData
     * stay in place.
     */
    public static void clearLoginData() {
        PreferenceHelper helper = AppHolder.getInstance().getPreferenceHelper();
        helper.putString("user_info_key", "");
        helper.putString("wx_token", "");
        helper.putString("uid", "");
        helper.putString("bridge_user_info_key", "");
    }
}
