package com.calravo.chuchupai.upload.di;

import com.calravo.chuchupai.upload.UploadContract;
import com.calravo.chuchupai.upload.UploadImageActivity;

public class UploadModule {
    /**
     * Binds the upload activity itself as the View2 that the upload screen depends on.
     */
    UploadContract.View2 provideView(UploadImageActivity activity) {
        return activity;
    }
    
}
