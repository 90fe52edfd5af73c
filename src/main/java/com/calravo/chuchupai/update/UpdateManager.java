/*
 * Drives the app update flow. checkUpdate queries the update service with partner metadata and
 * signed parameters, reports the outcome to the static UpdateCallback, records in AppPrefs whether
 * an update exists, and may open UpdateDialogActivity. downloadOrInstall first tries to install a
 * file already downloaded under the id stored in AppPrefs, if its MD5 matches. Otherwise it clears
 * the download-success flag and starts a new DownloadClient download, whose id replaces the stored
 * one. The stored id and the "key_is_apk_download_success" flag are shared with
 * UpdateDialogActivity and UpdateDownloadListener.
 */
package com.calravo.chuchupai.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.priletor.basebusiness.sign.SignUtils;
import com.calravo.chuchupai.AppApplication;
import com.calravo.chuchupai.AppHolder;
import com.calravo.chuchupai.R;
import com.calravo.chuchupai.business.repository.IApiService;
import com.calravo.chuchupai.download.sdm.DownloadClient;
import com.calravo.chuchupai.config.AppPrefs;
import com.calravo.chuchupai.utils.FileUtils;
import com.calravo.chuchupai.utils.UiUtils;
import com.calravo.core.utils.app.ApkUtils;
import com.calravo.core.utils.digest.Md5Utils;
import com.calravo.core.utils.log.LogUtils;
import com.calravo.core.utils.net.NetworkUtils;
import com.calravo.core.utils.prefs.PreferenceUtils;
import com.calravo.core.utils.text.StringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 升级工具类
 */
public class UpdateManager {

    /**
     * 升级信息回调
     */
    private static UpdateCallback listener;

