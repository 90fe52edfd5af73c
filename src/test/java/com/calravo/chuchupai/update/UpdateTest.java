/*
 * Drives the app's update flow end to end. UpdateManager.checkUpdate asks the server for version
 * data, and the test launches the UpdateDialogActivity the app starts and clicks its buttons. For
 * downloads the test acts as the system DownloadManager: it waits for the download id the app
 * stores in AppPrefs, fetches the APK itself, writes it to the request's destination and
 * broadcasts completion, after which the app checks the file's MD5 and starts the installer.
 * Outcomes are read from the default SharedPreferences, from started intents and from UpdateEvents
 * collected through EventBus.
 */
package com.calravo.chuchupai.update;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.OpenableColumns;
import android.view.KeyEvent;
import android.widget.TextView;

import com.calravo.chuchupai.R;
import com.calravo.chuchupai.config.AppPrefs;
import com.calravo.chuchupai.testing.AppTest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateTest extends AppTest {

    /**
     * Filled only while a test has registered this instance with the default EventBus; JUnit
     * builds a new instance per test, so the list starts empty in each.
     */
    private final List<UpdateEvent> events = new ArrayList<>();

    /**
     * The request enqueued here uses up the first id, so the download the app makes later gets a
     * nonzero id. That nonzero id is the value awaitDownloadRequest polls AppPrefs for.
     */
    @Before
    public void numberDownloadsFromOne() {
        // A device numbers downloads from 1; Robolectric from 0, which the app reads as none.
        downloads().enqueue(new DownloadManager.Request(Uri.parse(server.getBaseUrl() + "/files/ad.png")));
    }

    /**
     * Runs for each UpdateEvent posted while this instance is registered; the later-button test
     * counts these calls.
     */
    @Subscribe
    public void onUpdateEvent(UpdateEvent event) {
        events.add(event);
    }

    @Test
    public void newerVersionOpensTheDialogWithItsTextsAndRecordsAnUpdate() throws Exception {
        UpdateDialogActivity dialog = checkAndShowDialog();

        // The expected version, size and change-log texts are the ones carried by the server's
        // upgrade answer.
        assertEquals("最新版本：1.1.2", text(dialog, R.id.update_version));
        assertEquals("新版本大小：1KB", text(dialog, R.id.update_version_size));
        assertEquals("修复启动页广告偶尔不显示的问题\n购物车角标更新更及时\n优化图片上传速度",
                text(dialog, R.id.update_content));
        // A found update is recorded as true under key_has_version_update;
        // noUpdateForANewerAppRecordsNone checks that it is cleared again.
        assertTrue(prefs().getBoolean("key_has_version_update", false));
    }

    @Test
    public void laterPostsUpdateEventOnlyForAnUpdateThatMayNotBeSkipped() throws Exception {
        // Registered before the first click, so an event posted by the skippable dialog would also
        // land in events.
        EventBus.getDefault().register(this);
        UpdateDialogActivity skippable = checkAndShowDialog();
        // The dialog gets the server answer as the serializable extra update_data; reusing it lets
        // the test re-show the dialog with one flag changed and no second request.
        UpdateVersionResponse answer = (UpdateVersionResponse) skippable.getIntent().getSerializableExtra("update_data");
        assertTrue(answer.getData().getUpgradeInfo().isContinue());
        skippable.findViewById(R.id.update_later).performClick();
        assertTrue(skippable.isFinishing());
        assertTrue(events.isEmpty());

        // With isContinue false the update may not be skipped, and the dialog's later button posts
        // exactly one UpdateEvent.
        answer.getData().getUpgradeInfo().setContinue(false);
        UpdateManager.showUpdateDialog(app(), answer);
        UpdateDialogActivity required = launch(awaitStartedActivity());
        required.findViewById(R.id.update_later).performClick();
        assertTrue(required.isFinishing());
        assertEquals(1, events.size());
    }

    @Test
    public void updateNowInstallsADownloadWithTheRightMd5() throws Exception {
        UpdateDialogActivity dialog = checkAndShowDialog();
        dialog.findViewById(R.id.update_now).performClick();
        // Intact bytes make the file's MD5 match the answer, so the app goes on to start the
        // installer.
        File apk = completeDownload(awaitDownloadRequest(), true);
        Intent install = awaitStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertInstallerReads(apk, install);
        // The MIME type Android's package installer handles.
        assertEquals("application/vnd.android.package-archive", install.getType());

        // the file already downloaded and matching installs at once
        dialog.findViewById(R.id.update_now).performClick();
        // A second click finds the matching file already downloaded and starts the installer
        // directly.
        assertInstallerReads(apk, awaitStartedActivity());
        // Two requests are the one from @Before plus the first click's download; a new download
        // for the second click would make three.
        assertEquals(2, shadowOf(downloads()).getRequestCount());
    }

    @Test
    public void updateNowDeletesADownloadWithAWrongMd5() throws Exception {
        checkAndShowDialog().findViewById(R.id.update_now).performClick();
        final File apk = completeDownload(awaitDownloadRequest(), false);

        // The half-written file fails the MD5 check; the app deletes it and starts no installer.
        await("the broken download deleted", () -> !apk.exists());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void noUpdateForANewerAppRecordsNone() throws Exception {
        PackageInfo info = shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName());
        // A versionName of 1.2 is above the offered 1.1.2, so the check finds nothing to offer.
        info.versionName = "1.2";
        // Preset to true so the await below only passes once the app writes false; a missing key
        // would read as true through the default.
        prefs().edit().putBoolean("key_has_version_update", true).commit();

        UpdateManager.checkUpdate(app());

        await("no update recorded", () -> !prefs().getBoolean("key_has_version_update", true));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void backIsSwallowedAndIgnoreStoresTheIgnoredVersion() throws Exception {
        UpdateDialogActivity dialog = checkAndShowDialog();
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Both halves of a back press are sent, and the dialog still stays open.
        assertFalse(dialog.isFinishing());

        dialog.findViewById(R.id.update_ignored).performClick();
        assertTrue(dialog.isFinishing());
        UpdateVersionResponse answer = (UpdateVersionResponse) dialog.getIntent().getSerializableExtra("update_data");
        // Ignoring stores the update's file MD5, which is how the ignored version is identified.
        assertEquals(answer.getData().getUpgradeInfo().getFileMd5(), prefs().getString("calravo_ignored_update", null));
    }

    /**
     * Runs the check the way the main screen does and shows the dialog it opens.
     */
    private static UpdateDialogActivity checkAndShowDialog() throws Exception {
        // The check runs in the background; awaitStartedActivity keeps idling the main looper
        // until the app starts a screen.
        UpdateManager.checkUpdate(app());
        Intent intent = awaitStartedActivity();
        assertEquals(UpdateDialogActivity.class.getName(), intent.getComponent().getClassName());
        return launch(intent);
    }

    /**
     * Plays the system's DownloadManager: the request the app made.
     */
    private static ShadowDownloadManager.ShadowRequest awaitDownloadRequest() throws Exception {
        // Zero means the app has not yet stored an id, which is why @Before makes sure the app's
        // own download never gets id 0.
        await("the APK download", () -> AppPrefs.getAppDownloadId(app()) != 0);
        // The inner shadowOf reaches the DownloadManager's recorded requests; the outer one
        // exposes the request's URI, destination and id.
        return shadowOf(shadowOf(downloads()).getRequest(AppPrefs.getAppDownloadId(app())));
    }

    /**
     * Plays the system's DownloadManager: fetches the APK from the server stand-in to the
     * request's destination (cut short when not intact) and reports the download complete.
     */
    private static File completeDownload(ShadowDownloadManager.ShadowRequest request, boolean intact) throws Exception {
        // A blocking fetch on the test thread of the same URI the app asked to download.
        byte[] bytes = new OkHttpClient().newCall(new Request.Builder().url(request.getUri().toString()).build())
                .execute().body().bytes();
        File apk = new File(request.getDestination().getPath());
        try (FileOutputStream out = new FileOutputStream(apk)) {
            // When not intact only half the bytes are written, for example 512 of 1024, so the
            // file's MD5 cannot match.
            out.write(bytes, 0, intact ? bytes.length : bytes.length / 2);
        }
        // The request is marked successful before ACTION_DOWNLOAD_COMPLETE is broadcast with its
        // id, the order in which the system reports a finished download.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, request.getId()));
        return apk;
    }

    /** The installer, another app, gets a content uri it may read, not a file path. */
    private static void assertInstallerReads(File apk, Intent install) throws Exception {
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Querying the content uri must give the downloaded file's own name and length, which
        // shows the uri points at that file.
        try (Cursor file = app().getContentResolver().query(install.getData(), null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals(apk.getName(), file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(apk.length(), file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    private static DownloadManager downloads() {
        return (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    private static String text(UpdateDialogActivity dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
