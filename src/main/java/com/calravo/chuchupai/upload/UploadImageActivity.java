/*
 * Screen that opens a photo picker right away, turns each picked entry into a local file, and
 * hands it to UploadPresenter for image or video upload. Arguments arrive as a JSON string under
 * "query" and set the picker limit and whether images or videos are shown. onActivityResult then
 * resets the presenter's selection, sets how many files it should expect, and feeds each file
 * through handleSelectedUri. Tapping the background layout closes the screen.
 */
package com.calravo.chuchupai.upload;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.priletor.basebusiness.mvp.BaseActivity;
import com.priletor.photopicker.PhotoPicker;
import com.priletor.photopicker.entity.Photo;
import com.calravo.chuchupai.R;
import com.calravo.core.utils.collection.CollectionUtils;
import com.calravo.core.utils.log.LogUtils;
import com.calravo.core.utils.text.StringUtils;
import com.calravo.core.utils.uri.UriUtils;

import java.io.File;
import java.util.ArrayList;

public class UploadImageActivity extends BaseActivity<UploadPresenter> implements UploadContract.UploadView {

    private final String TAG = UploadImageActivity.class.getSimpleName();
    private FrameLayout bgUploadLayout;
    /**
     * Both stay 0 when the arguments or the query JSON are missing. A sourceType of 0 enables
     * images in the picker and 1 enables videos.
     */
    private int maxImgNum;
    private int sourceType;

    @Override
    public void initArguments(Bundle arguments, boolean isSaveInstanceState) {
        super.initArguments(arguments, isSaveInstanceState);
        if (arguments == null) {
            return;
        }
        JSONObject params = JSON.parseObject(arguments.getString("query"));
        if (params == null) {
            return;
        }
        maxImgNum = params.getIntValue("max_img_num");
        sourceType = params.getIntValue("source_type");
    }

    @Override
    public void initViews() {
        bgUploadLayout = findViewById(R.id.bg_upload);
        // The picker is started as soon as the views are bound, and its result comes back through
        // onActivityResult with PhotoPicker.REQUEST_CODE.
        openPhotoPicker();
    }

    @Override
    public void openPhotoPicker() {
        PhotoPicker.builder().setPhotoCount(maxImgNum).setShowImage(sourceType == 0).setShowCamera(false).setPreviewEnabled(false).setShowVideo(sourceType == 1).setGridColumnCount(4).setShowGif(true).start(getActivity());

    }

    @Override
    public void setListeners() {
        bgUploadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.debug(TAG, "activity callback success||requestCode :" + requestCode + "||resultCode:" + resultCode);
        switch (requestCode) {
            // 选择了相册里的图片
            case PhotoPicker.REQUEST_CODE:
                // A null result intent closes the screen without any upload.
                if (data == null) {
                    finish();
                    return;
                }
                //获取返回的图片信息
                final ArrayList<Photo> selectedImages = (ArrayList<Photo>) data.getSerializableExtra(PhotoPicker.EXTRA_SELECTED_PHOTOS);
                //判空操作
                if (CollectionUtils.isEmpty(selectedImages)) { // 没有选择任何图片
                    finish();
                    break;
                }
                // initPresenter must run before presenter is used below. The expected count is the
                // number picked, which addToSelected compares against to start the batch upload.
                // Clearing drops files left from any earlier pick.
                initPresenter();
                //设置选中图片的数量
                presenter.setMaxCount(selectedImages.size());
                presenter.getSelectedFiles().clear();
                //处理选中的图片或者视频
                if (selectedImages.get(0).getType().equals(Photo.MIMETYPE.IMAGE)) {
                    for (Photo photo : selectedImages) {
                        handleSelectedUri(Uri.parse(photo.getPath()));
                    }
                } else if (selectedImages.get(0).getType().equals(Photo.MIMETYPE.VIDEO)) {
                    handleSelectedUri(Uri.parse(selectedImages.get(0).getPath()));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Resolves the URI to a filesystem path with UriUtils, then routes by extension. IMAGE goes to
     * addImage, which batches; VIDEO goes straight to uploadVideo; any other type is ignored. A
     * path that does not exist shows a toast and closes the screen.
     */
    private void handleSelectedUri(Uri uri) {
        if (uri == null){
            return;
        }
        String path = UriUtils.getPath(this, uri);
        if (StringUtils.isEmpty(path)) {
            LogUtils.warn(TAG, "path is empty");
            return;
        }
        File file = new File(path);
        if (file != null && file.exists()) {
            int fileType = ExtensionTypeMapper.getFileType(file);
            if (fileType == ExtensionTypeMapper.IMAGE) {
                LogUtils.debug(TAG, "fileType :ExtensionTypeMapper.IMAGE" + file);
                presenter.addImage(file);
            } else if (fileType == ExtensionTypeMapper.VIDEO) {
                LogUtils.debug(TAG, "fileType :ExtensionTypeMapper.VIDEO" + file);
                presenter.uploadVideo(file);
            }
        } else {
            showToast("");
            getActivity().finish();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_upload_image;
    }
}
