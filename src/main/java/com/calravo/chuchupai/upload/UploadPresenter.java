/*
 * Collects picked files, starts their upload through UploadModel, and closes the hosting activity
 * with the result. Images go through addImage, which compresses files over 500 KB off the main
 * thread, then into selectedFiles; when the list reaches maxCount, set beforehand by the activity,
 * all of them upload together as type 1. Videos bypass the list, are capped at 20 MB, and upload
 * alone as type 2. On success the URLs go back under "mUploadSuccessImgs" with RESULT_OK; on
 * failure a toast is shown. In both cases the activity finishes.
 */
package com.calravo.chuchupai.upload;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.mvp.BaseLoadingPresenter;
import com.calravo.core.utils.collection.CollectionUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UploadPresenter extends BaseLoadingPresenter<UploadContract.UploadView, UploadModel, BlankResponse> implements UploadContract.UploadCallback {

    /**
     * Returned by reference so the activity can clear it before handling a new pick.
     */
    private List<File> selectedFiles = new ArrayList<>();

    public List<File> getSelectedFiles() {
        return selectedFiles;
    }

    @SuppressLint("CheckResult")
    public void addImage(final File file) {
        // GIF paths are matched case-sensitively by suffix, so ".gif" is rejected with a toast and
        // never added.
        if (file.getAbsolutePath().endsWith(".gif")) {
            showToast("");
            return;
        }

        //超过500k  就需要压缩一下
        if (file.length() > 500 * 1024 && !file.getAbsolutePath().endsWith(".gif")) {
            Observable.just(file)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .map(new Function() {
                        @Override
                        public Object apply(Object o) throws Exception {
                            return compressFile((File) o);
                        }

                        public File compressFile(File source) throws Exception {
                            return top.zibin.luban.Luban.with(getContext()).load(source)
                                    .get(source.getAbsolutePath());
                        }
                    })
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            handleCompressed((File) o);
                        }

                        public void handleCompressed(File compressed) {

                            // The compressed file is kept only when it is non-empty and smaller
                            // than the original. Otherwise, and on any compression error, the
                            // original is added, so each image reaches addToSelected exactly once.
                            if (compressed != null && compressed.length() > 0 && compressed.length() < file.length()) {
                                addToSelected(compressed);
                            } else {
                                addToSelected(file);
                            }
                        }
                    }, new Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            handleCompressError((Throwable) o);
                        }

                        public void handleCompressError(Throwable error) {
                            addToSelected(file);
                        }


                    });
        } else {
            addToSelected(file);
        }
    }

    /**
     * Upload starts when the size equals maxCount. Compression is asynchronous, so files can be
     * added in a different order than they were picked.
     */
    private void addToSelected(File file) {
        selectedFiles.add(file);
        if (selectedFiles.size() == maxCount) {
            uploadAll();
        }
    }

    private int maxCount;

    public void uploadAll() {
        if (!CollectionUtils.isEmpty(selectedFiles)) {
            mModel.uploadFiles(1, selectedFiles);
        }
    }


    @Override
    public void onUploadSuccess(ArrayList<String> mUploadSuccessImgs) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("mUploadSuccessImgs", mUploadSuccessImgs);
        intent.putExtras(bundle);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void onUploadFailed() {
        showToast("上传失败，请检查您的网络连接");
        getActivity().finish();
    }

    public void uploadVideo(File file) {
        if (file == null) {
            showToast("");
            return;
        }
        //视频大小限制
        if (file.length() > 20 * 1024 * 1024) {
            showToast("请重新选择,视频最大为20MB");
            getActivity().finish();
            return;
        }

        mModel.uploadFiles(2, Collections.singletonList(file));
    }

    public void setMaxCount(int count) {
        this.maxCount = count;
    }
}
