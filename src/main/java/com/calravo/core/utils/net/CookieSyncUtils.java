package com.calravo.core.utils.net;

import android.content.Context;
import android.webkit.CookieManager;

/**
 * Writes cookies for the web pages.
 */
public class CookieSyncUtils {

    /**
     * Sets one "name = value" cookie for host and flushes it to storage.
     */
    public static void setCookie(Context context, String host, String cookie) {
        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);
        manager.setCookie(host, cookie);
        manager.flush();
    }
}
