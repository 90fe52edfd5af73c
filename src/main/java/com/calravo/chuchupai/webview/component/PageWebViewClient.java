/*
 * Forwards each WebView loading event to the hosting WebViewListener and decides which link clicks
 * leave the current WebView. onPageCommitVisible, when a new page's content first shows, is
 * reported to the listener as onPageLoaded.
 */
package com.calravo.chuchupai.webview.component;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calravo.chuchupai.webview.core.WebViewHelper;
import com.calravo.chuchupai.webview.core.WebViewListener;

/**
 * Hands the page's loading events to its screen. A link that leaves a main tab page opens in a new
 * page.
 */
public class PageWebViewClient extends WebViewClient {

    private final WebViewListener listener;

    public PageWebViewClient(WebViewHelper helper, WebViewListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Only urls starting with "http" that the listener's isMainWebPage accepts are cancelled
        // here and handed to openNewPage. Returning false lets the WebView load every other url
        // itself, including other schemes.
        if (url != null && url.startsWith("http") && listener.isMainWebPage(url)) {
            listener.openNewPage(url);
            return true;
        }
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        listener.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        listener.onPageLoaded(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        listener.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        listener.onReceivedError(view, errorCode, description, failingUrl);
    }
}
