/*
 * Robolectric tests of the home tab. Settings are loaded from the test server, MainActivity is
 * built, and the HomeFragment found among its fragments is checked once its indicator holds title
 * views. Helpers walk the indicator's view tree down to the row of title TextViews and read the
 * ViewPager's FragmentPagerAdapter. Request counts on the server show whether tab lists and
 * statistics were fetched. Asynchronous work is waited out with await or by draining the main
 * looper, so each assertion follows the step that causes it.
 */
package com.calravo.chuchupai.home;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calravo.chuchupai.AppHolder;
import com.calravo.chuchupai.R;
import com.calravo.chuchupai.main.MainActivity;
import com.calravo.chuchupai.main.home.SettingsLoader;
import com.calravo.chuchupai.main.skin.FreshEvent;
import com.calravo.chuchupai.testing.AppTest;
import com.calravo.chuchupai.webview.webviewFragment.MainWebViewFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends AppTest {

    /**
     * Path of the tab-list request; its count on the server tells whether the home tab reloaded.
     */
    private static final String TAB_LIST = "/youxuanguwen/v1/tab";

    /** The main screen built from the settings the app saved from the stand-in. */
    static MainActivity startMainWithServerSettings() throws Exception {
        // Loading comes first so the settings cache is filled before MainActivity is created.
        loadServerSettings();
        return startMain();
    }

    private static void loadServerSettings() throws Exception {
        // The load finishes later, so the test polls until the settings cache holds a value
        // instead of asserting right away.
        new SettingsLoader(null).loadSettings();
        await("settings", () -> AppHolder.getInstance().getSettingsCache().getSettings() != null);
    }

    private static MainActivity startMain() {
        // setup() runs the activity through create, start and resume, so its fragments exist when
        // get() returns.
        return Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class)).setup().get();
    }

    private static HomeFragment home(MainActivity main) {
        // Returns the first HomeFragment the activity's fragment manager holds; with none, the
        // test fails with an AssertionError instead of a null.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                return (HomeFragment) fragment;
            }
        }
        throw new AssertionError("no home tab");
    }

    private static List<TextView> titles(HomeFragment home) {
        // The indicator's first child is the navigator, and the navigator's first child is the row
        // holding one TextView per tab in tab order; a child of another type would fail the cast
        // below.
        ViewGroup navigator = (ViewGroup) ((ViewGroup) home.getView().findViewById(R.id.magicIndicator)).getChildAt(0);
        ViewGroup row = (ViewGroup) navigator.getChildAt(0);
        List<TextView> titles = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            titles.add((TextView) row.getChildAt(i));
        }
        return titles;
    }

    private static HomeFragment awaitTabs(MainActivity main) throws Exception {
        final HomeFragment home = home(main);
        // Tabs appear only after the tab list is fetched, so waiting for the indicator to gain a
        // child keeps later reads of titles and pages from seeing an empty screen.
        await("home tabs", () -> ((ViewGroup) home.getView().findViewById(R.id.magicIndicator)).getChildCount() > 0);
        return home;
    }

    /**
     * Real-time wait that drains the main looper every 20 ms, about 25 rounds for 500 ms; it shows
     * that nothing happens within a window, where await would have no condition to stop on.
     */
    private static void idleFor(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void showsServerTabsAndPagesAndATitleClickSelectsItsPage() throws Exception {
        HomeFragment home = awaitTabs(startMainWithServerSettings());
        List<String> texts = new ArrayList<>();
        for (TextView title : titles(home)) {
            texts.add(title.getText().toString());
        }
        // Titles must match the server's tab list exactly and in the same order.
        assertEquals(Arrays.asList("推荐", "美妆", "母婴"), texts);
        ViewPager pages = home.getView().findViewById(R.id.web_viewpager);
        assertEquals(3, pages.getAdapter().getCount());
        assertTrue(((FragmentPagerAdapter) pages.getAdapter()).getItem(2) instanceof MainWebViewFragment);
        // With tabs loaded, the empty view stays hidden.
        assertEquals(View.GONE, home.getView().findViewById(R.id.emptyview).getVisibility());

        // Count taken before the click, so the wait below checks for exactly one new statistics
        // request caused by it.
        final int stats = server.requestCount("/stat/home");
        titles(home).get(2).performClick();
        // Idling the looper lets the click's page change run before the pager is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pages.getCurrentItem());
        assertTrue(titles(home).get(2).isSelected());
        await("statistics request", () -> server.requestCount("/stat/home") == stats + 1);
    }

    @Test
    public void failedTabRequestShowsTheEmptyView() throws Exception {
        loadServerSettings();
        int closedPort;
        // Binding port 0 gets a free port; closing the socket at the end of the try leaves nothing
        // listening there, so API requests to it fail to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The API host is taken from this property, so pointing it at the closed port makes the
        // tab request fail.
        System.setProperty("chuchupai.api.host", "http://127.0.0.1:" + closedPort);
        try {
            MainActivity main = startMain();
            final View empty = home(main).getView().findViewById(R.id.emptyview);
            await("empty view", () -> empty.getVisibility() == View.VISIBLE);
            // A failed request adds no titles to the indicator.
            assertEquals(0, ((ViewGroup) home(main).getView().findViewById(R.id.magicIndicator)).getChildCount());
        } finally {
            // Restored in finally so tests that run later reach the server again even if an
            // assertion fails.
            System.setProperty("chuchupai.api.host", server.getBaseUrl());
        }
    }

    @Test
    public void freshEventReloadsOnlyForItsModule() throws Exception {
        HomeFragment home = awaitTabs(startMainWithServerSettings());
        // Baselines of tab-list requests and of the first page, both taken before any event is
        // posted.
        final int requests = server.requestCount(TAB_LIST);
        final FragmentPagerAdapter adapter = (FragmentPagerAdapter) ((ViewPager) home.getView().findViewById(R.id.web_viewpager)).getAdapter();
        final Fragment firstPage = adapter.getItem(0);

        // An event for another module must cause no request; idleFor gives it 500 ms to show one.
        EventBus.getDefault().post(new FreshEvent("APP_MY"));
        idleFor(500);
        assertEquals(requests, server.requestCount(TAB_LIST));

        // Here the module names arrive as a JSON object whose module field is a JSON array in
        // string form; naming APP_HOME must trigger exactly one more tab-list request.
        EventBus.getDefault().post(new FreshEvent("{\"module\":\"[\\\"APP_HOME\\\"]\"}"));
        await("reload", () -> server.requestCount(TAB_LIST) == requests + 1);
        // The adapter gets new page fragments, so its first item stops being the one saved
        // earlier.
        await("new pages", () -> adapter.getItem(0) != firstPage);
    }
}
