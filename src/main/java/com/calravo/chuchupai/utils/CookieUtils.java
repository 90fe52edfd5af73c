/*
 * Writes a fixed set of cookies for the app's web domains through CookieSyncUtils and can later
 * blank the token cookies. syncCookies and clearAllCookies both apply to the same five domains in
 * turn. setCookies always writes the client details (platform, version, package and partner
 * metadata). It writes each of the three tokens only when that token is non-empty, and logs a
 * debug line otherwise.
 */
package com.calravo.chuchupai.utils;

import android.content.Context;

import com.calravo.core.utils.log.LogUtils;
import com.calravo.core.utils.net.CookieSyncUtils;
import com.calravo.core.utils.text.StringUtils;

public class CookieUtils {
    /**
     * clearCookie blanks this cookie name together with the other token cookies.
     */
    private static String tokenCookieName = "85ee88d23686f42f0588774414829404";

    /**
     * An empty token is simply not written, so this call does not change that cookie on any of the
     * domains.
     */
    public static void syncCookies(Context context, String wxToken, String accessToken, String mkey) {
        setCookies(context, ".shop-one.example", wxToken, accessToken, mkey);
        setCookies(context, ".shop-two.example", wxToken, accessToken, mkey);
        setCookies(context, ".shop-three.example", wxToken, accessToken, mkey);
        setCookies(context, ".shop-four.example", wxToken, accessToken, mkey);
        setCookies(context, ".shop-five.example" , wxToken, accessToken, mkey);
    }
    
    public static void setCookies(Context context, String host, String wxToken, String accessToken, String mkey) {
        CookieSyncUtils.setCookie(context, host, "client_type = android");
        // The version comes from DeviceUtils.getVersionName as versionName.versionCode, or an
        // empty string if the package lookup fails.
        CookieSyncUtils.setCookie(context, host, "version = " + DeviceUtils.getVersionName(context));
        CookieSyncUtils.setCookie(context, host, "package = " + context.getPackageName());
        // Partner values come from the manifest meta-data; getMetaDataString turns an integer
        // entry into its decimal string.
        CookieSyncUtils.setCookie(context, host, "app_partner_name = " +UiUtils.getMetaDataString(context, "APP_PARTNER_NAME"));
        CookieSyncUtils.setCookie(context, host, "app_partner_id = " + UiUtils.getMetaDataString(context, "APP_PARTNER_ID"));
        if (!StringUtils.isEmpty(wxToken)) {
            CookieSyncUtils.setCookie(context, host, "access_token = " + wxToken);
            // The same wxToken is also stored under tokenCookieName.
            CookieSyncUtils.setCookie(context, host, tokenCookieName + " = " + wxToken);
        } else {
            LogUtils.debug("wx_token", "wx_token is null");
        }
        
        if (!StringUtils.isEmpty(accessToken)) {
            CookieSyncUtils.setCookie(context, host, "m_cck_access_token = " + accessToken);
        } else {
            LogUtils.debug("token", "token is null");
        }
        
        if (!StringUtils.isEmpty(mkey)) {
            CookieSyncUtils.setCookie(context, host, "mkey = " + mkey);
        } else {
            LogUtils.debug("mkey", "mkey is null");
        }
        
        
        
    }

    public static void clearAllCookies(Context context) {
        clearCookie(context, ".shop-one.example");
        clearCookie(context, ".shop-two.example");
        clearCookie(context, ".shop-three.example");
        clearCookie(context, ".shop-four.example");
        clearCookie(context, ".shop-five.example" );
    }
    
    /**
     * Blanks the token cookies set by setCookies. The client info cookies remain.
     */
    public static void clearCookie(Context context, String host) {
        // Blanking writes the literal value '' for each token rather than removing the cookie.
        CookieSyncUtils.setCookie(context, host, tokenCookieName + " = ''");
        CookieSyncUtils.setCookie(context, host, "access_token = ''");
        CookieSyncUtils.setCookie(context, host, "m_cck_access_token = ''");
        CookieSyncUtils.setCookie(context, host, "mkey = ''");
    }
}
