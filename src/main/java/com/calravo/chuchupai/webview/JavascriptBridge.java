package com.calravo.chuchupai.webview;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calravo.chuchupai.domain.ShareData;
import com.calravo.chuchupai.pay.PayCallback;
import com.calravo.chuchupai.pay.PayManager;
import com.calravo.chuchupai.thirdpart.ShareHelper;
import com.calravo.chuchupai.upload.UploadImageActivity;
import com.calravo.chuchupai.webview.core.WebViewHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The page's bridge to the app, added to the page as CcjJSBridgeInstance. Answers go back to the
 * page through invokeCallback, which calls the page's onCcjJSBridgeCallback(method, code, value).
 */
public class JavascriptBridge {

    private final WebViewHelper helper;

    public JavascriptBridge(WebViewHelper helper) {
        this.helper = helper;
        EventBus.getDefault().register(this);
    }

    /**
     * Calls the page's callback for method with a result code and value.
     */
    public void invokeCallback(String method, int code, String value) {
        WebView webView = helper.getListener().getWebView();
        if (webView == null) {
            return;
        }
        webView.loadUrl("javascript:if(window.onCcjJSBridgeCallback){onCcjJSBridgeCallback("
                + JSON.toJSONString(method) + "," + code + "," + JSON.toJSONString(value) + ")}");
    }

    /**
     * Answers posted for the page, such as WeChat's answer to a share.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JSParams params) {
        if (helper.getListener().getWebView() == null) {
            EventBus.getDefault().unregister(this);
            return;
        }
        invokeCallback(params.getMethod(), params.getCode(), params.getValue());
    }

    /**
     * The page's share info (title, description, url, image) shows the share button.
     */
    @JavascriptInterface
    public void showShareButton(final String shareJson) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                helper.getListener().showShareButton(JSON.parseObject(shareJson, ShareData.class));
            }
        });
    }

    /**
     * Shares to a WeChat chat, or to the moments when the share info says "timeline": true.
     */
    @JavascriptInterface
    public void shareToWeixin(final String shareJson) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareData data = JSON.parseObject(shareJson, ShareData.class);
                ShareHelper shareHelper = new ShareHelper(helper.getActivity());
                if (JSON.parseObject(shareJson).getBooleanValue("timeline")) {
                    shareHelper.shareToTimeline(data);
                } else {
                    shareHelper.shareToFriends(data);
                }
            }
        });
    }

    @JavascriptInterface
    public void setWebContainerFlag(final String flag) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                helper.getListener().setWebContainerFlag(flag);
            }
        });
    }

    @JavascriptInterface
    public void refresh() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                helper.getListener().refresh();
            }
        });
    }

    @JavascriptInterface
    public void openNewPage(final String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                helper.getListener().openNewPage(url);
            }
        });
    }

    /**
     * Pays an order with WeChat; the result comes back to the page as "pay" with code 0 (paid),
     * 1 (failed) or 2 (cancelled).
     */
    @JavascriptInterface
    public void pay(final String orderJson) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayManager.getInstance().wxPay(helper.getActivity(), JSON.parseObject(orderJson), new PayCallback() {
                    @Override
                    public void onPaySuccess(String payType, String message) {
                        invokeCallback("pay", 0, message);
                    }

                    @Override
                    public void onPayCancel(String message) {
                        invokeCallback("pay", 2, message);
                    }

                    @Override
                    public void onPayFailed(String payType, int code, String message) {
                        invokeCallback("pay", 1, message);
                    }
                });
            }
        });
    }

    /**
     * Lets the user pick pictures or a video and uploads them; the page's JSON (max_img_num,
     * source_type, isWatermark) sets the limits. The uploaded URLs come back as "pickPhoto".
     */
    @JavascriptInterface
    public void pickPhoto(final String query) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(helper.getListener().getContext(), UploadImageActivity.class);
                intent.putExtra("query", query);
                helper.getListener().startActivityForResult(intent, 3);
            }
        });
    }

    private void runOnUiThread(Runnable action) {
        Activity activity = helper.getActivity();
        if (activity != null) {
            activity.runOnUiThread(action);
        }
    }
}
