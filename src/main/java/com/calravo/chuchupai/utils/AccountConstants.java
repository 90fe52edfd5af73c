/*
 * Names the two authentication flows, binding an account or logging in, as enum constants.
 */
package com.calravo.chuchupai.utils;

public interface AccountConstants {
    static enum AuthType
    { 
        /**
         * 绑定帐号
         */
        BIND_ACCOUNT,
        
        /**
         * 登录
         */
        LOGIN_IN;
    }
}
