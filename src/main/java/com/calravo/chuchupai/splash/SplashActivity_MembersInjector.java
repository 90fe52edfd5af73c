/*
 * Fills the splash activity's injected fields from four providers. The two fragment injectors and
 * the presenter go through the base activity injectors, and the preference helper is assigned
 * directly into the package-visible prefs field. The constructor and create only store the
 * providers; nothing is fetched until injectMembers runs, and each call asks every provider again.
 */
package com.calravo.chuchupai.splash;

import android.support.v4.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import com.priletor.core.data.preference.PreferenceHelper;
import com.priletor.core.mvp.v.activity.DaggerActivity_MembersInjector;
import com.priletor.core.mvp.v.activity.MvpActivity_MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
    private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjector;
    private final Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjector;
    private final Provider<SplashPresenter> presenterProvider;
    private final Provider<PreferenceHelper> prefsProvider;

    public SplashActivity_MembersInjector(
            Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjector,
            Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjector,
            Provider<SplashPresenter> presenterProvider,
            Provider<PreferenceHelper> prefsProvider) {
        // These null checks run only when assertions are enabled; otherwise a null provider is
        // stored as is.
        assert supportFragmentInjector != null;
        this.supportFragmentInjector = supportFragmentInjector;
        assert frameworkFragmentInjector != null;
        this.frameworkFragmentInjector = frameworkFragmentInjector;
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
        assert prefsProvider != null;
        this.prefsProvider = prefsProvider;
    }

    public static MembersInjector<SplashActivity> create(
            Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjector,
            Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjector,
            Provider<SplashPresenter> presenterProvider,
            Provider<PreferenceHelper> prefsProvider) {
        return new SplashActivity_MembersInjector(supportFragmentInjector, frameworkFragmentInjector, presenterProvider, prefsProvider);
    }

    @Override
    public void injectMembers(SplashActivity instance) {
        if (instance == null)
            throw new NullPointerException("Cannot inject members into a null reference");

        // Superclass members are injected before the activity's own prefs field.
        DaggerActivity_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjector);
        DaggerActivity_MembersInjector.injectFrameworkFragmentInjector(instance, frameworkFragmentInjector);
        MvpActivity_MembersInjector.injectPresenter(instance, presenterProvider);
        // prefs has package access, so this class in the same package can assign it; jumpToNext
        // reads it, so it must be set before the jump runs.
        instance.prefs = prefsProvider.get();
    }
}
