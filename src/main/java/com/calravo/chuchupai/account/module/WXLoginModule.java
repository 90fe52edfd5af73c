/*
 * Provides LoginView for the WeChat login screen by returning the WXLoginActivity itself.
 */
package com.calravo.chuchupai.account.module;

import com.calravo.chuchupai.account.activity.WXLoginActivity;
import com.calravo.chuchupai.account.auth.LoginView;

public class WXLoginModule {

    LoginView provideView(WXLoginActivity activity) {
        return activity;
    }
}
