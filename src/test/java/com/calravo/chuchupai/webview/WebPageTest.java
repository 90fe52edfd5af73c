/*
 * Robolectric tests that run WebViewActivity against the local test server and inspect its WebView
 * through Robolectric's shadow. open must be called first in each test: it starts the activity,
 * idles the main looper and stores the activity and WebView in the fields that bridge() and
 * fragment() read. The tests drive the page from both sides. They call JavascriptBridge methods as
 * the page would and WebViewClient callbacks as the WebView would. They then check the views, the
 * settings and the last loaded URL, where answers to the page arrive as javascript: URLs that call
 * onCcjJSBridgeCallback.
 */
package com.calravo.chuchupai.webview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.Signature;
import android.os.Looper;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.calravo.chuchupai.R;
import com.calravo.chuchupai.account.event.AccountEvent;
import com.calravo.chuchupai.testing.AppTest;
import com.calravo.chuchupai.utils.FileUtils;
import com.calravo.chuchupai.webview.activity.WebViewActivity;
import com.calravo.chuchupai.webview.webviewFragment.MainWebViewFragment;
import com.calravo.chuchupai.wxapi.WXEntryActivity;
import com.priletor.basebusiness.url.UrlUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebPageTest extends AppTest {

    /**
     * Set by open. webView must be looked up again whenever the fragment's view is rebuilt, or it
     * keeps pointing at the old WebView.
     */
    private WebViewActivity page;
    private WebView webView;

    /**
     * Launches the activity that start asked for, then idles the main looper so the queued first
     * load has run before any assertion reads getLastLoadedUrl.
     */
    private ShadowWebView open(String url) throws Exception {
        WebViewActivity.start(app(), url);
        page = launch(awaitStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        webView = page.findViewById(R.id.webview);
        return shadowOf(webView);
    }

    /**
     * Looks the bridge up on the current WebView by the name it was registered under, so after a
     * view rebuild this returns the new bridge, not the old one.
     */
    private JavascriptBridge bridge() {
        return (JavascriptBridge) shadowOf(webView).getJavascriptInterface("CcjJSBridgeInstance");
    }

    /**
     * The page's fragment sits in the activity's content container.
     */
    private MainWebViewFragment fragment() {
        return (MainWebViewFragment) page.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * The query is appended as given, so callers pass it with its leading question mark, or an
     * empty string for none.
     */
    private String pageUrl(String query) {
        return server.getBaseUrl() + "/static/goods.html" + query;
    }

    @Test
    public void pageLoadsWithTheBridgeAndTheCacheModeOfItsUrl() throws Exception {
        // web_cache=1 must give LOAD_CACHE_ELSE_NETWORK; urlRules covers 0 and the missing
        // parameter.
        String url = pageUrl("?id=7&web_cache=1");
        ShadowWebView web = open(url);

        assertEquals(url, web.getLastLoadedUrl());
        assertTrue(web.getJavascriptInterface("CcjJSBridgeInstance") instanceof JavascriptBridge);
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, webView.getSettings().getCacheMode());
    }

    @Test
    public void pageShareGoesToWeChatAndItsAnswerComesBackToThePage() throws Exception {
        // Installing a package under WeChat's name makes the app see WeChat as present; the pay
        // test below leaves it out and gets a failure answer.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature("00")};
        shadowOf(app().getPackageManager()).installPackage(wechat);
        open(pageUrl(""));
        View shareButton = page.findViewById(R.id.webview_topbar_right);
        // The share button stays hidden until the page calls showShareButton.
        assertEquals(View.GONE, shareButton.getVisibility());

        // The url in this JSON is what the WeChat message must carry, as checked after the dialog.
        bridge().showShareButton("{\"title\":\"好物\",\"description\":\"d\",\"url\":\"" + pageUrl("?id=7") + "\"}");
        assertEquals(View.VISIBLE, shareButton.getVisibility());
        shareButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Picking the WeChat entry must close the dialog before the request goes out.
        dialog.findViewById(R.id.wechat_container).performClick();
        assertFalse(dialog.isShowing());
        // The SDK's request travels as the extras of the started intent, so Req's Bundle
        // constructor reads it back.
        SendMessageToWX.Req sent = new SendMessageToWX.Req(shadowOf(page).getNextStartedActivity().getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneSession, sent.scene);
        assertEquals(pageUrl("?id=7"), ((WXWebpageObject) sent.message.mediaObject).webpageUrl);

        // WeChat answers that the user cancelled the share.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // The answer goes to a freshly built WXEntryActivity, as WeChat would deliver it. Idling
        // lets the answer reach the page's WebView, where a cancel arrives as code 301.
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(resp);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:if(window.onCcjJSBridgeCallback){onCcjJSBridgeCallback(\"shareToWeixin\",301,\"分享取消\")}",
                shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void refreshButtonKeepsToTheRightOfTheBackArrow() throws Exception {
        // refresh_type=2 makes the top bar show a refresh button, flush against its parent's right
        // edge and clear of the back arrow.
        open(pageUrl("?refresh_type=2"));
        View refresh = page.findViewById(R.id.refresh_btn);
        View share = page.findViewById(R.id.webview_topbar_right);
        assertEquals(View.VISIBLE, refresh.getVisibility());
        assertEquals(((View) refresh.getParent()).getWidth(), refresh.getRight());
        assertTrue(refresh.getLeft() >= page.findViewById(R.id.iv_left).getRight());

        // Once the share button appears, idling lets the bar lay out again, and the refresh button
        // must move left to end exactly where the share button begins.
        bridge().showShareButton("{\"title\":\"t\",\"url\":\"" + pageUrl("") + "\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(share.getLeft(), refresh.getRight());
    }

    @Test
    public void pageWhoseViewIsMadeAgainGetsItsEventsOnce() throws Exception {
        open(pageUrl(""));
        JavascriptBridge oldBridge = bridge();
        MainWebViewFragment fragment = fragment();
        // Detaching and reattaching rebuilds the fragment's view, and with it the WebView and its
        // bridge, while the fragment object itself survives.
        page.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        page.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // The stored webView still points at the old view, so it is looked up again.
        webView = page.findViewById(R.id.webview);

        // The account event must yield exactly the callback below on the new WebView, and the old
        // bridge must be off the bus so the event is not handled twice.
        EventBus.getDefault().post(AccountEvent.LOGIN_SUCCESS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:if(window.onCcjJSBridgeCallback){onCcjJSBridgeCallback(\"logout\",0,\"\")}",
                shadowOf(webView).getLastLoadedUrl());

        assertFalse(EventBus.getDefault().isRegistered(oldBridge));
        assertTrue(EventBus.getDefault().isRegistered(bridge()));
    }

    @Test
    public void failedPageShowsTheRetryViewAndRetryLoadsItAgain() throws Exception {
        ShadowWebView web = open(pageUrl(""));
        String failing = pageUrl("?id=8");
        // The failing URL becomes the current history entry, so the retry has it to load, as
        // checked after the click.
        web.pushEntryToHistory(failing);
        WebViewClient client = web.getWebViewClient();
        View retry = page.findViewById(R.id.online_error_btn_retry);
        View pages = page.findViewById(R.id.viewFlipper);

        // Calls the four-argument error callback directly, as the WebView would for a refused
        // connection; the retry view must then replace the page flipper.
        client.onReceivedError(webView, WebViewClient.ERROR_CONNECT, "refused", failing);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.GONE, pages.getVisibility());

        retry.performClick();
        assertEquals(failing, web.getLastLoadedUrl());
        // A start and finish of the same URL must hide the retry view and bring the pages back.
        client.onPageStarted(webView, failing, null);
        client.onPageFinished(webView, failing);
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(View.VISIBLE, pages.getVisibility());
    }

    @Test
    public void urlRules() throws Exception {
        // UrlUtils reads flags from the query. pull_refresh must be 1 to enable, and show_progress
        // is on unless it is 0. refresh_type gives 0 for a non-number or for a URL with no query,
        // such as a mailto address.
        assertTrue(UrlUtils.isPullRefreshEnabled("https://m.shop.example/a?pull_refresh=1"));
        assertFalse(UrlUtils.isPullRefreshEnabled("https://m.shop.example/a?pull_refresh=0"));
        assertFalse(UrlUtils.isShowProgress("https://m.shop.example/a?show_progress=0"));
        assertTrue(UrlUtils.isShowProgress("https://m.shop.example/a"));
        assertEquals(2, UrlUtils.getRefreshType("https://m.shop.example/a?refresh_type=2"));
        assertEquals(0, UrlUtils.getRefreshType("https://m.shop.example/a?refresh_type=x"));
        assertEquals(0, UrlUtils.getRefreshType("mailto:a@shop.example"));

        open(pageUrl(""));
        MainWebViewFragment fragment = fragment();
        // goback must be present and 1 to allow going back; a relative path with no query gives
        // false.
        assertFalse(fragment.shouldAllowGoBack("https://m.shop.example/a?goback=0"));
        assertTrue(fragment.shouldAllowGoBack("https://m.shop.example/a?goback=1"));
        assertFalse(fragment.shouldAllowGoBack("a/b.html"));
        // Cache mode follows web_cache: 0 gives LOAD_NO_CACHE and no parameter gives LOAD_DEFAULT.
        fragment.setCacheModeFromUrl("https://m.shop.example/a?web_cache=0");
        assertEquals(WebSettings.LOAD_NO_CACHE, webView.getSettings().getCacheMode());
        fragment.setCacheModeFromUrl("https://m.shop.example/a");
        assertEquals(WebSettings.LOAD_DEFAULT, webView.getSettings().getCacheMode());
    }

    @Test
    public void backOnAPageThatForbidsGoingBackClosesTheScreen() throws Exception {
        ShadowWebView web = open(pageUrl("?goback=0"));
        // The shadow reports history to go back to, so a close with no goBack call shows that
        // goback=0 wins over that history.
        web.setCanGoBack(true);

        page.onBackPressed();

        assertEquals(0, web.getGoBackInvocations());
        assertTrue(page.isFinishing());
    }

    @Test
    public void savingAnImageOfThePageDownloadsItFromTheServer() throws Exception {
        ShadowWebView web = open(pageUrl(""));
        final String src = server.getBaseUrl() + "/files/product-1.jpg";
        // Makes the WebView report a long-pressed image at src, which the context menu reads.
        web.setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, src));

        // The first menu entry must be the save-image item; clicking it starts the download.
        page.openContextMenu(webView);
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("保存图片", menu.getAdapter().getItem(0).toString());
        shadowOf(menu).performItemClick(0);

        // The download finishes after the click returns, so the test polls until the success toast
        // appears.
        await("the saved toast", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "下载成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The file name is the Java hash of the source URL plus .jpeg, so it can begin with a
        // minus sign. The bytes must equal the file the server serves.
        File saved = new File(FileUtils.getExternalStoragePath(app()), "chuchupai/" + src.hashCode() + ".jpeg");
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/product-1.jpg").toPath()),
                Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void payWithoutWeChatAnswersThePageWithAFailure() throws Exception {
        ShadowWebView web = open(pageUrl(""));

        // No WeChat package is installed here, so the pay request must answer the page with code
        // 1. Only the method and the code are checked, not the message.
        bridge().pay("{\"partnerid\":\"p\",\"prepayid\":\"wx1\",\"package\":\"Sign=WXPay\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}");

        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().contains("onCcjJSBridgeCallback(\"pay\",1,"));
    }
}
