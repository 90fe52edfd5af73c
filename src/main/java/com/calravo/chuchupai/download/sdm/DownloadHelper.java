/*
 * Enqueues a prepared request with the system DownloadManager and then follows that one download
 * by id. Until the download ends, a main-thread handler polls the byte counts every half second
 * and passes the percentage to the listener. A runtime receiver waits for the completion broadcast
 * carrying this id, stops the polling, unregisters itself, reads the final status and calls
 * onComplete or onFailed. init must run before any other call, because every query goes through
 * the stored context.
 */
package com.calravo.chuchupai.download.sdm;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.calravo.chuchupai.download.sdm.listener.DownloadListener;

/**
 * Downloads through the system's DownloadManager and reports progress, completion and failure of
 * each download to its listener.
 */
public class DownloadHelper {

    /**
     * Milliseconds between progress polls and before the first one.
     */
    private static final long PROGRESS_INTERVAL = 500;

    private Context context;
    private String mimeFilter;
    /**
     * Progress callbacks are posted to the main looper, so listeners run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static DownloadHelper builder() {
        return new DownloadHelper();
    }

    public DownloadHelper init(Context context) {
        this.context = context.getApplicationContext();
        return this;
    }

    /**
     * The MIME type the downloaded file is stored with.
     */
    public DownloadHelper setMimeFilter(String mimeFilter) {
        this.mimeFilter = mimeFilter;
        return this;
    }

    public DownloadManager getDownloadManager() {
        return (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * The downloaded file's path, or null while there is none.
     */
    public String getDownloadPath(long downloadId) {
        Cursor cursor = getDownloadManager().query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor == null) {
            return null;
        }
        try {
            // An empty cursor means the service no longer knows this id.
            if (cursor.moveToFirst()) {
                String uri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                return uri == null ? null : Uri.parse(uri).getPath();
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    public long enqueue(final DownloadListener listener, DownloadManager.Request request) {
        if (mimeFilter != null) {
            request.setMimeType(mimeFilter);
        }
        final long id = getDownloadManager().enqueue(request);
        // Each run reschedules itself, so polling goes on until the receiver removes it.
        final Runnable progress = new Runnable() {
            @Override
            public void run() {
                reportProgress(id, listener);
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        };
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                // Every finished download of the app triggers this broadcast, so the receiver
                // ignores broadcasts for any other id.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != id) {
                    return;
                }
                // Unregistering first makes the end handling run at most once per download.
                context.unregisterReceiver(this);
                handler.removeCallbacks(progress);
                int status = queryInt(id, DownloadManager.COLUMN_STATUS);
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    listener.onComplete(id);
                } else {
                    // The broadcast also arrives for failed downloads, so the status is checked.
                    // Both numbers read -1 if the row is gone, giving "status -1, reason -1".
                    listener.onFailed(id, "status " + status + ", reason " + queryInt(id, DownloadManager.COLUMN_REASON));
                }
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Android 13 and later need an explicit export flag, and EXPORTED lets the broadcast from
        // the system download service reach this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        handler.postDelayed(progress, PROGRESS_INTERVAL);
        return id;
    }

    private void reportProgress(long id, DownloadListener listener) {
        int downloaded = queryInt(id, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
        int total = queryInt(id, DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
        // The total reads -1 until it is known, so no progress is sent before then. Multiplying in
        // long avoids int overflow: 1,500,000 of 3,000,000 bytes gives 150,000,000 / 3,000,000 =
        // 50.
        if (downloaded >= 0 && total > 0) {
            listener.onProgress(id, downloaded, total, (int) (downloaded * 100L / total));
        }
    }

    /**
     * Returns -1 when there is no cursor or no row. Each call runs its own query, so the two reads
     * of a progress poll make two queries.
     */
    private int queryInt(long id, String column) {
        Cursor cursor = getDownloadManager().query(new DownloadManager.Query().setFilterById(id));
        if (cursor == null) {
            return -1;
        }
        try {
            return cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex(column)) : -1;
        } finally {
            cursor.close();
        }
    }
}
