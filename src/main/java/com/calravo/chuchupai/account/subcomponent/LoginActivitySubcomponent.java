/*
 * A Dagger injector for LoginActivity. The Builder is seeded with the activity instance and builds
 * the injector for its members.
 */
package com.calravo.chuchupai.account.subcomponent;

import com.calravo.chuchupai.account.activity.LoginActivity;

import dagger.android.AndroidInjector;

public interface LoginActivitySubcomponent extends AndroidInjector<LoginActivity> {

    abstract class Builder extends AndroidInjector.Builder<LoginActivity> {
    }
}