    /**
     * 检查升级入口
     */
    public static void checkUpdate(Context context) {
        // The flag is set before the network check, so it is set even when the check ends at
        // onNetworkUnavailable.
        UpdateManager.setDialogShown(true);
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // The callback is static and may be null; each report to it is skipped in that case.
            if (listener != null) {
                listener.onNetworkUnavailable();
            }
        } else {
            requestUpdate(context);
        }
    }

    /**
     * 请求更新信息
     */
    private static void requestUpdate(final Context context) {
        IApiService service = AppHolder.getInstance().getNetworkClient()
                .createService("https://api.store.example/", IApiService.class);
        Map<String, String> data = new HashMap<>();

        // Partner name and id are read from manifest meta-data through the application context.
        data.put("app_partner_name",
                UiUtils.getMetaDataString(AppApplication.getAppContext(), "APP_PARTNER_NAME"));
        data.put("app_partner_id",
                UiUtils.getMetaDataString(AppApplication.getAppContext(), "APP_PARTNER_ID"));

        // The signing parameters are computed from the same map that is sent, so any new field
        // must be put in before this call; the request runs on io and results come back on the
        // main thread.
        service.updateApp(SignUtils.getSignParams(data), data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UpdateVersionResponse>() {
                    @Override
                    public void accept(UpdateVersionResponse updateVersionResponse) throws Exception {
                        onResponse(updateVersionResponse);
                    }

                    public void onResponse(UpdateVersionResponse result) {
                        handleResponse(result);
                    }

                    private void handleResponse(UpdateVersionResponse result) {
                        if (result != null) {
                            LogUtils.info(result.toString());
                            // A non-null result with a non-zero code reaches no callback and
                            // leaves the AppPrefs flag unchanged.
                            if (result.getCode() == 0) { // code = 0 并不一定代表有更新
                                // 必须要有更新的信息，在判断是否升级
                                if (result.getData() != null
                                        && result.getData().getUpgradeInfo() != null
                                        && result.getData().getUpgradeInfo().isHasUpdate()) {
                                    // The dialog opens when isUpdateIgnored returns true; that
                                    // value is UpdatePreferences.isIgnoreEnabled, which starts as
                                    // true.
                                    if (UpdateManager.isUpdateIgnored()) {
                                        showUpdateDialog(context, result);
                                    }
                                    if (listener != null) {
                                        listener.onUpdateAvailable(result);
                                    }
                                    // Stored in both branches, so AppPrefs always holds the result
                                    // of the latest code-0 response.
                                    AppPrefs.setHasVersionUpdate(context, true);
                                } else {
                                    if (listener != null) {
                                        listener.onNoUpdate(result);
                                    }
                                    AppPrefs.setHasVersionUpdate(context, false);
                                }
                            }
                        } else {
                            // A null result is reported the same way as a thrown error in the
                            // second consumer.
                            if (listener != null) {
                                listener.onRequestFailed();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onError(throwable);
                    }

                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.onRequestFailed();
                        }
                    }
                });
    }

    public static void ignoreVersion(Context context, UpdateVersionResponse updateData) {
        // What gets stored is the package MD5 from the upgrade info, so the response must carry
        // data and upgrade info.
        UpdatePreferences.saveIgnoredVersion(context, updateData.getData().getUpgradeInfo().getFileMd5());
    }

    /**
     * 展示升级窗体
     */
    public static void showUpdateDialog(Context context, UpdateVersionResponse updateData) {
        Intent intent = new Intent();
        intent.setClass(context, UpdateDialogActivity.class);
        intent.putExtra("update_data", updateData);
        // FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity context such as the application
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(-1, -1);
        }
        context.startActivity(intent);
    }

    /**
     * 是否忽略版本
     */
    public static boolean isUpdateIgnored() {
        return UpdatePreferences.isIgnoreEnabled();
    }

    /**
     * 设置是否显示窗体
     */
    public static void setDialogShown(boolean isShown) {
        UpdatePreferences.setDialogShown(isShown);
    }

    /**
     * 安装APK
     */
    public static void installPackage(Context context, File file) {
        ApkUtils.install(context, file);
    }

    /**
     * 下载或者安装APK
     * 1、若已经有下载好的APK：直接安装
     * 2、若没有下载过：下载APK
     * 3、若下载过，但是是上一个版本的，删除APK后，下载新的APK
     */
    public static void downloadOrInstall(final Context context,
                                         final UpdateVersionResponse updateData,
                                         final UpdateProgressListener progressListener) {

        // Both observeOn and subscribeOn name io, and the consumers are not moved back to the main
        // thread, so hashing, startDownload and install calls all run on an io thread.
        Observable.just(updateData)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .map(new Function() {
                    @Override
                    public Object apply(@NonNull Object o) throws Exception {
                        return checkInstalled((UpdateVersionResponse) o);
                    }

                    public UpdateVersionResponse checkInstalled(UpdateVersionResponse updateVersionResponse) {
                        //1、若已经有下载好的APK：直接安装
                        if (tryInstallExisting(context, updateData.getData().getUpgradeInfo().getFileMd5())) {
                            return null;
                        }

                        return updateVersionResponse;
                    }
                }).subscribe(new Consumer() {
            @Override
            public void accept(@NonNull Object result) throws Exception {
                onResult((UpdateVersionResponse) result);
            }

            public void onResult(UpdateVersionResponse result) {

                // 标识下载没有完成
                if (result != null) {
                    // Clears the success flag before a new download, so a reopened dialog offers
                    // download rather than install.
                    PreferenceUtils.put(context,
                            "key_is_apk_download_success", false);
                    startDownload(context, result, progressListener);
                } else {
                    // Resolves the stored download id to a path and installs that file, returning
                    // quietly when the id is 0 or the path is empty.
                    long id = AppPrefs.getAppDownloadId(context);
                    if (id == 0) {
                        return;
                    }

                    String path = DownloadClient.getInstance().with(context).getFilePath(id);
                    if (StringUtils.isEmpty(path)) {
                        return;
                    }

                    File apkFile = new File(path);
                    ApkUtils.install(context, apkFile);
                }
            }
        }, new Consumer() {
            @Override
            public void accept(@NonNull Object throwable) throws Exception {
                onError((Throwable)throwable);
            }

            public void onError(Throwable throwable) {
                LogUtils.info("update app failed:" + (throwable != null ? throwable.getMessage() : ""));
            }
        });

    }

    private static void startDownload(Context context, UpdateVersionResponse updateData,
                                      UpdateProgressListener progressListener) {
        // 3、若没有下载过，或是下载了但是是上一个版本的，下载APK
        UpdateDownloadListener listener = new UpdateDownloadListener(updateData);
        listener.setProgressListener(progressListener);
        // The file name is the package name plus ".apk", so each new download of the update uses
        // the same name.
        long downloadId = DownloadClient.getInstance()
                .with(context)
                .url(updateData.getData().getUpgradeInfo().getFileUrl())
                .fileName(context.getPackageName() + ".apk")
                .mimeType("application/vnd.android.package-archive")
                .notifyMode(0)
                .title(context.getResources().getString(R.string.app_name))
                .description(context.getResources().getString(R.string.app_name) + "下载中,请稍后")
                .start(listener);

        // The returned id replaces the stored one, and every later lookup of the downloaded file
        // goes through this id.
        AppPrefs.setAppDownloadId(context, downloadId);
    }

    /**
     * 安装已经下载的APK的包
     */
    private static boolean tryInstallExisting(Context context, String md5) {
        // An id of 0 means no download has been recorded yet.
        long id = AppPrefs.getAppDownloadId(context);
        if (id == 0) {
            return false;
        }

        String path = DownloadClient.getInstance().with(context).getFilePath(id);
        if (StringUtils.isEmpty(path)) {
            return false;
        }

        File apkFile = new File(path);
        // Installs only when the file exists and its MD5 matches case-insensitively; otherwise the
        // file is deleted and false makes the caller start a new download.
        if (apkFile.exists() && Md5Utils.getFileMd5(apkFile).toLowerCase().equals(md5.toLowerCase())) {
            installPackage(context, apkFile);
            return true;
        }
        FileUtils.deleteFile(apkFile);
        return false;
    }
}
