package com.calravo.chuchupai.cache;

import android.content.Context;
import android.webkit.WebView;

/**
 * Drops what the web pages cached, so the next pages load fresh.
 */
public class WebCacheCleaner {

    public static void clear(Context context) {
        new WebView(context.getApplicationContext()).clearCache(true);
    }
}
