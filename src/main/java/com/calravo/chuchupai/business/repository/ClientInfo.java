/*
 * Assembles a JSON snapshot of the app, device, network, push token and signed-in account for use
 * as client info. Each call builds a fresh AndroidClientInfo from the application context,
 * preferences, AccountStore and device helpers, then serializes it with fastjson. Nothing is
 * cached, so the values reflect the moment of the call.
 */
package com.calravo.chuchupai.business.repository;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calravo.chuchupai.AppApplication;
import com.calravo.chuchupai.AppHolder;
import com.calravo.chuchupai.config.AppPrefs;
import com.calravo.chuchupai.domain.AndroidClientInfo;
import com.calravo.chuchupai.utils.UiUtils;
import com.calravo.chuchupai.utils.DeviceUtils;
import com.calravo.chuchupai.account.session.AccountStore;
import com.priletor.core.channel.ChannelUtils;
import com.priletor.core.statusbar.StatusBarUtils;
import com.calravo.core.utils.net.NetworkUtils;

/**
 * 用于拼client_info
 */

public class ClientInfo {
    public static String buildClientInfoJson() {
        AndroidClientInfo clientInfo = new AndroidClientInfo();
        clientInfo.setPlatform("android");
        clientInfo.setPackageName(UiUtils.getAppPackageName());
        clientInfo.setVersion(DeviceUtils.getVersionName(AppApplication.getAppContext()));
        clientInfo.setChannel(ChannelUtils.getChannel());
        clientInfo.setImei(DeviceUtils.getDeviceId(AppApplication.getAppContext()));
        // The user id comes from the "uid" preference and falls back to "0" when that key is
        // absent. It is read separately from the AccountStore uid set below.
        clientInfo.setUserId(AppHolder.getInstance().getPreferenceHelper().getString("uid", "0"));
        clientInfo.setXingeToken(AppPrefs.getPushToken(AppApplication.getAppContext()));
        clientInfo.setSdkVersion(Build.VERSION.RELEASE);
        clientInfo.setNet(NetworkUtils.getNetworkType(AppApplication.getAppContext()));
        clientInfo.setScreen(StatusBarUtils.getScreenSize());
        // Joins brand and model with one space, so brand "A" and model "B" give "A B".
        clientInfo.setDeviceBrand(TextUtils.concat(DeviceUtils.getBrand(), " ", DeviceUtils.getModel()).toString());
        clientInfo.setM_cck_access_token(AccountStore.getToken());
        clientInfo.setAccess_token(AccountStore.getWxToken());
        clientInfo.setUid(AccountStore.getUid());
        clientInfo.setCck_uid(AccountStore.getCckUid());
        return JSON.toJSONString(clientInfo);
    }

}
