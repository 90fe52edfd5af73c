/*
 * Robolectric tests of MainActivity, reached the way a user reaches it. The splash runs from the
 * launcher intent with permissions granted and the guide marked as seen, and MainActivity is built
 * from the intent the splash started. The tests then drive its BottomBarView, ViewPager, refresh
 * button, search box, back key, cart badge, guide mask and skin service. Events posted on the
 * default EventBus are read through a registered FreshEvents recorder. Tab positions follow the
 * server's settings, where index 2 is the cart tab and index 3 is APP_MY.
 */
package com.calravo.chuchupai.main;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calravo.chuchupai.AppHolder;
import com.calravo.chuchupai.R;
import com.calravo.chuchupai.account.session.AccountStore;
import com.calravo.chuchupai.main.domain.SettingsData;
import com.calravo.chuchupai.main.guide.UserGuideMask;
import com.calravo.chuchupai.main.home.SettingsLoader;
import com.calravo.chuchupai.main.skin.CartNumEvent;
import com.calravo.chuchupai.main.skin.FreshEvent;
import com.calravo.chuchupai.skin.SkinService;
import com.calravo.chuchupai.splash.SplashActivity;
import com.calravo.chuchupai.testing.AppTest;
import com.calravo.chuchupai.webview.activity.WebViewActivity;
import com.calravo.chuchupai.webview.webviewFragment.MainWebViewFragment;
import com.calravo.chuchupai.wxapi.WXEntryActivity;
import com.calravo.chuchupai.wxapi.model.WxModel;
import com.priletor.core.data.preference.PreferenceHelper;
import com.priletor.core.widget.badge.Badge;
import com.priletor.core.widget.bottombar.BottomBarView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTest {

    /** Place of the APP_DISCOVER (cart) tab in the stand-in's settings. */
    private static final int CART_TAB = 2;

    /**
     * Public subscriber that records, in delivery order, every FreshEvent posted while it is
     * registered.
     */
    public static class FreshEvents {
        final List<FreshEvent> seen = new ArrayList<>();

        @Subscribe
        public void onEvent(FreshEvent event) {
            seen.add(event);
        }
    }

    private static PreferenceHelper prefs() {
        return AppHolder.getInstance().getPreferenceHelper();
    }

    /** A later launch from the launcher with permissions granted: splash, then the home route. */
    private static ActivityController<MainActivity> startMain() throws Exception {
        // Marking the guide as seen sends the splash to the main screen instead of the guide.
        prefs().putBoolean("isShowGuide", false);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        // Advancing 300 ms of looper time lets the splash's delayed work run before its started
        // intent is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Built from the intent the splash sent, so MainActivity sees the extras of a real launch;
        // the controller is returned for tests that need newIntent.
        return Robolectric.buildActivity(MainActivity.class, awaitStarted(MainActivity.class)).setup();
    }

    private static Intent awaitStarted(Class<?> screen) throws Exception {
        Intent next;
        do {
            // Started intents for other screens are taken and dropped until one names the wanted
            // class.
            next = awaitStartedActivity();
        } while (!screen.getName().equals(next.getComponent().getClassName()));
        return next;
    }

    private static BottomBarView bar(MainActivity main) {
        return main.findViewById(R.id.bottom_bar_view);
    }

    private static ViewPager pager(MainActivity main) {
        return main.findViewById(R.id.viewpager);
    }

    /** The item's icon and title sit in its first child. */
    private static View itemPart(BottomBarView bar, int position, int part) {
        // Part 0 is the icon ImageView and part 1 is the title TextView, as the tests below use
        // them.
        return ((ViewGroup) bar.getItemView(position).getChildAt(0)).getChildAt(part);
    }

    @Test
    public void laterLaunchShowsServerTabsAndCartBadge() throws Exception {
        // WeChat's own step (the one-time code) is played; the app's chain does the rest.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
                new Intent(app(), WXEntryActivity.class)).setup().get();
        // Plays the one-time login code through the app's token request, then waits for a
        // non-empty stored token, so the main screen starts logged in.
        new WxModel(entry).getAccessToken("WXCODE-ALICE-0001");
        await("WeChat login", () -> !AccountStore.getWxToken().isEmpty());

        MainActivity main = startMain().get();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < bar(main).getChildCount(); i++) {
            titles.add(((TextView) itemPart(bar(main), i, 1)).getText().toString());
        }
        // Tab titles must come from the settings, in their order.
        assertEquals(Arrays.asList("首页", "分类", "购物车", "我的"), titles);
        assertEquals(4, pager(main).getAdapter().getCount());

        final Badge badge = bar(main).getItemView(CART_TAB).getBadge();
        // The badge shows only after the cart count is fetched, so it is awaited; the same count
        // must also be stored in goodscartNum.
        await("cart badge", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals("3", badge.getText().toString());
        assertEquals(3L, prefs().getLong("goodscartNum", 0L));
    }

    @Test
    public void tabClickSelectsItsPage() throws Exception {
        MainActivity main = startMain().get();
        // Clicking the second tab must move the pager there and check that tab alone.
        bar(main).getItemView(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, pager(main).getCurrentItem());
        assertTrue(bar(main).getItemView(1).isChecked());
        assertFalse(bar(main).getItemView(0).isChecked());
    }

    @Test
    public void tabsWithoutATemplateOrAQueryStillGetTheirPages() throws Exception {
        // Settings are loaded directly instead of through the splash, so they can be altered
        // before MainActivity is built.
        new SettingsLoader(null).loadSettings();
        await("settings", () -> AppHolder.getInstance().getSettingsCache().getSettings() != null);
        SettingsData settings = AppHolder.getInstance().getSettingsCache().getSettings();
        // Tab 1 loses its template and tab 3 gets an empty query; both must still get a page, and
        // setSettings stores the change.
        settings.getTab_info().getBottom_tab().get(1).setTemplate(null);
        settings.getTab_info().getBottom_tab().get(3).setQuery("");
        AppHolder.getInstance().getSettingsCache().setSettings(settings);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class)).setup().get();
        bar(main).getItemView(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager(main).getAdapter();
        assertEquals(4, pages.getCount());
        // Exact class check: a tab with no template gets a bare Fragment, not a subclass.
        assertEquals(Fragment.class, pages.getItem(1).getClass());
        assertEquals("APP_MY", ((MainWebViewFragment) pages.getItem(3)).getModuleName());
        // Tab 3 was selected by the click, so its page must be resumed.
        assertTrue(pages.getItem(3).isResumed());
    }

    @Test
    public void newIntentWithModuleTemplateSwitchesToItsTab() throws Exception {
        ActivityController<MainActivity> controller = startMain();
        FreshEvents events = new FreshEvents();
        EventBus.getDefault().register(events);

        // Template and query both name APP_MY; the new intent must select tab 3 and post one
        // FreshEvent for that module.
        controller.newIntent(new Intent(app(), MainActivity.class)
                .putExtra("template", "APP_MY").putExtra("query", "APP_MY"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, pager(controller.get()).getCurrentItem());
        assertTrue(bar(controller.get()).getItemView(3).isChecked());
        assertEquals(1, events.seen.size());
        // getModuleName returns an array, and here it holds APP_MY only.
        assertArrayEquals(new String[]{"APP_MY"}, events.seen.get(0).getModuleName());
    }

    @Test
    public void refreshButtonPostsTheModuleOfTheCartTabOnly() throws Exception {
        MainActivity main = startMain().get();
        FreshEvents events = new FreshEvents();
        EventBus.getDefault().register(events);

        // Refresh on the home tab and then on tab 3 posts nothing; only the cart tab's refresh
        // posts an event.
        main.findViewById(R.id.refresh_btn).performClick();
        bar(main).getItemView(3).performClick();
        main.findViewById(R.id.refresh_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.seen.isEmpty());

        bar(main).getItemView(CART_TAB).performClick();
        main.findViewById(R.id.refresh_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events.seen.size());
        // One event, naming APP_DISCOVER, the module of the cart tab.
        assertArrayEquals(new String[]{"APP_DISCOVER"}, events.seen.get(0).getModuleName());
    }

    @Test
    public void searchBoxOpensTheSettingsSearchPage() throws Exception {
        MainActivity main = startMain().get();
        main.findViewById(R.id.search_container).performClick();

        // The search page must open as a WebViewActivity with template WEB and a JSON query whose
        // url is the search url from settings.
        Intent search = awaitStarted(WebViewActivity.class);
        assertEquals("WEB", search.getStringExtra("template"));
        assertEquals("https://m.shop.example/search",
                JSON.parseObject(search.getStringExtra("query")).getString("url"));
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        MainActivity main = startMain().get();
        // Baseline toast count, since toasts may already have been shown before this test's
        // presses.
        int toasts = ShadowToast.shownToastCount();

        // The first press shows a toast and keeps the activity open.
        main.onBackPressed();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());

        // Waiting 2.1 s lets the two-second window lapse, so the next press counts as a first
        // press again and shows another toast.
        Thread.sleep(2100);
        main.onBackPressed();
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());

        // This press comes within two seconds of the previous one, so the activity finishes.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void cartNumEventUpdatesBadgeAndStoredCount() throws Exception {
        MainActivity main = startMain().get();
        Badge badge = bar(main).getItemView(CART_TAB).getBadge();

        EventBus.getDefault().post(new CartNumEvent(5));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("5", badge.getText().toString());
        assertEquals(5L, prefs().getLong("goodscartNum", 0L));

        // A count of zero hides the badge and stores 0; the default of -1 tells a stored zero
        // apart from a missing key.
        EventBus.getDefault().post(new CartNumEvent(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals(0L, prefs().getLong("goodscartNum", -1L));
    }

    @Test
    public void guideMaskShowsUntilDismissedOnce() throws Exception {
        startMain();
        // The mask shows on the first main screen as the latest dialog.
        UserGuideMask mask = (UserGuideMask) ShadowDialog.getLatestDialog();
        assertTrue(mask.isShowing());

        ((ViewGroup) mask.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // Clicking the mask's content view dismisses it; the idle runs the dismissal.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(mask.isShowing());

        // A second main screen shows no new dialog, so the latest dialog is still the dismissed
        // mask; the dismissal holds across screens.
        Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class)).setup();
        assertSame(mask, ShadowDialog.getLatestDialog());
    }

    @Test
    public void downloadedSkinReplacesTheTabIcons() throws Exception {
        MainActivity main = startMain().get();
        Intent skin;
        // Services started since launch are read until the SkinService intent is found; intents
        // for other services are dropped.
        do {
            skin = shadowOf(app()).getNextStartedService();
        } while (!SkinService.class.getName().equals(skin.getComponent().getClassName()));
        ImageView homeIcon = (ImageView) itemPart(bar(main), 0, 0);
        // Home tab icon before the skin is applied, compared by identity below.
        final Object defaultIcon = homeIcon.getDrawable();

        // Runs the skin service as the system would, with flags 0 and start id 1; the icon must
        // then be replaced and the skin marked ready.
        Robolectric.buildService(SkinService.class, skin).create().startCommand(0, 1);
        await("skin icons", () -> homeIcon.getDrawable() != defaultIcon);
        assertTrue(SkinService.isSkinReady());
    }
}
