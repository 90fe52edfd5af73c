/*
 * Receives download callbacks for one update package, passes progress and completion on to an
 * optional UpdateProgressListener, and then deals with the file. On completion it looks up the
 * downloaded file by download id and compares its MD5 with the MD5 in the upgrade info. It
 * installs the file on a match and deletes it otherwise. On failure it deletes whatever file the
 * id resolves to. Both file tasks run in a one-item RxJava chain on the io scheduler, and their
 * errors are only logged.
 */
package com.calravo.chuchupai.update;

import com.calravo.chuchupai.AppApplication;
import com.calravo.chuchupai.download.sdm.DownloadClient;
import com.calravo.chuchupai.download.sdm.listener.DownloadListener;
import com.calravo.chuchupai.utils.FileUtils;
import com.calravo.core.utils.app.ApkUtils;
import com.calravo.core.utils.digest.Md5Utils;
import com.calravo.core.utils.log.LogUtils;
import com.calravo.core.utils.text.StringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class UpdateDownloadListener implements DownloadListener {

    /**
     * Stays null until setProgressListener is called; each forward checks for null, so the
     * listener is optional.
     */
    private UpdateProgressListener progressListener;

    private String tag = "ApkDownloadListener";

    /**
     * Supplies the expected MD5, so it must carry data and upgrade info for the comparison in
     * verifyDownload to succeed.
     */
    private final UpdateVersionResponse updateResponse;

    public UpdateDownloadListener(UpdateVersionResponse updateResponse) {
        this.updateResponse = updateResponse;
    }

    @Override
    public void onProgress(long appDownloadId, int totalBytes, int downloadedBytes, int progress) {
        if (progressListener != null) {
            progressListener.onDownloadProgress(appDownloadId, totalBytes, downloadedBytes, progress);
        }
    }

    public void setProgressListener(UpdateProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public void onComplete(long appDownloadId) {
        if (progressListener != null) {
            // Forwarded before verification, so the UI reports completion even if the MD5 check
            // later rejects and deletes the file.
            progressListener.onDownloadComplete(appDownloadId);
        }
        verifyAndInstall(appDownloadId);
    }

    private void verifyAndInstall(final long appDownloadId) {
        // subscribeOn(Schedulers.io()) puts the map, with its file hashing and install call, on an
        // io thread; observeOn only moves the two consumers onto the main thread.
        Observable.just(appDownloadId).map(new Function() {
            @Override
            public Object apply(@NonNull Object o) throws Exception {
                return verifyDownload((Long) o);
            }

            public Boolean verifyDownload(Long downloadId) throws Exception {
                // An id of 0 means there is no download to look up.
                if (downloadId == 0) {
                    return null;
                }
                String path = DownloadClient.getInstance().with(AppApplication.getAppContext()).getFilePath(downloadId);
                if (StringUtils.isEmpty(path)) {
                    return null;
                }

                File apkFile = new File(path);

                // 校验：算下载后的APK MD5值是否与升级包MD5匹配
                String md5 = Md5Utils.getFileMd5(apkFile);
                // Both hashes are lowercased, so "AB12" matches "ab12"; on a mismatch the file is
                // deleted so no unverified package stays on disk.
                if (md5.toLowerCase().equals(updateResponse.getData().getUpgradeInfo().getFileMd5().toLowerCase())) {
                    ApkUtils.install(AppApplication.getAppContext(), apkFile);
                } else {
                    FileUtils.deleteFile(apkFile);
                    LogUtils.debug(tag, "MD5-code not equals");
                }
                return null;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Consumer() {
            @Override
            public void accept(@NonNull Object result) throws Exception {
                onResult((Boolean) result);
            }

            public void onResult(Boolean result) throws Exception {
            }
        }, new Consumer() {
            @Override
            public void accept(@NonNull Object throwable) throws Exception {
                // Any exception thrown in the map arrives here and is logged with its message or a
                // fallback text.
                onError((Throwable)throwable);
            }

            public void onError(Throwable throwable) throws Exception {
                LogUtils.error(throwable != null ? throwable.getMessage() : "update app failed.");
            }
        });

    }

    @Override
    public void onFailed(long appDownloadId, String errMsg) {
        // A failed download leaves no file behind: the path for this id is removed on an io
        // thread.
        deleteDownloadedApk(appDownloadId);
    }

    private void deleteDownloadedApk(final long appDownloadId) {
        Observable.just(appDownloadId).map(new Function() {
            @Override
            public Object apply(@NonNull Object o) throws Exception {
                return deleteDownload((Long) o);
            }

            public Boolean deleteDownload(Long downloadId) {
                if (downloadId == 0) {
                    return null;
                }
                String path = DownloadClient.getInstance().with(AppApplication.getAppContext()).getFilePath(downloadId);
                if (StringUtils.isEmpty(path)) {
                    return null;
                }

                FileUtils.deleteFile(new File(path));
                return null;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Consumer() {
            @Override
            public void accept(@NonNull Object result) throws Exception {
                onResult((Boolean) result);
            }

            public void onResult(Boolean result) {
            }
        }, new Consumer() {
            @Override
            public void accept(@NonNull Object throwable) throws Exception {
                onError((Throwable)throwable);
            }

            public void onError(Throwable throwable) {
                LogUtils.error(throwable != null ? throwable.getMessage() : "update app failed.");
            }
        });
    }
}
