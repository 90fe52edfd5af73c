/*
 * A static helper that sets a model's protected context from a Provider, calling get once at
 * injection time.
 */
package com.priletor.core.mvp.model;

import android.content.Context;

import javax.inject.Provider;

/**
 * Fills the members every model has.
 */
public final class BaseModelMembersInjector {

    private BaseModelMembersInjector() {
    }

    public static void injectContext(BaseModel<?> instance, Provider<Context> contextProvider) {
        instance.mContext = contextProvider.get();
    }
}
