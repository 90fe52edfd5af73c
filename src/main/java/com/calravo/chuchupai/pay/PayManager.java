package com.calravo.chuchupai.pay;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.calravo.chuchupai.thirdpart.ThirdPartConfig;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Starts WeChat payments from a page's order parameters and holds the callback that WeChat's
 * answer goes to.
 */
public class PayManager {

    private static final PayManager INSTANCE = new PayManager();

    private PayCallback payCallback;

    public static PayManager getInstance() {
        return INSTANCE;
    }

    public PayCallback getPayCallback() {
        return payCallback;
    }

    /**
     * order holds the fields WeChat's pay request takes: partnerid, prepayid, package, noncestr,
     * timestamp and sign. Without WeChat the payment fails at once.
     */
    public void wxPay(Activity activity, JSONObject order, PayCallback callback) {
        payCallback = callback;
        IWXAPI api = WXAPIFactory.createWXAPI(activity, ThirdPartConfig.getWxAppId(), false);
        if (!api.isWXAppInstalled()) {
            callback.onPayFailed("WXPAY", 1, "微信未安装");
            return;
        }
        api.registerApp(ThirdPartConfig.getWxAppId());
        PayReq req = new PayReq();
        req.appId = ThirdPartConfig.getWxAppId();
        req.partnerId = order.getString("partnerid");
        req.prepayId = order.getString("prepayid");
        req.packageValue = order.getString("package");
        req.nonceStr = order.getString("noncestr");
        req.timeStamp = order.getString("timestamp");
        req.sign = order.getString("sign");
        api.sendReq(req);
    }

    public void release() {
        payCallback = null;
    }
}
