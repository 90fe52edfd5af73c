/*
 * Static helper that sets a BaseMVPFragment's package-visible child fragment injector from a
 * provider; that field is what the fragment returns from supportFragmentInjector to its child
 * fragments.
 */
package com.priletor.core.mvp.v.fragment;

import android.support.v4.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

/**
 * Fills the child fragment injector of an injected fragment.
 */
public final class DaggerFragmentInjector {

    private DaggerFragmentInjector() {
    }

    public static void injectChildFragmentInjector(BaseMVPFragment<?> instance,
            Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider) {
        instance.childFragmentInjector = childFragmentInjectorProvider.get();
    }
}
