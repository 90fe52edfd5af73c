/*
 * Sets a BaseMVPActivity's presenter from a provider, asking it once per call; the shared type
 * parameter keeps the presenter type matching the screen's.
 */
package com.priletor.core.mvp.v.activity;

import com.priletor.core.mvp.presenter.BasePresenter;

import javax.inject.Provider;

/**
 * Fills the presenter of an injected screen.
 */
public final class MvpActivity_MembersInjector {

    private MvpActivity_MembersInjector() {
    }

    public static <P extends BasePresenter> void injectPresenter(BaseMVPActivity<P> instance, Provider<P> presenterProvider) {
        instance.presenter = presenterProvider.get();
    }
}
