package com.calravo.chuchupai.upload.di;

import com.calravo.chuchupai.upload.UploadContract;
import com.calravo.chuchupai.upload.UploadImageActivity;

public class UploadModule {
    /**
     * Binds the upload activity itself as the UploadView that the upload screen depends on.
     */
    UploadContract.UploadView provideView(UploadImageActivity activity) {
        return activity;
    }
    
}
