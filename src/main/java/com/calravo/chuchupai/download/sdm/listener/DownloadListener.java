package com.calravo.chuchupai.download.sdm.listener;

/**
 * Progress and end of a system download.
 */
public interface DownloadListener {

    void onProgress(long downloadId, int downloadedBytes, int totalBytes, int progress);

    void onComplete(long downloadId);

    void onFailed(long downloadId, String reason);
}
