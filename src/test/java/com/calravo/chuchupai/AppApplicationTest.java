/*
 * Starts the app through its test base and checks the start-up wiring. The holder's helpers must
 * exist, and the router must map its paths to the expected screens. A navigation to the login path
 * must start LoginActivity. Every manifest activity that extends BaseMVPActivity, apart from
 * MainActivity, must have a non-null presenter once it is created.
 */
package com.calravo.chuchupai;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calravo.chuchupai.account.activity.LoginActivity;
import com.calravo.chuchupai.account.activity.WXLoginActivity;
import com.calravo.chuchupai.main.MainActivity;
import com.calravo.chuchupai.testing.AppTest;
import com.calravo.chuchupai.webview.activity.WebViewActivity;
import com.priletor.basebusiness.route.RouteUtils;
import com.priletor.core.mvp.v.activity.BaseMVPActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class AppApplicationTest extends AppTest {

    @Test
    public void startBuildsHolderRoutesAndGraph() throws Exception {
        assertNotNull(AppHolder.getInstance().getPreferenceHelper());
        assertNotNull(AppHolder.getInstance().getNetworkClient());
        assertNotNull(AppHolder.getInstance().getSettingsCache());

        assertEquals(MainActivity.class, destination("/home/"));
        assertEquals(LoginActivity.class, destination("/user/login"));
        assertEquals(WXLoginActivity.class, destination("/user/wx/login"));
        // The web screen is reached through the path RouteUtils gives for the WEB template, not
        // through a fixed string.
        assertEquals(WebViewActivity.class, destination(RouteUtils.getRoutePath("WEB")));

        // Navigating passes the login interceptor and starts the routed screen.
        ARouter.getInstance().build("/user/login").navigation();
        assertEquals(LoginActivity.class.getName(), awaitStartedActivity().getComponent().getClassName());

        // Every screen of the manifest exists; the injected ones get their presenter from the graph.
        Field presenter = BaseMVPActivity.class.getDeclaredField("presenter");
        // getDeclaredField finds the field whatever its access, and setAccessible lets
        // presenter.get read it on each screen.
        presenter.setAccessible(true);
        ActivityInfo[] activities = app().getPackageManager()
                .getPackageInfo(app().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // Guards against a manifest read that returns too few screens, which would let the loop
        // pass with nothing checked.
        assertTrue(activities.length >= 15);
        for (ActivityInfo info : activities) {
            Class<?> screen = Class.forName(info.name);
            // isAssignableFrom lets through only BaseMVPActivity subclasses. MainActivity is left
            // out of the presenter check.
            if (BaseMVPActivity.class.isAssignableFrom(screen) && screen != MainActivity.class) {
                @SuppressWarnings("unchecked")
                Object activity = Robolectric.buildActivity((Class<BaseMVPActivity>) screen).create().get();
                assertNotNull(info.name, presenter.get(activity));
            }
        }
    }

    /**
     * Resolves a path to its target class through LogisticsCenter.completion, without starting any
     * activity.
     */
    private static Class<?> destination(String path) {
        Postcard postcard = ARouter.getInstance().build(path);
        LogisticsCenter.completion(postcard);
        return postcard.getDestination();
    }
}
