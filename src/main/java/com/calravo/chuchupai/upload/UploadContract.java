/*
 * Declares the two MVP roles of the upload flow: the loading callback that upload results are
 * reported to, implemented by UploadPresenter, and the view that can be asked to open the photo
 * picker.
 */
package com.calravo.chuchupai.upload;

import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.mvp.MvpContract;

import java.util.ArrayList;

public interface UploadContract {
    interface UploadCallback extends MvpContract.LoadingView<BlankResponse> {

        void onUploadSuccess(ArrayList<String> mUploadSuccessImgs);

        void onUploadFailed();

    }

    interface UploadView extends MvpContract.BaseView {
        void openPhotoPicker();
    }
}
