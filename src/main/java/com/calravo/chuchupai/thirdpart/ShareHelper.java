/*
 * Sends a web page link with its title and description to WeChat, either to a chat or to the
 * moments. The two public methods differ only in the scene they pass to share. When WeChat is not
 * installed, a toast is shown and nothing is sent.
 */
package com.calravo.chuchupai.thirdpart;

import android.app.Activity;

import com.calravo.chuchupai.R;
import com.calravo.chuchupai.domain.ShareData;
import com.calravo.core.utils.toast.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares a web page to a WeChat chat or to the WeChat moments.
 */
public class ShareHelper {

    private final Activity activity;

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    public void shareToFriends(ShareData data) {
        share(data, SendMessageToWX.Req.WXSceneSession);
    }

    public void shareToTimeline(ShareData data) {
        share(data, SendMessageToWX.Req.WXSceneTimeline);
    }

    private void share(ShareData data, int scene) {
        // A fresh API object is made for each share and registered with the app id before the
        // request is sent.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, ThirdPartConfig.getWxAppId(), false);
        if (!api.isWXAppInstalled()) {
            ToastUtils.show(activity, R.string.wx_not_install);
            return;
        }
        api.registerApp(ThirdPartConfig.getWxAppId());
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = data.getUrl();
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = data.getTitle();
        message.description = data.getDescription();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Adding the current milliseconds gives each share its own transaction tag.
        req.transaction = "share" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        api.sendReq(req);
    }
}
