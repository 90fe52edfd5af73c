/*
 * Static helpers that set a BaseMVPActivity's two fragment injector fields from providers, one for
 * support-library fragments and one for framework fragments. Each call asks its provider once and
 * overwrites the field.
 */
package com.priletor.core.mvp.v.activity;

import android.support.v4.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

/**
 * Fills the fragment injectors of an injected screen.
 */
public final class DaggerActivity_MembersInjector {

    /**
     * Only static methods are offered, so no instance is ever made.
     */
    private DaggerActivity_MembersInjector() {
    }

    public static void injectSupportFragmentInjector(BaseMVPActivity<?> instance,
            Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
        instance.supportFragmentInjector = supportFragmentInjectorProvider.get();
    }

    public static void injectFrameworkFragmentInjector(BaseMVPActivity<?> instance,
            Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider) {
        instance.frameworkFragmentInjector = frameworkFragmentInjectorProvider.get();
    }
}
