/*
 * Covers the splash ad screen and SplashAdManager's check of whether a cached ad may show. cacheAd
 * builds the state a finished download leaves. The image sits in the cache dir, and a Robolectric
 * DownloadManager entry, marked successful, carries the ad's JSON as its description. The entry's
 * id is saved under KEY. AdActivity and isSplashValid read that id, and the ad's start and end
 * times, in seconds, decide whether it may show.
 */
package com.calravo.chuchupai.ad;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSON;
import com.calravo.chuchupai.R;
import com.calravo.chuchupai.ad.domain.AdvertiseInfo;
import com.calravo.chuchupai.testing.AppTest;
import com.calravo.chuchupai.update.UpdateEvent;
import com.calravo.chuchupai.webview.activity.WebViewActivity;
import com.calravo.core.utils.prefs.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdTest extends AppTest {

    private static final String KEY = "ad_splash_second_id";

    /**
     * The state a finished splash ad download leaves: the image on disk, the system's entry with the
     * ad's info as its description, and the id under the app's key.
     */
    private static long cacheAd(long start, long end) throws Exception {
        AdvertiseInfo info = new AdvertiseInfo();
        // keep_time 2 matches the adSwallowsBack test, where the screen is still open at 1.9 s and
        // closed by 2.1 s.
        info.setId(7);
        info.setImg_url(server.getBaseUrl() + "/files/ad.png");
        info.setKeep_time(2);
        // Start and end are in seconds, the same unit as now().
        info.setStart_time(start);
        info.setEnd_time(end);
        info.setTemplate("WEB");
        // The WEB template with this query must reach WebViewActivity as the intent extras
        // "template" and "query".
        info.setQuery("{\"url\":\"https://m.shop.example/promo/spring\"}");
        File file = new File(app().getCacheDir(), "splash.png");
        // Copies the stub image from the working directory to the file the download entry names as
        // its destination.
        Files.copy(new File("stubs/server/files/ad.png").toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        DownloadManager dm = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        long id = dm.enqueue(new DownloadManager.Request(Uri.parse(info.getImg_url()))
                .setDescription(JSON.toJSONString(info)).setDestinationUri(Uri.fromFile(file)));
        // Robolectric's shadow marks the request finished without downloading anything.
        shadowOf(shadowOf(dm).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // AdActivity and SplashAdManager find the ad through this id.
        PreferenceUtils.putLong(app(), KEY, id);
        return id;
    }

    private static long now() {
        // Seconds since the epoch.
        return System.currentTimeMillis() / 1000;
    }

    @Test
    public void adShowsTheCachedImageAndATapOpensItsTarget() throws Exception {
        cacheAd(now() - 60, now() + 3600);
        AdActivity ad = launch(new Intent(app(), AdActivity.class));

        BitmapDrawable image = (BitmapDrawable) ad.findViewById(R.id.img_full_view).getBackground();
        // The screen's background must be a bitmap made from the cached file's path.
        assertEquals(new File(app().getCacheDir(), "splash.png").getPath(), shadowOf(image.getBitmap()).getCreatedFromPath());
        ad.findViewById(R.id.activity_ad).performClick();

        Intent target = awaitStartedActivity();
        assertEquals(WebViewActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("WEB", target.getStringExtra("template"));
        assertTrue(target.getStringExtra("query").contains("promo/spring"));
        // Opening the ad's target also finishes the ad screen.
        assertTrue(ad.isFinishing());
    }

    @Test
    public void adSwallowsBackAndClosesOnItsKeepTimeOrAnUpdateEvent() throws Exception {
        cacheAd(now() - 60, now() + 3600);
        AdActivity ad = launch(new Intent(app(), AdActivity.class));
        // A full back press, down and up, does not close the ad.
        ad.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ad.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(ad.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue("closed after the keep time", ad.isFinishing());

        AdActivity second = launch(new Intent(app(), AdActivity.class));
        // An UpdateEvent closes a showing ad as soon as it is posted, with no looper idle needed.
        EventBus.getDefault().post(new UpdateEvent());
        assertTrue(second.isFinishing());
    }

    @Test
    public void adWithoutCachedImageClosesAtOnce() throws Exception {
        // With no id saved under KEY, the screen finishes straight away.
        AdActivity ad = launch(new Intent(app(), AdActivity.class));
        assertTrue(ad.isFinishing());
    }

    @Test
    public void adIsValidOnlyInsideItsDisplayWindow() throws Exception {
        SplashAdManager manager = new SplashAdManager(app());
        // Starts an hour from now: not valid yet, but the id stays saved for later.
        long id = cacheAd(now() + 3600, now() + 7200);
        assertFalse("before its start", manager.isSplashValid(KEY));
        assertEquals("kept for later", id, PreferenceUtils.getLong(app(), KEY, -1));

        cacheAd(now() - 60, now() + 3600);
        assertTrue("inside", manager.isSplashValid(KEY));

        // Ended an hour ago: not valid, the saved id is removed, and the download entry is
        // deleted.
        id = cacheAd(now() - 7200, now() - 3600);
        assertFalse("after its end", manager.isSplashValid(KEY));
        assertEquals(-1, PreferenceUtils.getLong(app(), KEY, -1));
        DownloadManager dm = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        assertNull(shadowOf(dm).getRequest(id));
    }
}
