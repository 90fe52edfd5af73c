/*
 * Describes everything the web helpers need from the screen hosting a page: its views, activity
 * and context, history navigation, and activity launching for choosers and uploads. It also
 * carries the page's load, title, icon and error events. PageEventListener adds the requests a
 * page makes through the JavaScript bridge.
 */
package com.calravo.chuchupai.webview.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.widget.ViewFlipper;

import com.calravo.chuchupai.webview.PageEventListener;
import com.calravo.chuchupai.webview.component.CustomWebView;

/**
 * The screen that hosts a web page: it receives the page's loading events and the page's requests.
 */
public interface WebViewListener extends PageEventListener {

    ViewFlipper getViewFlipper();

    boolean canGoBack();

    void goBack();

    CustomWebView getWebView();

    Activity getHostActivity();

    Context getContext();

    /**
     * Request codes used by the shown callers: 1 and 2 for file choosers, and 3 for picking
     * photos.
     */
    void startActivityForResult(Intent intent, int requestCode);

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    /**
     * Fired from onPageCommitVisible, when the new page's content first becomes visible.
     */
    void onPageLoaded(WebView view, String url);

    void onProgressChanged(WebView view, int progress);

    void onReceivedTitle(WebView view, String title);

    void onReceivedIcon(WebView view, Bitmap favicon);

    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    /**
     * Decides which link clicks PageWebViewClient sends to openNewPage instead of loading them in
     * place.
     */
    boolean isMainWebPage(String url);

    void showLoading();

    void hideLoading();
}
