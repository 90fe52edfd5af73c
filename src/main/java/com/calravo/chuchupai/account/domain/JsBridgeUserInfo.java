/*
 * Serializable pair of the app's UserInfoBean and the WeChat WXUserInfo.
 * AccountStore.saveLoginData fills both fields and stores the result as JSON under
 * "bridge_user_info_key".
 */
package com.calravo.chuchupai.account.domain;

import com.calravo.chuchupai.wxapi.domain.WXUserInfo;

import java.io.Serializable;

//Be a business wrap of UserInfo and WXUserInfo
public class JsBridgeUserInfo implements Serializable {

    private static final long serialVersionUID = 2576470648955381288L;
    private UserInfoBean userInfo;
    private WXUserInfo weChatUserInfo;

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public WXUserInfo getWeChatUserInfo() {
        return weChatUserInfo;
    }

    public void setWeChatUserInfo(WXUserInfo weChatUserInfo) {
        this.weChatUserInfo = weChatUserInfo;
    }
}
