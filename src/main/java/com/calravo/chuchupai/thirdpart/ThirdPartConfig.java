package com.calravo.chuchupai.thirdpart;

import android.content.Context;

import com.calravo.chuchupai.AppApplication;
import com.calravo.chuchupai.utils.UiUtils;
import com.priletor.security.encryption.EncryptionHelper;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The WeChat app id (from the manifest's WX_APP_ID) and secret (from the app's secrets), and
 * whether WeChat is installed.
 */
public class ThirdPartConfig {

    public static String getWxAppId() {
        return UiUtils.getMetaDataString(AppApplication.getAppContext(), "WX_APP_ID");
    }

    public static String getAppSecret() {
        return EncryptionHelper.getSecret("WX_APP_SECRET");
    }

    public static boolean isWxInstalled(Context context) {
        return WXAPIFactory.createWXAPI(context, getWxAppId(), false).isWXAppInstalled();
    }
}
