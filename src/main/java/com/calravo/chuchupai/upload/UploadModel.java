/*
 * Sends the files to the server. Each file becomes a signed multipart request, all requests are
 * merged with at most three running at once, and URLs from successful replies are collected. The
 * watermark flag comes from the same "query" JSON the activity reads and is sent with every
 * request. Results go to mModelCallback: one onUploadSuccess with all collected URLs, or
 * onUploadFailed when none succeeded or any request errored.
 */
package com.calravo.chuchupai.upload;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.mvp.BaseNetworkPresenter;
import com.calravo.chuchupai.business.repository.IApiService;
import com.calravo.core.utils.collection.CollectionUtils;
import com.calravo.core.utils.hash.HashUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UploadModel extends BaseNetworkPresenter<UploadContract.UploadCallback, BlankResponse> {

    /**
     * This is 0 when the query lacks isWatermark; it is sent as a decimal string with each upload.
     */
    private int watermark;

    @Override
    public boolean onInitArguments(Bundle resultArgs) {
        // Every path still calls the base onInitArguments so its setup runs. Only the watermark
        // read is skipped when the arguments or the query are missing.
        if (resultArgs == null) {
            return super.onInitArguments(null);
        }

        JSONObject params = JSON.parseObject(resultArgs.getString("query"));
        if (params == null) {
            return super.onInitArguments(resultArgs);
        }
        watermark = params.getIntValue("isWatermark");
        return super.onInitArguments(resultArgs);
    }

    /**
     * type为1时上传图片,否则上传视频
     *
     * @param files
     */
    @SuppressLint("CheckResult")
    public void uploadFiles(int type, List<File> files) {
        if (mModelCallback != null) {
            mModelCallback.showLoading();
        }
        // This list is shared by all requests and filled on the main thread by onNext, so it holds
        // URLs in completion order, not file order.
        final ArrayList<String> mUploadSuccessImgs = new ArrayList<>();
        List observableList = new ArrayList<>();
        for (final File file : files) {
            Map<String, String> map = new HashMap<>();
            // Each request carries its own timestamp in seconds, and the sign is HashUtils.hash
            // applied twice to that timestamp's string, so the sign depends only on the time.
            long time = System.currentTimeMillis() / 1000;
            map.put("type", "android");
            map.put("isWatermark", watermark + "");
            map.put("timestamp", time + "");
            map.put("sign", HashUtils.hash(HashUtils.hash(time + "")));
            // The file is sent as raw octet-stream under the form field "dataStream" with its own
            // name. A type of 1 selects the image endpoint; any other type selects the video
            // endpoint.
            RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            MultipartBody.Part photo = MultipartBody.Part.createFormData("dataStream", file.getName(), fileBody);
            String url;
            if (type == 1) {
                url = "https://api.media.example/Image/imageUpload/";
            } else {
                url = "https://api.media.example/Image/videoUpload/";
            }
            observableList.add(networkClient.createService(url, IApiService.class).uploadImages(url, map, photo));
        }

        // mergeDelayError runs up to three uploads at once and holds back any error until every
        // request has finished. If any request fails, onError is called instead of onComplete.
        Observable.mergeDelayError(observableList, 3)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                               @Override
                               public void onSubscribe(Disposable disposable) {

                               }

                               @Override
                               public void onNext(Object value) {
                                   handleResponse((UploadImageResponse) value);
                               }

                               // A reply counts only if it is successful and has data. The image
                               // URL is used when present, and the video URL only when the image
                               // URL is empty. Null or unsuccessful replies add nothing.
                               public void handleResponse(UploadImageResponse mUploadImageResponse) {
                                   if (mUploadImageResponse != null) {
                                       if (mUploadImageResponse.isSuccess() && mUploadImageResponse.hasData()) {
                                           if (!TextUtils.isEmpty(mUploadImageResponse.getData().getImgUrl())) {
                                               mUploadSuccessImgs.add(mUploadImageResponse.getData().getImgUrl());
                                           } else if (!TextUtils.isEmpty(mUploadImageResponse.getData().getVideoUrl())) {
                                               mUploadSuccessImgs.add(mUploadImageResponse.getData().getVideoUrl());
                                           }
                                       }
                                   }
                               }


                               @Override
                               public void onError(Throwable e) {
                                   // Both terminal paths do nothing when no callback is attached;
                                   // otherwise they dismiss the loading state before reporting.
                                   if (mModelCallback == null) {
                                       return;
                                   }
                                   mModelCallback.dismissLoading();
                                   mModelCallback.onUploadFailed();
                               }

                               @Override
                               public void onComplete() {
                                   if (mModelCallback == null) {
                                       return;
                                   }
                                   mModelCallback.dismissLoading();
                                   // An empty list, for example when all three replies were
                                   // unsuccessful, is reported as a failure, not as a success.
                                   if (!CollectionUtils.isEmpty(mUploadSuccessImgs)) {
                                       mModelCallback.onUploadSuccess(mUploadSuccessImgs);
                                   } else {
                                       mModelCallback.onUploadFailed();
                                   }

                               }
                           }

                );
    }
}
