/*
 * Builds the profile from a WeChat user reply, copying nickname, sex as gender and headimgurl as
 * avatar. It has no setters, so the values are fixed once built.
 */
package com.calravo.chuchupai.wxapi.domain;

import java.io.Serializable;

/**
 * The WeChat profile as the shop's server takes it.
 */
public class UserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String nickname;
    private int gender;
    private String avatar;

    /**
     * info must not be null; gender keeps WeChat's numeric code unchanged, such as 1 for male, 2
     * for female and 0 for unknown.
     */
    public UserInfo(WXUserInfo info) {
        nickname = info.getNickname();
        gender = info.getSex();
        avatar = info.getHeadimgurl();
    }

    public String getNickname() {
        return nickname;
    }

    public int getGender() {
        return gender;
    }

    public String getAvatar() {
        return avatar;
    }
}
