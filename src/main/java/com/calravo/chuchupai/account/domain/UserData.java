/*
 * Holds a token, a cck_uid, an mKey and a url on top of the BaseData fields, each with a plain
 * getter and setter.
 */
package com.calravo.chuchupai.account.domain;

import com.calravo.chuchupai.domain.base.BaseData;

public class UserData extends BaseData {

    private static final long serialVersionUID = 1L;

    private String token;
    private String cck_uid;
    private String mKey;
    private String url;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCck_uid() {
        return cck_uid;
    }

    public void setCck_uid(String cck_uid) {
        this.cck_uid = cck_uid;
    }

    /**
     * The getter and setter keep the field's mKey spelling, giving getmKey and setmKey.
     */
    public String getmKey() {
        return mKey;
    }

    public void setmKey(String mKey) {
        this.mKey = mKey;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
