/*
 * Started service that fetches and installs the app skin described by the SettingsData in the
 * "skin_data" extra. It clears the stored MD5 when there is no skin or the current time falls
 * outside begin_time to end_time. It also stops early when that MD5 is already stored, or when the
 * skin is Wi-Fi only and the network is not "WIFI". Otherwise parseResponse saves the download to
 * the cache, checks its MD5 and unzips it. onResponse then stores the MD5, which makes isSkinReady
 * true, and posts a SkinEvent. Every path ends with stopSelf for its own startId.
 */
package com.calravo.chuchupai.skin;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.calravo.chuchupai.AppHolder;
import com.calravo.chuchupai.main.domain.SettingsData;
import com.calravo.chuchupai.main.skin.SkinEvent;
import com.calravo.core.utils.digest.Md5Utils;
import com.calravo.core.utils.file.FileUtils;
import com.calravo.core.utils.log.LogUtils;
import com.calravo.core.utils.net.NetworkUtils;
import com.priletor.core.network.okhttp.callback.Callback;
import com.priletor.core.network.okhttp.client.HttpClient;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Downloads the skin the settings name (inside its time window, and only on Wi-Fi when it says
 * so), checks its MD5 and unpacks it into <app dir>/skin/, then records it ready and posts a
 * SkinEvent.
 */
public class SkinService extends Service {

    /**
     * Holds the MD5 of the skin last unpacked; an empty value means no skin is ready.
     */
    private static final String KEY_SKIN_MD5 = "key_skin_md5";

    /**
     * True once a skin has been unpacked for the current settings.
     */
    public static boolean isSkinReady() {
        return !AppHolder.getInstance().getPreferenceHelper().getString(KEY_SKIN_MD5, "").isEmpty();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        SettingsData settings = intent == null ? null : (SettingsData) intent.getSerializableExtra("skin_data");
        final SettingsData.TabInfo.Skin skin = settings == null || settings.getTab_info() == null
                ? null : settings.getTab_info().getSkin();
        // Seconds, to compare with the skin's begin and end times.
        long now = System.currentTimeMillis() / 1000;
        if (skin == null || skin.getDownload() == null || now < skin.getBegin_time() || now > skin.getEnd_time()) {
            // Clearing the MD5 makes isSkinReady report false for a removed or expired skin.
            AppHolder.getInstance().getPreferenceHelper().putString(KEY_SKIN_MD5, "");
            // stopSelf(startId) stops the service only if no newer start has come in, so
            // overlapping starts are not cut short.
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // A stored MD5 equal to the skin's means this skin is already unpacked, so nothing is
        // downloaded.
        if (skin.getMd5().equalsIgnoreCase(AppHolder.getInstance().getPreferenceHelper().getString(KEY_SKIN_MD5, ""))
                || (skin.isOnly_wifi() && !"WIFI".equals(NetworkUtils.getNetworkType(this)))) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        final File skinDir = new File(FileUtils.getAppDirPath(this), "skin");
        HttpClient.get().url(skin.getDownload()).build().execute(new Callback<File>() {
            @Override
            public File parseResponse(Response response, int id) throws Exception {
                // The download goes to the cache dir first, so a file that fails the MD5 check
                // never reaches skinDir.
                File zip = new File(getCacheDir(), "skin.zip");
                copy(response.body().byteStream(), zip);
                // On a mismatch the file is deleted and an exception is thrown before unzip, so
                // skinDir is left as it was.
                if (!Md5Utils.getFileMd5(zip).equalsIgnoreCase(skin.getMd5())) {
                    zip.delete();
                    throw new IOException("skin md5 does not match");
                }
                unzip(zip, skinDir);
                zip.delete();
                return skinDir;
            }

            @Override
            public void onResponse(File dir, int id) {
                // Storing the MD5 marks the skin ready and makes later starts with the same skin
                // skip the download.
                AppHolder.getInstance().getPreferenceHelper().putString(KEY_SKIN_MD5, skin.getMd5());
                EventBus.getDefault().post(new SkinEvent());
                stopSelf(startId);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.warn("SkinService", "skin not applied: " + e.getMessage());
                stopSelf(startId);
            }
        });
        // The download continues asynchronously after this return; START_NOT_STICKY means a killed
        // service is not restarted unless start requests are pending.
        return START_NOT_STICKY;
    }

    /**
     * Copies the stream into file, leaving the stream open.
     */
    private static void copy(InputStream in, File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            out.close();
        }
    }

    private static void unzip(File zip, File dir) throws IOException {
        dir.mkdirs();
        ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
        try {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                // Only the last part of the entry path is kept, so every file lands directly in
                // dir, and files with the same name in different folders overwrite each other.
                File target = new File(dir, new File(entry.getName()).getName());
                if (!entry.isDirectory()) {
                    // ZipInputStream reports the end of the stream at the end of each entry, so
                    // copy writes just this entry and leaves the stream open for the next one.
                    copy(in, target);
                }
            }
        } finally {
            in.close();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
