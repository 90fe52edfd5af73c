/*
 * Supplies the UploadView to the dependency graph by pairing an UploadModule with a provider of
 * the upload activity. Each get() pulls the activity from the provider and hands it to
 * provideView.
 */
package com.calravo.chuchupai.upload.di;

import com.calravo.chuchupai.upload.UploadContract;
import com.calravo.chuchupai.upload.UploadImageActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory that asks the module for UploadView on every get(), passing the activity taken from
 * activityProvider.
 */
public final class UploadModule_ProvideViewFactory implements Factory<UploadContract.UploadView> {
  private static final boolean $assertionsOff;
  
  private final UploadModule module;

  private final Provider<UploadImageActivity> activityProvider;

  static {
    // Because this flag is fixed at true, the constructor's null checks never throw.
    $assertionsOff = true;
  }

  @Override
  public UploadContract.UploadView get() {
    return provideViewInstance();
  }

  public UploadModule_ProvideViewFactory(UploadModule module, Provider<UploadImageActivity> activityProvider) {  
    if (!$assertionsOff && module == null) {
      throw new AssertionError();
    }
    this.module = module;
    if (!$assertionsOff && activityProvider == null) {
      throw new AssertionError();
    }
    this.activityProvider = activityProvider;
  }

  public static Factory<UploadContract.UploadView> create(UploadModule module, Provider<UploadImageActivity> activityProvider) {  
    return new UploadModule_ProvideViewFactory(module, activityProvider);
  }

  public UploadContract.UploadView provideViewInstance() {    
    // A null result is rejected with a NullPointerException carrying this message, so callers of
    // get() never receive null.
    return Preconditions.checkNotNull(module.provideView(activityProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
