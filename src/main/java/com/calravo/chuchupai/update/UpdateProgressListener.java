/*
 * Receives download progress and completion events for an update package.
 */
package com.calravo.chuchupai.update;

public interface UpdateProgressListener {

    void onDownloadProgress(long appDownloadId, int totalBytes, int downloadedBytes, int progress);

    void onDownloadComplete(long appDownloadId);
}
