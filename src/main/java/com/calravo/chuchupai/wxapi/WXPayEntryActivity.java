/*
 * Receives WeChat payment results and passes them to the PayCallback held by PayManager. Only
 * responses of the pay-by-WeChat type are mapped, to failure, cancel or success. Any other type is
 * just logged. After each response, of any type, the activity finishes and applies the page
 * transition.
 */
package com.calravo.chuchupai.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calravo.chuchupai.R;
import com.calravo.chuchupai.pay.PayCallback;
import com.calravo.chuchupai.pay.PayManager;
import com.calravo.chuchupai.thirdpart.ThirdPartConfig;
import com.calravo.chuchupai.utils.UiUtils;
import com.calravo.core.utils.log.LogUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付
 */

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpay);
        LogUtils.debug(TAG, "onCreate ");
        // This instance is created without the signature-check flag, and, unlike the login
        // activity, without registerApp.
        api = WXAPIFactory.createWXAPI(this, ThirdPartConfig.getWxAppId());
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.debug(TAG, "onDestroy ");
        if (api != null) {
            api.detach();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.debug(TAG, "onNewIntent");
        // setIntent keeps getIntent() in step with the response now being handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.debug(TAG, "onPayFinish, errCode = " + resp.errCode + "------>" + resp.getType());

        // The callback is read when the response arrives, not when the activity is created. If
        // none is registered, results are dropped, but the activity still finishes.
        PayCallback mCallback = PayManager.getInstance().getPayCallback();
        //resp.getType()等于ConstantsAPI.COMMAND_PAY_BY_WX 说明是微信支付的回调
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {// 微信
            switch (resp.errCode) {
                // Unsupported, denied, send-failed and common errors are reported alike, with
                // channel "WXPAY" and code 1. Unknown codes in the default branch use the same
                // code with a different message.
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                case BaseResp.ErrCode.ERR_COMM:
                    // 支付失败
                    if (mCallback != null) {
                        mCallback.onPayFailed("WXPAY", 1, "微信支付失败");
                    }
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    // 用户取消支付
                    if (mCallback != null) {
                        mCallback.onPayCancel("用户取消微信支付");
                    }
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    // 支付成功
                    if (mCallback != null) {
                        mCallback.onPaySuccess("WXPAY", "微信支付成功");
                    }
                    break;
                default:
                    if (mCallback != null) {
                        mCallback.onPayFailed("WXPAY", 1, "微信支付发生未知错误");
                    }
                    break;
            }
        }
        // Finishing sits outside the type check, so the activity always closes after one response,
        // even one it does not map.
        finish();
        UiUtils.overridePageTransition(this, true);
    }
}
