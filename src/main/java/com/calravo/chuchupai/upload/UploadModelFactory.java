package com.calravo.chuchupai.upload;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class UploadModelFactory implements Factory<UploadModel> {
    private final MembersInjector<UploadModel> modelProvider;

    public UploadModelFactory(MembersInjector<UploadModel> modelProvider) {
        assert modelProvider != null;
        this.modelProvider = modelProvider;
    }

    @Override
    public UploadModel get() {
        return provideInstance();
    }

    public UploadModel provideInstance() {
        return MembersInjectors.injectMembers(this.modelProvider, new UploadModel());
    }

    public static Factory<UploadModel> create(MembersInjector<UploadModel> modelProvider) {
        return new UploadModelFactory(modelProvider);
    }
}
