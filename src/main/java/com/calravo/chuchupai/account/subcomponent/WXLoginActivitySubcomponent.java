/*
 * A Dagger injector for WXLoginActivity. The Builder is seeded with the activity instance and
 * builds the injector for its members.
 */
package com.calravo.chuchupai.account.subcomponent;

import com.calravo.chuchupai.account.activity.WXLoginActivity;

import dagger.android.AndroidInjector;

public interface WXLoginActivitySubcomponent extends AndroidInjector<WXLoginActivity> {

    abstract class Builder extends AndroidInjector.Builder<WXLoginActivity> {
    }
}
