package com.calravo.chuchupai.webview.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The app's WebView: JavaScript and DOM storage on, a cache mode chosen by the page's url.
 */
public class CustomWebView extends WebView {

    public CustomWebView(Context context) {
        super(context);
        init();
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    public void load(String url) {
        loadUrl(url);
    }

    public void pause() {
        onPause();
    }

    public void resume() {
        onResume();
    }

    /**
     * web_cache "1" prefers the cache, "0" never uses it, anything else is the default.
     */
    public void setWebViewCacheMode(String webCache) {
        int mode = WebSettings.LOAD_DEFAULT;
        if ("1".equals(webCache)) {
            mode = WebSettings.LOAD_CACHE_ELSE_NETWORK;
        } else if ("0".equals(webCache)) {
            mode = WebSettings.LOAD_NO_CACHE;
        }
        getSettings().setCacheMode(mode);
    }
}
