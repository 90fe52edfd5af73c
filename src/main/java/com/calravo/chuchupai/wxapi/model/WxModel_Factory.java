/*
 * Dagger factory that builds each WxModel with the no-argument constructor and then runs the
 * members injector on it, so the callback is not set and must be given later through
 * setCallBackListener.
 */
package com.calravo.chuchupai.wxapi.model;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class WxModel_Factory implements Factory<WxModel> {
  private final MembersInjector<WxModel> wxModelMembersInjector;

  public WxModel_Factory(MembersInjector<WxModel> wxModelMembersInjector) {
    this.wxModelMembersInjector = wxModelMembersInjector;
  }

  @Override
  public WxModel get() {
    // Injection runs after construction, so init has already set the network client.
    return MembersInjectors.injectMembers(
        wxModelMembersInjector, new WxModel());
  }

  public static Factory<WxModel> create(MembersInjector<WxModel> wxModelMembersInjector) {    return new WxModel_Factory(wxModelMembersInjector);  }
}
