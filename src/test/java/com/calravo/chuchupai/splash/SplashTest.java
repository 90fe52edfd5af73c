/*
 * Robolectric tests of the launch flow. SplashActivity is built from the launcher intent, looper
 * time is advanced, and the screens it starts are read from the application's queue of started
 * activities. Permission state and the isShowGuide preference pick the path. Without permissions a
 * dialog is shown, a first launch opens the guide, and later launches open the main screen, plus
 * the ad screen once the ad image is cached. The system's part, such as DownloadManager finishing
 * a download, is played by hand through Robolectric shadows, and the last test calls scheduleJump
 * directly to time the jump.
 */
package com.calravo.chuchupai.splash;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.calravo.chuchupai.AppHolder;
import com.calravo.chuchupai.R;
import com.calravo.chuchupai.ad.AdActivity;
import com.calravo.chuchupai.ad.domain.AdvertiseInfo;
import com.calravo.chuchupai.guide.GuideActivity;
import com.calravo.chuchupai.main.MainActivity;
import com.calravo.chuchupai.main.domain.SettingsData;
import com.calravo.chuchupai.skin.SkinService;
import com.calravo.chuchupai.testing.AppTest;
import com.calravo.chuchupai.widget.dialog.CheckPermissionDialog;
import com.calravo.core.utils.prefs.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashTest extends AppTest {

    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static ActivityController<SplashActivity> startSplash() {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        // Advancing 300 ms of looper time lets the splash's posted work run before the caller
        // reads what it started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return splash;
    }

    @Test
    public void firstLaunchWithPermissionsOpensTheGuide() throws Exception {
        shadowOf(app()).grantPermissions(PERMISSIONS);
        startSplash();

        Intent next = awaitStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        SettingsData settings = AppHolder.getInstance().getSettingsCache().getSettings();
        // The splash fetched and cached the server settings: four bottom tabs, the tab config
        // saved as a string containing APP_CATEGORY, and h5 version 3.
        assertEquals(4, settings.getTab_info().getBottom_tab().size());
        assertTrue(AppHolder.getInstance().getPreferenceHelper().getString("tab_config", "").contains("APP_CATEGORY"));
        assertEquals(3, AppHolder.getInstance().getPreferenceHelper().getInt("key_h5_version", 0));
        Intent skin = null;
        // Drains every started service and keeps the last SkinService intent, which must carry the
        // settings as skin_data.
        for (Intent service; (service = shadowOf(app()).getNextStartedService()) != null; ) {
            if (SkinService.class.getName().equals(service.getComponent().getClassName())) {
                skin = service;
            }
        }
        assertNotNull("settings handed to the skin service", skin);
        assertNotNull(skin.getSerializableExtra("skin_data"));
    }

    @Test
    public void guideButtonRecordsItWasSeenAndOpensHome() throws Exception {
        GuideActivity guide = launch(new Intent(app(), GuideActivity.class));
        // The enter button must store that the guide was seen, open the main screen and finish the
        // guide.
        guide.findViewById(R.id.guide_enter).performClick();

        assertFalse(AppHolder.getInstance().getPreferenceHelper().getBoolean("isShowGuide", true));
        assertEquals(MainActivity.class.getName(), awaitStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void laterLaunchWithCachedAdOpensHomeAndTheAd() throws Exception {
        shadowOf(app()).grantPermissions(PERMISSIONS);
        // Guide already seen, so this launch goes to the main screen.
        AppHolder.getInstance().getPreferenceHelper().putBoolean("isShowGuide", false);
        final ActivityController<SplashActivity> first = startSplash();

        // The system's part: the splash ad fetch asked for the newest ad image; fetch it and report it done.
        DownloadManager dm = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        final ShadowDownloadManager downloads = shadowOf(dm);
        // The splash asks DownloadManager for the ad image; the request's description holds the ad
        // as JSON, here with id 102.
        await("the ad image download", () -> downloads.getRequestCount() == 1);
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals(102, JSON.parseObject(request.getDescription().toString(), AdvertiseInfo.class).getId());
        // The download is done by hand: the file at the request's destination is filled from its
        // uri, the request is marked successful, and the completion broadcast carries id 0, the
        // value expected in ad_splash_second_id.
        File file = new File(request.getDestination().getPath());
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            Files.copy(in, file.toPath());
        }
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        await("the ad cached", () -> PreferenceUtils.getLong(app(), "ad_splash_second_id", -1) == 0);
        // An array lets the lambda keep a flag across polls; each poll drains the started
        // activities and remembers whether MainActivity was among them, and the wait also needs
        // the first splash to be finishing.
        final boolean[] home = {false};
        await("the first launch's home", () -> {
            for (Intent screen; (screen = shadowOf(app()).getNextStartedActivity()) != null; ) {
                home[0] |= screen.getComponent().getClassName().equals(MainActivity.class.getName());
            }
            return home[0] && first.get().isFinishing();
        });
        // Screens still in the queue are dropped so the second launch is read on its own.
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // the first launch's ad, if its image came before the jump
        }

        // Second launch with the ad cached: MainActivity and AdActivity must both start, in either
        // order, hence the set.
        startSplash();
        Set<String> started = new HashSet<>();
        started.add(awaitStartedActivity().getComponent().getClassName());
        started.add(awaitStartedActivity().getComponent().getClassName());
        assertEquals(new HashSet<>(Arrays.asList(MainActivity.class.getName(), AdActivity.class.getName())), started);
        // The download count stays at one, so the cached image is reused.
        assertEquals("the cached ad is not fetched again", 1, downloads.getRequestCount());
    }

    @Test
    public void withoutPermissionsTheDialogShowsUntilTheyAreGranted() throws Exception {
        // No permissions are granted, so the splash asks for both, and both are then denied.
        ActivityController<SplashActivity> splash = startSplash();
        SplashActivity activity = splash.get();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(new HashSet<>(Arrays.asList(PERMISSIONS)), new HashSet<>(Arrays.asList(asked.requestedPermissions)));
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        // Returning to the splash after the denial must show the alert_permission dialog.
        splash.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        CheckPermissionDialog dialog = (CheckPermissionDialog) activity.getSupportFragmentManager().findFragmentByTag("alert_permission");
        assertTrue(dialog.getDialog().isShowing());
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // the system's permission screen
        }

        // After the grant, returning again opens the guide and removes the dialog fragment.
        shadowOf(app()).grantPermissions(PERMISSIONS);
        splash.pause().resume();
        assertEquals(GuideActivity.class.getName(), awaitStartedActivity().getComponent().getClassName());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("alert_permission"));
    }

    @Test
    public void jumpWaitsOutTheRestOfTheSplashTimeUnlessTheSplashIsLeft() throws Exception {
        // Built without the launcher intent, so scheduleJump is tried on its own.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // The argument is the time already spent on the splash: at 1600 ms, past 1.5 s, the jump
        // starts at once.
        splash.scheduleJump(1600);
        assertNotNull("over 1.5 s spent: at once", shadowOf(app()).getNextStartedActivity());

        long start = System.currentTimeMillis();
        // With 1000 ms spent the jump waits out the rest: nothing starts within 300 ms, and the
        // total wait must be at least 450 ms and below 1400 ms, which fits a remainder of about
        // 500 ms.
        splash.scheduleJump(1000);
        Thread.sleep(300);
        assertNull(shadowOf(app()).getNextStartedActivity());
        awaitStartedActivity();
        long waited = System.currentTimeMillis() - start;
        assertTrue("waited " + waited, waited >= 450 && waited < 1400);

        // A splash left before its jump: after pause, stop and destroy, nothing starts even after
        // 800 ms.
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        left.get().scheduleJump(1000);
        left.pause().stop().destroy();
        Thread.sleep(800);
        assertNull("left before the jump", shadowOf(app()).getNextStartedActivity());
    }
}
