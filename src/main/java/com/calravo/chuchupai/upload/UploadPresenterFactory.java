package com.calravo.chuchupai.upload;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class UploadPresenterFactory implements Factory<UploadPresenter> {
    private final MembersInjector<UploadPresenter> presenterProvider;

    public UploadPresenterFactory(MembersInjector<UploadPresenter> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public UploadPresenter get() {
        return provideInstance();
    }

    public UploadPresenter provideInstance() {
        return MembersInjectors.injectMembers(this.presenterProvider, new UploadPresenter());
    }

    public static Factory<UploadPresenter> create(MembersInjector<UploadPresenter> presenterProvider) {
        return new UploadPresenterFactory(presenterProvider);
    }
}
