/*
 * Static helpers that store and read app-wide settings in shared preferences through
 * SharedPrefsUtils, using one fixed key per value. Getters return a default when their key is
 * unset.
 */
package com.calravo.chuchupai.config;

import android.content.Context;
import android.text.TextUtils;

import com.calravo.core.utils.prefs.SharedPrefsUtils;

/**
 * 存放全局配置
 */

public class AppPrefs {

    /**
     * 微信，微博，qq空间分享时需要的描述文字
     */
    public static void setShareDescription(Context context, String description) {
        SharedPrefsUtils.putString(context, "key_muti_share_description", description);

    }

    public static String getShareDescription(Context context) {
        // Defaults to an empty string when no description has been saved.
        return SharedPrefsUtils.getString(context, "key_muti_share_description", "");
    }

    /**
     * 设置是否有版本更新
     *
     * @param hasVersion true 代表有版本更新
     */
    public static void setHasVersionUpdate(Context context, boolean hasVersion) {
        SharedPrefsUtils.putBoolean(context, "key_has_version_update", hasVersion);
    }


    /**
     * 获取下载apk的下载id
     */
    public static long getAppDownloadId(Context context) {
        // Returns 0 when no download id has been saved.
        return SharedPrefsUtils.getLong(context, "app_download_id", 0L);
    }

    /**
     * 设置apk的下载id
     */

    public static void setAppDownloadId(Context context, long id) {
        SharedPrefsUtils.putLong(context, "app_download_id", id);

    }

    public static void setPushToken(Context context, String token) {
        // A null or empty token is ignored, so it never overwrites a push token that was saved
        // earlier.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        SharedPrefsUtils.putString(context, "push_token", token);
    }

    public static String getPushToken(Context context) {
        return SharedPrefsUtils.getString(context, "push_token", "");
    }

}
