/*
 * Supplies the BindPhoneView dependency by returning the FindPasswordActivity itself, so the
 * presenter talks to that activity through the interface.
 */
package com.calravo.chuchupai.account.module;

import com.calravo.chuchupai.account.activity.FindPasswordActivity;
import com.calravo.chuchupai.account.auth.BindPhoneView;

public class FindPasswordModule {

    BindPhoneView provideView(FindPasswordActivity activity) {
        return activity;
    }
}
