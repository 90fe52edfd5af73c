/*
 * Lets a caller describe a download through chained setters and then start it through the Android
 * system download service. The shared instance only creates Request objects. Each Request collects
 * the url, file name, MIME type, notification mode and texts, then builds the system request and
 * passes it to a new DownloadHelper, which enqueues it and reports to the listener. The file path
 * of a finished download is read back through another new helper using the id that start returned.
 */
package com.calravo.chuchupai.download.sdm;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.calravo.chuchupai.download.sdm.listener.DownloadListener;

import java.io.File;

/**
 * Describes a file download and hands it to {@link DownloadHelper}.
 */
public class DownloadClient {

    /**
     * Created eagerly and holding no state, so every with() call yields an independent Request.
     */
    private static final DownloadClient INSTANCE = new DownloadClient();

    public static DownloadClient getInstance() {
        return INSTANCE;
    }

    public Request with(Context context) {
        return new Request(context);
    }

    public static class Request {
        private final Context context;
        private String url;
        private String fileName;
        private String mimeType;
        /**
         * This default shows a notification while the download runs and removes it when the
         * download ends.
         */
        private int notifyMode = DownloadManager.Request.VISIBILITY_VISIBLE;
        private String title;
        private String description;

        Request(Context context) {
            // Keeping only the application context stops a pending request from holding on to an
            // Activity.
            this.context = context.getApplicationContext();
        }

        public Request url(String url) {
            this.url = url;
            return this;
        }

        public Request fileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Request mimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        /**
         * One of DownloadManager.Request's VISIBILITY_ values.
         */
        public Request notifyMode(int notifyMode) {
            this.notifyMode = notifyMode;
            return this;
        }

        public Request title(String title) {
            this.title = title;
            return this;
        }

        public Request description(String description) {
            this.description = description;
            return this;
        }

        /**
         * Starts the download into the app's download directory and returns its id.
         */
        public long start(DownloadListener listener) {
            // url and fileName must be set before start is called, because both are used here
            // without checks.
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            // The app-specific external Download directory needs no storage permission, and the
            // file is named exactly as fileName.
            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
            // An older file with the same name is removed first so the new download can take that
            // path.
            if (file.exists()) {
                file.delete();
            }
            request.setDestinationUri(Uri.fromFile(file));
            request.setNotificationVisibility(notifyMode);
            request.setTitle(title);
            request.setDescription(description);
            // A null mimeType leaves the system request's type unset, because the helper applies
            // it only when it is non-null.
            return helper().setMimeFilter(mimeType).enqueue(listener, request);
        }

        /**
         * The path of a finished download, or null.
         */
        public String getFilePath(long downloadId) {
            // The path is looked up fresh from the download service by id, so it stays null until
            // the service reports a local file.
            return helper().getDownloadPath(downloadId);
        }

        /**
         * A new helper is built for each call, and the only thing it shares with other calls is
         * the system service.
         */
        private DownloadHelper helper() {
            return DownloadHelper.builder().init(context);
        }
    }
}
