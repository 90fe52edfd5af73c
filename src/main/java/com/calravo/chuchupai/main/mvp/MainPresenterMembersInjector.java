/*
 * Fills a MainPresenter's dependencies from six providers: the view, model and context through the
 * base presenter injector, the preference helper through the loading presenter injector, and then
 * the presenter's own preference store, cart requester and tab provider fields. The providers are
 * fixed at construction, and each injection asks them for values again.
 */
package com.calravo.chuchupai.main.mvp;

import android.content.Context;

import com.priletor.basebusiness.mvp.LoadingPresenterMembersInjector;
import com.priletor.core.data.preference.PreferenceHelper;
import com.priletor.core.mvp.presenter.BasePresenterMembersInjector;
import com.calravo.chuchupai.main.home.CartNumRequester;
import com.calravo.chuchupai.main.home.MainModel;
import com.calravo.chuchupai.main.home.TabConfigProvider;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class MainPresenterMembersInjector implements MembersInjector<MainPresenter> {
  private final Provider<MainView> viewProvider;
  private final Provider<MainModel> modelProvider;
  private final Provider<Context> contextProvider;
  private final Provider<PreferenceHelper> storageProvider;
  private final Provider<CartNumRequester> cartManagerProvider;
  private final Provider<TabConfigProvider> tabManagerProvider;

  public MainPresenterMembersInjector(
      Provider<MainView> viewProvider, 
      Provider<MainModel> modelProvider, 
      Provider<Context> contextProvider, 
      Provider<PreferenceHelper> storageProvider, 
      Provider<CartNumRequester> cartManagerProvider, 
      Provider<TabConfigProvider> tabManagerProvider) {  
    // These null checks run only with assertions enabled; otherwise a null provider shows up
    // later, when injectMembers calls it.
    assert viewProvider != null;
    this.viewProvider = viewProvider;  
    assert modelProvider != null;
    this.modelProvider = modelProvider;  
    assert contextProvider != null;
    this.contextProvider = contextProvider;  
    assert storageProvider != null;
    this.storageProvider = storageProvider;  
    assert cartManagerProvider != null;
    this.cartManagerProvider = cartManagerProvider;  
    assert tabManagerProvider != null;
    this.tabManagerProvider = tabManagerProvider;
  }

  public static MembersInjector<MainPresenter> create(
      Provider<MainView> viewProvider, 
      Provider<MainModel> modelProvider, 
      Provider<Context> contextProvider, 
      Provider<PreferenceHelper> storageProvider, 
      Provider<CartNumRequester> cartManagerProvider, 
      Provider<TabConfigProvider> tabManagerProvider) {  
    return new MainPresenterMembersInjector(viewProvider, modelProvider, contextProvider, storageProvider, cartManagerProvider, tabManagerProvider);
  }

  @Override
  public void injectMembers(MainPresenter instance) {  
    if (instance == null) {
      // A null target is rejected before any provider is called.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BasePresenterMembersInjector.injectView(
        instance, viewProvider);
    BasePresenterMembersInjector.injectModel(
        instance, modelProvider);
    BasePresenterMembersInjector.injectContext(
        instance, contextProvider);
    LoadingPresenterMembersInjector.injectHelper(
        instance, storageProvider);
    // This get is a separate call from the one made for the helper above; whether both return the
    // same object depends on the provider.
    instance.cacheManager = storageProvider.get();
    instance.cartManager = cartManagerProvider.get();
    // These three fields are package-private in MainPresenter, which lets this class in the same
    // package assign them directly.
    instance.tabManager = tabManagerProvider.get();
  }

}
