/*
 * Dagger members injector for WxModel; its only job is to hand BaseModel a Context from the stored
 * Provider.
 */
package com.calravo.chuchupai.wxapi.model;

import android.content.Context;

import com.priletor.core.mvp.model.BaseModelMembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WxModel_MembersInjector implements MembersInjector<WxModel> {
  private final Provider<Context> mContextProvider;
  public WxModel_MembersInjector(
      Provider<Context> mContextProvider) {
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<WxModel> create(Provider<Context> mContextProvider) {    return new WxModel_MembersInjector(mContextProvider);  }

  @Override
  public void injectMembers(WxModel instance) {
    // Refuses a null instance with a clear message instead of failing inside
    // BaseModelMembersInjector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Only the Context that BaseModel declares is injected; WxModel's own fields are set by its
    // constructor.
    BaseModelMembersInjector.injectContext(instance, mContextProvider);
  }
}
