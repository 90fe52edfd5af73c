/*
 * Robolectric tests of HomeNewFragment hosted in MainActivity. After settings are loaded, the
 * fragment is added to the activity's content view, and then its cart badge, empty view, web page
 * and top bar are checked. The cart count starts from the goodscartNum preference and follows
 * CartNumEvent posts on the default EventBus. When the first bottom tab's query in the cached
 * settings carries a url, the child MainWebViewFragment loads it. The top bar's background alpha
 * follows the web view's scroll, and a FreshEvent naming APP_HOME loads the url again.
 */
package com.calravo.chuchupai.home;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.calravo.chuchupai.AppHolder;
import com.calravo.chuchupai.R;
import com.calravo.chuchupai.im.chuchuim.RichImageNumberView;
import com.calravo.chuchupai.main.MainActivity;
import com.calravo.chuchupai.main.domain.SettingsData;
import com.calravo.chuchupai.main.skin.CartNumEvent;
import com.calravo.chuchupai.main.skin.FreshEvent;
import com.calravo.chuchupai.testing.AppTest;
import com.calravo.chuchupai.utils.DimenUtils;
import com.calravo.chuchupai.webview.webviewFragment.MainWebViewFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HomeNewFragmentTest extends AppTest {

    /**
     * Added by a host the way a caller would; the main screen is the host whose injector serves it.
     */
    private static HomeNewFragment hostHomeNew() throws Exception {
        MainActivity main = HomeFragmentTest.startMainWithServerSettings();
        HomeNewFragment fragment = new HomeNewFragment();
        // commitNow attaches the fragment synchronously, and the idle then runs work it posted to
        // the main looper, so its views are ready on return.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private static String shownCount(HomeNewFragment fragment) {
        // Child 1 of the RichImageNumberView is the number TextView; a hidden number reads as an
        // empty string, so a hidden badge never compares equal to a digit.
        TextView number = (TextView) ((RichImageNumberView) fragment.getView().findViewById(R.id.iv_shopcart_num)).getChildAt(1);
        return number.getVisibility() == View.VISIBLE ? number.getText().toString() : "";
    }

    @Test
    public void cartBadgeStartsFromStoredCountAndFollowsIt() throws Exception {
        // Stored before the fragment is created, since the badge is expected to take its first
        // value from this preference.
        AppHolder.getInstance().getPreferenceHelper().putLong("goodscartNum", 7L);
        HomeNewFragment fragment = hostHomeNew();
        assertEquals("7", shownCount(fragment));
        // The stand-in's home tab names no page, so the empty view stands in for it.
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.emptyview).getVisibility());

        // A new count arrives by event; the idle runs its delivery before the badge is read again.
        EventBus.getDefault().post(new CartNumEvent(12));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("12", shownCount(fragment));
    }

    @Test
    public void homePageFromTheSettingsShowsFadesInItsTopBarAndRefreshesForItsModule() throws Exception {
        MainActivity main = HomeFragmentTest.startMainWithServerSettings();
        String home = "https://m.shop.example/home/index";
        SettingsData settings = AppHolder.getInstance().getSettingsCache().getSettings();
        // The first bottom tab gets a query holding the page url as JSON, and the changed settings
        // are written back to the cache before the fragment is created.
        settings.getTab_info().getBottom_tab().get(0).setQuery("{\"url\":\"" + home + "\"}");
        AppHolder.getInstance().getSettingsCache().setSettings(settings);
        HomeNewFragment fragment = new HomeNewFragment();
        Bundle arguments = new Bundle();
        // module_name ties the fragment to APP_HOME, so the FreshEvent posted at the end applies
        // to it.
        arguments.putString("module_name", "APP_HOME");
        fragment.setArguments(arguments);
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        // The page is a MainWebViewFragment in the child fragment manager under
        // fragment_container.
        MainWebViewFragment page = (MainWebViewFragment) fragment.getChildFragmentManager().findFragmentById(R.id.fragment_container);
        WebView webView = page.getWebView();
        assertEquals(home, shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.emptyview).getVisibility());

        View topBar = fragment.getView().findViewById(R.id.ll_topbar);
        // The fade spans 150 dp of scroll. The expected alphas match 255 scaled by the scrolled
        // share: half the span gives 127 (127.5 truncated), three times the span stays at 255, and
        // a scroll of zero gives 0.
        int full = DimenUtils.dp2px(150f);
        webView.scrollTo(0, full / 2);
        assertEquals(127, topBar.getBackground().getAlpha());
        webView.scrollTo(0, full * 3);
        assertEquals(255, topBar.getBackground().getAlpha());
        webView.scrollTo(0, 0);
        assertEquals(0, topBar.getBackground().getAlpha());

        // Another page is loaded first, so the last loaded url returns to the home url only if the
        // event reloads it; no looper idle follows the post, so the reload must happen during the
        // post itself.
        webView.loadUrl("about:blank");
        EventBus.getDefault().post(new FreshEvent("{\"module\":\"[\\\"APP_HOME\\\"]\"}"));
        assertEquals(home, shadowOf(webView).getLastLoadedUrl());
    }
}
