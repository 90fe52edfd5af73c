/*
 * Holds what a login answer carries: the access token and the user info bean, on top of the
 * BaseData fields.
 */
package com.calravo.chuchupai.account.domain;

import com.calravo.chuchupai.domain.base.BaseData;

public class LoginData extends BaseData {

    /**
     * Fixed so serialized copies stay readable while the fields are unchanged.
     */
    private static final long serialVersionUID = 1L;

    private String access_token;
    private UserInfoBean user_info;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfoBean user_info) {
        this.user_info = user_info;
    }
}
