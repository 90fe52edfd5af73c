/*
 * Static helper that sets a BaseMVPFragment's presenter from a provider, asking it once per call
 * and overwriting any earlier presenter.
 */
package com.priletor.core.mvp.v.fragment;

import com.priletor.core.mvp.presenter.BasePresenter;

import javax.inject.Provider;

/**
 * Fills the presenter of an injected fragment.
 */
public final class FragmentPresenterInjector {

    private FragmentPresenterInjector() {
    }

    public static <P extends BasePresenter> void injectPresenter(BaseMVPFragment<P> instance, Provider<P> presenterProvider) {
        instance.presenter = presenterProvider.get();
    }
}
