/*
 * A Dagger AndroidInjector for FindPasswordActivity. Its Builder takes the activity as the seed
 * instance and builds the injector that fills that activity's injected members.
 */
package com.calravo.chuchupai.account.subcomponent;

import com.calravo.chuchupai.account.activity.FindPasswordActivity;

import dagger.android.AndroidInjector;

public interface FindPasswordActivitySubcomponent extends AndroidInjector<FindPasswordActivity> {

    abstract class Builder extends AndroidInjector.Builder<FindPasswordActivity> {
    }
}
