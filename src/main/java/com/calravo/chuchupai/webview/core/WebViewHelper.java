/*
 * Serves the screen hosting a web page, reaching the WebView, activity and context only through
 * its WebViewListener. It reads the page's url and title and runs JavaScript by loading script
 * urls. It also holds the two pending file chooser callbacks: CustomWebChromeClient stores them,
 * and the host reads them back when the chooser returns. Downloads are named from the url and
 * headers and passed to DownloadClient, whose outcome is only logged.
 */
package com.calravo.chuchupai.webview.core;

import android.app.Activity;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.calravo.chuchupai.download.sdm.DownloadClient;
import com.calravo.chuchupai.download.sdm.listener.DownloadListener;
import com.calravo.core.utils.log.LogUtils;

/**
 * Works for the screen hosting a web page: runs JavaScript in it, keeps the file chooser's pending
 * answers and hands the page's downloads to the system's DownloadManager.
 */
public class WebViewHelper {

    private final WebViewListener listener;
    /**
     * uploadMessage serves the single-Uri chooser path and filePathCallback the Uri[] path; both
     * start null, and each new request overwrites only its own field.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> filePathCallback;

    public WebViewHelper(WebViewListener listener) {
        this.listener = listener;
    }

    public WebViewListener getListener() {
        return listener;
    }

    public Activity getActivity() {
        return listener.getHostActivity();
    }

    /**
     * The url and title of the page now shown.
     */
    public JSONObject getPageInfo() {
        // With no WebView the result is an empty object, never null, so callers can read keys
        // without a null check.
        JSONObject info = new JSONObject();
        WebView webView = listener.getWebView();
        if (webView != null) {
            info.put("url", webView.getUrl());
            info.put("title", webView.getTitle());
        }
        return info;
    }

    /**
     * Runs js in the page; prefix adds the "javascript:" scheme it needs when missing.
     */
    public void runJs(String js, boolean prefix) {
        WebView webView = listener.getWebView();
        if (webView == null || js == null) {
            return;
        }
        // For example, "a()" with prefix true becomes "javascript:a()", and "javascript:a()" stays
        // as it is. With prefix false, js is loaded unchanged and must already be a url.
        webView.loadUrl(prefix && !js.startsWith("javascript:") ? "javascript:" + js : js);
    }

    public ValueCallback<Uri> getUploadMessage() {
        return uploadMessage;
    }

    public void setUploadMessage(ValueCallback<Uri> uploadMessage) {
        this.uploadMessage = uploadMessage;
    }

    public ValueCallback<Uri[]> getFilePathCallback() {
        return filePathCallback;
    }

    public void setFilePathCallback(ValueCallback<Uri[]> filePathCallback) {
        this.filePathCallback = filePathCallback;
    }

    /**
     * A file the page offers for download goes to the system's downloads.
     */
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                long contentLength) {
        // Without a context, no download starts and nothing is logged.
        if (listener.getContext() == null) {
            return;
        }
        // URLUtil builds the name from the Content-Disposition header, the url and the mime type;
        // the same name also serves as the download's title.
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
        DownloadClient.getInstance().with(listener.getContext())
                .url(url)
                .fileName(fileName)
                .mimeType(mimetype)
                .title(fileName)
                .description(url)
                .start(new DownloadListener() {
                    // Progress reports are dropped; only completion and failure are logged.
                    @Override
                    public void onProgress(long downloadId, int downloadedBytes, int totalBytes, int progress) {
                    }

                    @Override
                    public void onComplete(long downloadId) {
                        // Logs the name of the standard downloads folder and the download id, not
                        // the saved file's full path.
                        LogUtils.info("WebDownload", "saved to " + Environment.DIRECTORY_DOWNLOADS + ": " + downloadId);
                    }

                    @Override
                    public void onFailed(long downloadId, String reason) {
                        LogUtils.warn("WebDownload", "failed: " + reason);
                    }
                });
    }
}
