/*
 * Provides LoginView for the password login screen by returning the LoginActivity itself.
 */
package com.calravo.chuchupai.account.module;

import com.calravo.chuchupai.account.activity.LoginActivity;
import com.calravo.chuchupai.account.auth.LoginView;

public class LoginModule {

    LoginView provideView(LoginActivity activity) {
        return activity;
    }
}
