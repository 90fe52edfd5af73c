/*
 * Passes the page's progress, title and icon straight to the hosting WebViewListener. File inputs
 * are served in two steps: the WebView's pending callback is stored in WebViewHelper, and a
 * chooser activity is started through the listener. The host then gets the chooser's result under
 * request code 1 or 2 and is expected to pass it to the callback kept in the helper. The two paths
 * keep separate fields, so a request on one never overwrites the other.
 */
package com.calravo.chuchupai.webview.component;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.calravo.chuchupai.webview.core.WebViewHelper;
import com.calravo.chuchupai.webview.core.WebViewListener;

/**
 * Hands the page's progress, title and icon to its screen and opens the file chooser the page asks
 * for (request 1 on old systems, 2 from Android 5).
 */
public class CustomWebChromeClient extends WebChromeClient {

    private final WebViewHelper helper;
    private final WebViewListener listener;

    public CustomWebChromeClient(WebViewHelper helper, WebViewListener listener) {
        this.helper = helper;
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        listener.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        listener.onReceivedTitle(view, title);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        listener.onReceivedIcon(view, icon);
    }

    /**
     * The chooser of Android 3 to 4.4, which the system calls by this name.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // Stored before the chooser starts, so that the result handler can find it; a callback
        // still pending from an earlier request is replaced.
        helper.setUploadMessage(uploadMsg);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(acceptType == null || acceptType.isEmpty() ? "*/*" : acceptType);
        listener.startActivityForResult(Intent.createChooser(intent, null), 1);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        helper.setFilePathCallback(filePathCallback);
        // createIntent builds a picker from the input's accept types. Returning true tells the
        // WebView that this client will answer filePathCallback.
        listener.startActivityForResult(fileChooserParams.createIntent(), 2);
        return true;
    }
}
