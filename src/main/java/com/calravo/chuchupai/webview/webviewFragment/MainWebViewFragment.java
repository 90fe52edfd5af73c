/*
 * Hosts web pages for one screen in a fragment that stacks CustomWebView instances inside a
 * ViewFlipper, with a top bar, a progress bar, a retry view, pull-to-refresh, a share button and a
 * save-image context menu. onViewCreated reads WebViewParams from the host activity's intent data,
 * falling back to a saved bundle. It then lays out the top bar, wires the listeners and loads the
 * initial URL through loadWithBridge, which inflates a new web view and makes it current. The page
 * and chrome clients built in configureWebView report back through the WebViewListener and
 * PageEventListener methods here. Those callbacks toggle the retry view against the flipper using
 * the shared showingError flag, while the hardwareLayer, mainWebMode and userVisible flags decide
 * how pages are loaded, paused and resumed.
 */
package com.calravo.chuchupai.webview.webviewFragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.priletor.basebusiness.pullrefresh.PullRefreshView;
import com.priletor.basebusiness.statistic.tracker.PageTracker;
import com.priletor.basebusiness.url.UrlUtils;
import com.priletor.basebusiness.utils.ViewUtils;
import com.priletor.core.statusbar.StatusBarUtils;
import com.calravo.chuchupai.AppHolder;
import com.calravo.chuchupai.R;
import com.calravo.chuchupai.account.event.AccountEvent;
import com.calravo.chuchupai.domain.ShareData;
import com.calravo.chuchupai.main.domain.SettingsData;
import com.calravo.chuchupai.main.skin.FreshEvent;
import com.calravo.chuchupai.pay.PayManager;
import com.calravo.chuchupai.thirdpart.ShareHelper;
import com.calravo.chuchupai.utils.DeviceUtils;
import com.calravo.chuchupai.utils.FileOpener;
import com.calravo.chuchupai.utils.FileUtils;
import com.calravo.chuchupai.utils.MultiPictureDownloader;
import com.calravo.chuchupai.webview.JavascriptBridge;
import com.calravo.chuchupai.webview.PageEventListener;
import com.calravo.chuchupai.webview.WebCallback;
import com.calravo.chuchupai.webview.activity.WebViewActivity;
import com.calravo.chuchupai.webview.base.fragment.BaseCoreFragment;
import com.calravo.chuchupai.webview.component.CustomWebChromeClient;
import com.calravo.chuchupai.webview.component.CustomWebView;
import com.calravo.chuchupai.webview.component.MyViewFlipper;
import com.calravo.chuchupai.webview.component.PageWebViewClient;
import com.calravo.chuchupai.webview.component.WebViewParams;
import com.calravo.chuchupai.webview.core.WebViewHelper;
import com.calravo.chuchupai.webview.core.WebViewListener;
import com.calravo.chuchupai.widget.dialog.ShareDialog;
import com.calravo.core.utils.collection.CollectionUtils;
import com.calravo.core.utils.log.LogUtils;
import com.calravo.core.utils.text.StringUtils;
import com.calravo.core.utils.toast.ToastUtils;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Its DialogInterface methods are empty, View.OnClickListener handles the title and refresh
 * button, and PtrHandler drives pull-to-refresh on whichever PullRefreshView was inflated last.
 */
public class MainWebViewFragment extends BaseCoreFragment implements DialogInterface, View.OnClickListener,
        WebViewListener, PageEventListener, PtrHandler {
    /**
     * Each addWebView call adds one inflated web view layout here and shows it as the displayed
     * child.
     */
    protected MyViewFlipper viewFlipper;
    /**
     * Kept in the same order as the flipper's children, because addWebView changes both inside one
     * synchronized block.
     */
    protected List<CustomWebView> webViewList;
    /**
     * Set in onViewCreated; addWebView inflates with it, so an earlier call fails and is only
     * logged at debug level.
     */
    protected LayoutInflater inflater;
    /**
     * The current web view, reassigned by every addWebView and set to null by releaseWebView; most
     * methods act only on this one.
     */
    private CustomWebView webView;
    private ViewGroup webContainer;
    private WebViewHelper webHelper;
    private ImageView topBarRightBtn;
    private ProgressBar progressBar;
    private TextView titleView;
    private ImageView closeBtn;
    private ImageView backBtn;
    private ImageView refreshBtn;
    private PullRefreshView pullRefreshView;
    private ShareDialog shareDialog;
    /**
     * Read by onPageStarted, handlePageFinished and shouldShowRefresh without a null check, so
     * those paths rely on initParams having set it.
     */
    private WebViewParams params;
    /**
     * Copied from params in loadInitialUrl; refresh and setUserVisibleHint reload this URL rather
     * than the current one.
     */
    private String initialUrl;
    private Fragment childFragment;
    private WebCallback callback;
    /**
     * Built in onViewCreated around the helper and exposed to page scripts as CcjJSBridgeInstance;
     * account events and photo uploads answer pages through its invokeCallback.
     */
    private JavascriptBridge jsBridge;
    private RelativeLayout retryView;
    private LinearLayout statusBar;
    /**
     * Set by applyLayerType from URL markers; chooses WebView.onPause/onResume over the custom
     * pause/resume and turns on the video autoplay script after each page finishes.
     */
    private boolean hardwareLayer = false;
    /**
     * In main web mode, load defers the first request until the fragment is visible to the user,
     * and isMainWebPage depends on it.
     */
    private boolean mainWebMode;

    /**
     * initParams only calls this on the saved-bundle path; when params come from the intent, the
     * value is whatever an outside caller set.
     */
    public void setMainWebMode(boolean mainWebMode) {
        this.mainWebMode = mainWebMode;

    }

    /**
     * 标识此View是否可见
     */
    private boolean userVisible = false;
    /**
     * Written to the saved state under "setting_data"; nothing shown here reads it back.
     */
    private SettingsData settingsData;
    /**
     * Computed for each URL in prepareAndLoad; while false, checkCanDoRefresh refuses every pull.
     */
    private boolean pullRefreshEnabled;
    /**
     * Set by loadWithBridge before addWebView so configureWebView can attach this object under
     * this name to the new view.
     */
    protected String jsInterfaceName;
    protected Object jsInterface;
    private String pageTitle;
    /**
     * True while the retry view is shown; onPageStarted and onPageFinished check it so the flipper
     * stays hidden after an error until a retry clears it.
     */
    private boolean showingError;
    /**
     * Records the last visibility chosen by updateRefreshButton; it is left unchanged when the web
     * view is missing.
     */
    private boolean refreshShown = false;

    private String logTag = MainWebViewFragment.class.getSimpleName();

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().unregister(jsBridge);
    }

    /**
     * The order matters: views and jsBridge must exist before initParams and setupWebView, because
     * loadInitialUrl passes jsBridge to the first web view, and registerForContextMenu comes last
     * because webView is only created during setupWebView.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        webHelper = new WebViewHelper(this);
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        webViewList = new ArrayList<>();
        viewFlipper = viewFinder.findView(R.id.viewFlipper);
        webContainer = viewFinder.findView(R.id.rl_webview);
        titleView = viewFinder.findView(R.id.tv_middle_title);
        refreshBtn = (ImageView) view.findViewById(R.id.refresh_btn);
        statusBar = (LinearLayout) view.findViewById(R.id.status_bar);
        topBarRightBtn = (ImageView) view.findViewById(R.id.webview_topbar_right);
        backBtn = viewFinder.findView(R.id.iv_left);
        closeBtn = viewFinder.findView(R.id.iv_close);
        retryView = viewFinder.findView(R.id.online_error_btn_retry);
        progressBar = viewFinder.findView(R.id.pb_top);
        jsBridge = new JavascriptBridge(getWebHelper());
        // Fresh creation passes the fragment arguments and recreation passes the saved state, but
        // initParams reads this bundle only when the intent carries no usable params.
        initParams(savedInstanceState == null ? getArguments() : savedInstanceState);
        applyTopBarLayout();
        initListeners();
        setupWebView();
        // Only the web view present now is registered; views added later by addWebView are not.
        registerForContextMenu(webView);
    }


    /**
     * Offers a single save-image item when the press hit an image or an image inside a link. For
     * any other target it returns before calling super, so no item is added.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (webView != null && webView.getHitTestResult() != null
                && (webView.getHitTestResult().getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE || webView
                .getHitTestResult().getType() == WebView.HitTestResult.IMAGE_TYPE)) {
            menu.add(0, 1, 0, "保存图片").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener

                    () {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // The image URL is read from the hit test result when the item is clicked, not
                    // when the menu was built.
                    String src = webView.getHitTestResult().getExtra();

                    new MultiPictureDownloader(AppHolder.getInstance().getNetworkClient())
                            .downloadAll(Collections.singletonList(src),
                                    FileUtils.getExternalStoragePath(getActivity().getApplicationContext()), "chuchupai").subscribe(new Consumer<List<File>>() {
                        @Override
                        public void accept(List<File> files) throws Exception {
                            // A successful but empty result gives no toast and no media scan;
                            // failures only show the failure toast.
                            if (!CollectionUtils.isEmpty(files)) {
                                ToastUtils.show(getActivity(), "下载成功");
                                FileOpener.notifyMediaScan(getContext(), files);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            ToastUtils.show(getActivity(), "下载失败");
                        }
                    });
                    // Returning false leaves the menu's default click handling in place after the
                    // download has started.
                    return false;
                }
            });
        } else {
            return;
        }
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    /**
     * Sets up the progress bar, loads the first page, then starts a service whose action comes
     * from a string resource; any exception from starting it is only logged.
     */
    private void setupWebView() {
        initProgressBar();
        loadInitialUrl();
        try {
            Intent intent = new Intent(getResources().getString(R.string.provider_action));
            // Binding the intent to this app's package keeps it explicit, which recent Android
            // releases require for starting a service.
            intent.setPackage(getContext().getPackageName());
            getContext().startService(intent);
        } catch (Exception e) {
            LogUtils.warn("downloadService", "permission error: " + e.getMessage());
        }
    }

    /**
     * Does nothing without params. On Lollipop and later, a main web page that does not cover the
     * status bar gets a visible placeholder sized to the status bar height; in every other case
     * the placeholder is hidden.
     */
    private void applyTopBarLayout() {
        if (params == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && params.isMainWeb()
                && !params.isCoverStatusBar()) {
            ViewUtils.setGone(statusBar, false);
            statusBar.getLayoutParams().height = StatusBarUtils.getStatusBarHeight(getActivity());
            // The params are rebuilt as RelativeLayout.LayoutParams from the existing ones, so
            // they carry the new height.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(statusBar.getLayoutParams());
            statusBar.setLayoutParams(layoutParams);
        } else {
            ViewUtils.setGone(statusBar, true);
        }

        if (params.isShowTopBar()) {
            if (!TextUtils.isEmpty(params.getTitle())) {
                titleView.setText(params.getTitle());
            }
            // Main web pages hide both back and close buttons, and only when the top bar is shown.
            if (params.isMainWeb()) {
                ViewUtils.setGone(backBtn, true);
                ViewUtils.setGone(closeBtn, true);
            }
        }
    }

    /**
     * Back walks the current web view's history and hands off to the activity once there is no
     * history left; close finishes the activity.
     */
    private void initListeners() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getWebView() != null && getWebView().canGoBack()) {
                    getWebView().goBack();
                } else {
                    getHostActivity().onBackPressed();
                }
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHostActivity().finish();
            }
        });

        titleView.setOnClickListener(this);
        refreshBtn.setOnClickListener(this);
        setRetryListener();
    }


    public void setCallback(WebCallback callback) {
        this.callback = callback;
    }

    /**
     * Creates the helper on demand, so callers that arrive before onViewCreated still get one;
     * onViewCreated then replaces it with a new instance.
     */
    public WebViewHelper getWebHelper() {
        if (webHelper == null) {
            webHelper = new WebViewHelper(this);
        }

        return webHelper;
    }

    /**
     * 初始化参数
     */
    private void initParams(Bundle savedInstanceState) {
        // Leaves params unset when there is no activity. Intent data wins; otherwise the bundle
        // must be non-null and hold a "params" entry, because the fallback dereferences both.
        if (getActivity() == null) {
            return;
        }

        if (!parseParamsFromIntent(getActivity().getIntent())) {
            params = (WebViewParams) savedInstanceState.getSerializable("params");
            setMainWebMode(params.isMainWeb());
        }
    }

    /**
     * 初始化进度条
     */
    @SuppressWarnings("deprecation")
    private void initProgressBar() {
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar));
    }

    /**
     * 从Intent中解析参数
     */
    private boolean parseParamsFromIntent(Intent intent) {
        // Succeeds only for a data Uri with a host and a non-empty "query" parameter holding JSON;
        // a value such as {"url":"..."} becomes a WebViewParams with that url.
        if (intent == null || intent.getData() == null) {
            return false;
        }

        Uri data = intent.getData();

        // Opaque URIs report no host and are rejected here.
        if (data == null || data.getHost() == null) {
            return false;
        }

        String strParams = data.getQueryParameter("query");
        if (TextUtils.isEmpty(strParams)) {
            return false;
        }
        try {
            params = JSON.parseObject(strParams, WebViewParams.class);
            return true;
        } catch (Exception e) {
            // On malformed JSON, params is reset to null and false is returned, so initParams
            // falls back to the bundle.
            params = null;
            return false;
        }
    }

    /**
     * 加载初始页面
     */
    private void loadInitialUrl() {
        // Without params, no web view is created, so webView stays null for every later call.
        if (params == null) {
            return;
        }

        initialUrl = params.getUrl();
        loadWithBridge(null, initialUrl, jsBridge, "CcjJSBridgeInstance");
    }

    /**
     * The interface fields are assigned first because addWebView calls configureWebView, which
     * attaches them. addWebView(-1) appends and shows a new view, and prepareAndLoad then loads
     * the URL into that new current view.
     */
    public void loadWithBridge(String host, String url, Object jsInterface, String interfaceName) {
        jsInterfaceName = interfaceName;
        this.jsInterface = jsInterface;
        addWebView(-1);
        prepareAndLoad(host, url);
        updateRefreshButton();
    }

    /**
     * 设置缓存策略并加载url
     */
    private void prepareAndLoad(String host, String url) {
        // The cache mode is set before load so it applies to this request; pull-to-refresh is then
        // enabled or disabled for the new URL.
        setCacheModeFromUrl(url);
        load(host, url);
        updateWebContainer(url);
        pullRefreshEnabled = UrlUtils.isPullRefreshEnabled(url);
    }


    /**
     * 异常时监听
     */
    protected void setRetryListener() {
        // Clears showingError before reloading so the next onPageFinished can show the flipper
        // again. It calls loadUrl directly, so no Host header is sent and the layer type is not
        // reapplied.
        if (retryView != null) {

            retryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getWebView() != null && !StringUtils.isEmpty(getWebView().getUrl())) {
                        showingError = false;
                        getWebView().loadUrl(getWebView().getUrl());
                    }
                }
            });
        }
    }


    /**
     * The page timer stops here. With hardwareLayer set, the platform WebView.onPause is used on
     * Honeycomb and later; otherwise CustomWebView.pause is used.
     */
    @Override
    public void onPause() {
        super.onPause();
        //页面使用时间
        PageTracker.onPageEnd(getClass().getSimpleName());

        if (hardwareLayer) {
            if (DeviceUtils.isHoneycombOrLater()) {
                webView.onPause();
            }
        } else {
            if (webView != null) {
                webView.pause();
            }
        }
    }

    /**
     * The intent filter built here is never registered by the shown code; the page timer starts
     * after the web view resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumeWebView();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        intentFilter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        //页面使用时间
        PageTracker.onPageStart(getClass().getSimpleName());
    }

    /**
     * Request code 1 answers the older single-file chooser, 2 the Lollipop chooser and 3 the
     * multi-image upload screen. In each case the pending callback is cleared after it is
     * answered.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1) { //文件选择
            LogUtils.info("onActivityResult--ACTIVITY_OPEN_FILE_CHOOSER::" + webHelper.getUploadMessage());
            if (webHelper.getUploadMessage() == null) {
                return;
            }
            Uri uri = null;
            // A cancelled pick or a missing intent delivers null; WebView expects the callback to
            // be answered even on cancel before it opens another chooser.
            if (intent != null && resultCode == Activity.RESULT_OK) {
                uri = intent.getData();
            }
            webHelper.getUploadMessage().onReceiveValue(uri);
            webHelper.setUploadMessage(null);
        } else if (requestCode == 2) { //Android 5.0及以上的文件选择
            handleFileChooserResult(resultCode, intent);
        } else if (requestCode == 3) { //多图上传
            if (intent != null && null != intent.getSerializableExtra("mUploadSuccessImgs")) {
                List<String> mUploadSuccessImgs = (List<String>) intent.getSerializableExtra("mUploadSuccessImgs");
                if (mUploadSuccessImgs != null && mUploadSuccessImgs.size() > 0) {
                    // The uploaded image strings are sent to the page as a JSON array, so a list
                    // holding a and b reaches the "pickPhoto" callback as ["a","b"] with code 0.
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.addAll(mUploadSuccessImgs);

                    jsBridge.invokeCallback("pickPhoto", 0, jsonArray.toJSONString());
                }
            }
        }
    }

    /**
     * FileChooserParams.parseResult returns null on cancel and the picked URIs on success; the
     * callback is then cleared so one result is never delivered twice.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int resultCode, Intent intent) {
        if (webHelper.getFilePathCallback() == null) {
            return;
        }

        webHelper.getFilePathCallback().onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
        webHelper.setFilePathCallback(null);
    }

    /**
     * Release errors are logged and swallowed, so the EventBus unregister below still runs.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        PayManager.getInstance().release();
        try {
            releaseWebView();
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * 释放WebView持有的资源
     */
    private void releaseWebView() {
        // Releases only the current web view: it drops its in-memory cache, clears its history and
        // the app-wide form data, detaches it from its parent before destroy, then nulls the
        // field.
        if (webView != null) {

            final WebSettings webSettings = webView.getSettings();

            webSettings.setBuiltInZoomControls(true);

            // Remove the cache
            webView.clearCache(false);
            // Remove the back / forward history
            webView.clearHistory();

            //清除表单数据
            WebViewDatabase.getInstance(getContext()).clearFormData();
            // Remove this instance from its parent if there is one
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            // Remove any views from this instance
            webView.removeAllViews();

            // Finally, destroy it
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Inflates with the flipper as parent but without attaching, so the layout params resolve
     * before the explicit insert. Index -1 appends; any other index inserts after it, so 0 places
     * the view at position 1 in both the list and the flipper. webView and pullRefreshView point
     * at the new view even if a later step throws, since exceptions are only logged.
     */
    public void addWebView(int addIndex) {
        try {
            View convertView = inflater.inflate(R.layout.webview, viewFlipper, false);
            pullRefreshView = (PullRefreshView) convertView.findViewById(R.id.pull_refresh_view);
            pullRefreshView.setPtrHandler(this);
            webView = (CustomWebView) convertView.findViewById(R.id.webview);

            configureWebView();

            synchronized (viewFlipper) {
                if (addIndex != -1) {
                    webViewList.add(addIndex + 1, webView);
                    viewFlipper.addView(convertView, addIndex + 1);

                } else {
                    webViewList.add(webView);
                    viewFlipper.addView(convertView);
                }

                // The new view becomes the displayed child whether it was appended or inserted.
                viewFlipper.setDisplayedChild(viewFlipper.indexOfChild(convertView));
            }
        } catch (Exception e) {
            LogUtils.debug(e.getMessage());
        }
    }

    @Override
    public ViewFlipper getViewFlipper() {
        return viewFlipper;
    }

    /**
     * Also consults shouldAllowGoBack, so a page whose URL carries goback=0 reports false even
     * when history exists; goBack itself does not check this.
     */
    @Override
    public boolean canGoBack() {
        return webView != null && webView.canGoBack() && shouldAllowGoBack(webView.getUrl());
    }

    @Override
    public void goBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        }
    }

    @Override
    public CustomWebView getWebView() {
        return webView;
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public Context getContext() {
        return super.getContext();
    }

    /**
     * Each new page hides the share button until showShareButton runs again. The progress bar is
     * shown according to the initial params URL, not the URL now loading.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        ViewUtils.setGone(topBarRightBtn, true);
        progressBar.setProgress(0);
        if (UrlUtils.isShowProgress(params.getUrl())) {
            transControlShow(progressBar);
        }
        if (showingError) {
            showRetryButton();
            hideViewFlipper();
        }
    }

    private void showViewFlipper() {
        if (getViewFlipper() != null) {
            ViewUtils.setGone(getViewFlipper(), false);
        }
    }

    /**
     * Skipped when no callback has been set; page info is read from the helper at finish time.
     */
    private void notifyCallback() {
        if (callback != null) {
            callback.onPageFinished();
            callback.onPageInfo(getWebHelper().getPageInfo());
        }
    }

    /**
     * 页面加载完成
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        // An error flagged during the load keeps the retry view up; otherwise the finish work runs
        // and the flipper becomes visible again.
        if (showingError) {
            showRetryButton();
            hideViewFlipper();
        } else {
            handlePageFinished();
            hideRetryButton();
            showViewFlipper();
        }
    }

    /**
     * Runs in order: callback, video autoplay, stopping pull-to-refresh, full progress, title,
     * container visibility, any params script, then resuming the web view.
     */
    private void handlePageFinished() {
        notifyCallback();

        // 自动播放视频
        if (hardwareLayer) {
            // Plays every video marked autoplay and sends it to fullscreen when its fullScreen
            // attribute is "true".
            webView.load("javascript:(function() { " + "var videos = document.getElementsByTagName('video');"
                    + " for(var i=0;i<videos.length;i++){ "
                    + " if(videos[i].autoplay){ "
                    + " videos[i].play(); "
                    + "  if(videos[i].getAttribute('fullScreen') == 'true'){\n" +
                    "      videos[i].webkitEnterFullscreen();              }\n" + " }"
                    + " } } )(); ");
        }

        //停止下拉刷新
        if (pullRefreshView != null) {
            pullRefreshView.refreshComplete();
        }

        progressBar.setProgress(100);
        transControlHide(progressBar);

        updateTitle();
        if (getWebView() != null) {
            updateWebContainer(getWebView().getUrl());
        }

        if (params.getRunJs() != null) {
            getWebHelper().runJs(params.getRunJs(), true);
        }

        resumeWebView();
    }

    /**
     * A missing web view always hides the button. Otherwise refresh type 2 on the params URL shows
     * it, and refreshShown records the choice.
     */
    private void updateRefreshButton() {
        if (refreshBtn != null && getWebView() == null) {
            ViewUtils.setGone(refreshBtn, true);
        } else if (shouldShowRefresh()) {
            ViewUtils.setGone(refreshBtn, false);
            refreshShown = true;
        } else {
            ViewUtils.setGone(refreshBtn, true);
            refreshShown = false;
        }
    }

    /**
     * The flag only changes when the retry view exists, so without one showingError stays false.
     */
    private void hideRetryButton() {
        if (retryView != null) {
            showingError = false;
            ViewUtils.setGone(retryView, true);
        }
    }

    protected void showRetryButton() {
        if (retryView != null) {
            showingError = true;
            ViewUtils.setGone(retryView, false);
        }
    }

    /**
     * Reads the title from the web view itself and blanks it when shouldHideTitle rejects it.
     */
    private void updateTitle() {
        if (titleView != null && getWebView() != null) {
            boolean isTitleInvalid = shouldHideTitle(getWebView().getTitle());
            titleView.setText(isTitleInvalid ? "" : getWebView().getTitle());
        }
    }

    /**
     * An empty title, or one containing static/user/noticeDetails, such as a title equal to a URL
     * with that path, is hidden.
     */
    private boolean shouldHideTitle(String title) {
        if (StringUtils.isEmpty(title)) {
            return true;
        }
        if (title.contains("static/user/noticeDetails")) {
            return true;
        }
        return false;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        progressBar.setProgress(progress);
    }

    /**
     * The visibility check uses the web view's own title but displays the passed one; a null web
     * view throws, which is caught and leaves the title blank. pageTitle always stores the passed
     * title.
     */
    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (titleView != null) {
            try {
                boolean isTitleInvalid = shouldHideTitle(getWebView().getTitle());
                titleView.setText(isTitleInvalid ? "" : title);
            } catch (NullPointerException npe) {
                titleView.setText("");
            }
        }
        pageTitle = title;
    }

    @Override
    public void openNewPage(String url) {
        WebViewActivity.start(getContext(), url);
    }

    /**
     * Any reported load error swaps the flipper for the retry view and sets showingError until a
     * retry or a clean start clears it.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        showRetryButton();
        hideViewFlipper();
    }

    private void hideViewFlipper() {
        if (getViewFlipper() != null) {
            ViewUtils.setGone(getViewFlipper(), true);
        }
    }


    /**
     * A pull starts only when the current URL enabled it and PtrDefaultHandler finds the content
     * scrolled to the top.
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        if (!pullRefreshEnabled) {
            return false;
        }

        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        reloadWithoutBackIn();
    }

    /**
     * 下拉刷新
     */
    private void reloadWithoutBackIn() {
        // Reloads the current URL without its backIn=1 parameter: x?a=1&backIn=1 becomes x?a=1,
        // x?backIn=1&a=1 becomes x?a=1, and x?backIn=1 becomes x. An empty URL returns early, so
        // the pull is never completed by handlePageFinished.
        String originUrl = getWebView().getUrl();
        if (TextUtils.isEmpty(originUrl)) {
            return;
        }

        String processedUrl = originUrl.trim();

        if (originUrl.contains("&backIn=1")) {
            processedUrl = originUrl.replaceAll("&backIn=1", "");
        } else if (originUrl.contains("?backIn=1&")) {
            processedUrl = originUrl.replaceAll("backIn=1&", "");
        } else if (originUrl.contains("?backIn=1")) {
            processedUrl = originUrl.replaceAll("\\?backIn=1", "");
        }

        LogUtils.debug(logTag, "处理后的url：" + processedUrl);

        getWebView().load(processedUrl);
    }

    /**
     * Posting to the web view runs the bridge call on its message queue. LOGIN_SUCCESS answers the
     * page's "logout" callback with code 0, LOGIN_FAILED with code 1, and any other event is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AccountEvent event) {
        if (webView == null || jsBridge == null) {
            return;
        }

        switch (event) {
            case LOGIN_SUCCESS:
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        jsBridge.invokeCallback("logout", 0, "");
                    }
                });
                break;
            case LOGIN_FAILED:
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        jsBridge.invokeCallback("logout", 1, "");
                    }
                });
                break;
        }
    }

    @Override
    public void setWebContainerFlag(String flag) {
        // flag为0时显示，否则隐藏
        if (StringUtils.isEmpty(flag) || webContainer == null) {
            return;
        }

        // Only "0" shows the container; any other non-empty value hides it.
        if ("0".equals(flag)) {
            ViewUtils.setGone(webContainer, false);
        } else {
            ViewUtils.setGone(webContainer, true);
        }
    }

    /**
     * 检查url是否为主页面且不是Tab页
     */
    @Override
    public boolean isMainWebPage(String url) {
        // Needs a non-null url; with main web mode on, a URL containing isTab=1 gives false and
        // any other URL gives true.
        return mainWebMode && !url.contains("isTab=1");
    }

    /**
     * Reloads the initial URL through CustomWebView.load, bypassing the fragment's load, so no
     * Host header or layer change is applied.
     */
    @Override
    public void refresh() {
        if (getWebView() != null && !StringUtils.isEmpty(initialUrl)) {
            getWebView().load(initialUrl);
        }
    }

    /**
     * Returns an empty string when params or its module name is missing, which makes FreshEvent
     * handling skip this fragment.
     */
    @Override
    public String getModuleName() {
        return params == null || StringUtils.isEmpty(params.getModuleName()) ? "" : params.getModuleName();
    }

    /**
     * Each call replaces the click listener, so the button shares the latest data. The dialog is
     * created once and reused, and its callback is reset on every click.
     */
    @Override
    public void showShareButton(final ShareData shareData) {
        if (shareData == null) {
            return;
        }

        ViewUtils.setGone(topBarRightBtn, false);
        topBarRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getHostActivity() == null) {
                    return;
                }
                if (shareDialog == null) {
                    shareDialog = new ShareDialog(getHostActivity());
                }
                shareDialog.setCallback(new ShareDialog.ShareCallback() {
                    @Override
                    public void onWechatClick() {
                        if (webHelper != null && webHelper.getActivity() != null) {
                            new ShareHelper(webHelper.getActivity()).shareToFriends(shareData);
                        }
                    }

                    @Override
                    public void onMomentClick() {
                        if (webHelper != null && webHelper.getActivity() != null) {
                            new ShareHelper(webHelper.getActivity()).shareToTimeline(shareData);
                        }
                    }

                    @Override
                    public void onDismissClick() {
                    }
                });
                shareDialog.show();
            }
        });
    }

    /**
     * Can run before the view exists, in which case getWebView is null and nothing loads. In main
     * web mode, load skips the first request while hidden, so the first time the page becomes
     * visible it loads initialUrl; later visits call the page's cctClientRefresh function if it
     * defines one.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        setUserVisible(isVisibleToUser);
        if (isVisibleToUser && mainWebMode && getWebView() != null && !StringUtils.isEmpty(initialUrl) && userVisible) {
            if (StringUtils.isEmpty(getWebView().getUrl())) {
                getWebView().loadUrl(initialUrl);
            } else {
                //执行JS方法
                getWebView().load(
                        "javascript:if(typeof cctClientRefresh ==\"function\"){cctClientRefresh();}\n");
            }
        }
    }

    public void setUserVisible(boolean userVisible) {
        this.userVisible = userVisible;
    }

    /**
     * Refreshes only when this fragment's module name is in the event's list: module home with
     * event names mine and home reloads; an empty name or a null list returns early.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FreshEvent event) {
        String moduleName = getModuleName();
        if (StringUtils.isEmpty(moduleName)) {
            return;
        }

        String[] toFreshModule = event.getModuleName();
        if (toFreshModule == null) {
            return;
        }

        boolean needRefresh = false;

        for (int i = 0; i < toFreshModule.length; ++i) {
            if (moduleName.equals(toFreshModule[i])) {
                needRefresh = true;
                break;
            }
        }

        if (needRefresh) {
            refresh();
        }
    }

    /**
     * Substrings looked for in each URL by applyLayerType; live_live is checked before
     * layer_software.
     */
    private String liveMarker = "live_live";
    private String softwareMarker = "layer_software";

    /**
     * A Host header is added only for a non-empty host. Outside main web mode the URL always
     * loads; in main web mode it loads only while visible, leaving setUserVisibleHint to load
     * initialUrl later. The layer type is applied even when the load is skipped.
     */
    public void load(String host, String url) {
        if (webView == null) {
            return;
        }

        Map<String, String> headers = new HashMap<>();

        if (!TextUtils.isEmpty(host)) {
            headers.put("Host", host);
        }

        if (!mainWebMode || (mainWebMode && userVisible)) {
            webView.loadUrl(url, headers);
        }
        applyLayerType(url);

    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap favicon) {

    }

    /**
     * 页面正常加载的回调
     */
    @Override
    public void onPageLoaded(WebView view, String url) {
        // The layer type and container visibility are reapplied for each URL the page reaches,
        // including in-page navigations reported here.
        applyLayerType(url);
        updateWebContainer(url);
    }

    @Override
    public void showLoading() {

    }

    /**
     * With no params or a visible top bar, the container is hidden for a URL with goback=0 or
     * without a host and shown otherwise; with the top bar off it is always hidden.
     */
    public void updateWebContainer(String url) {
        if (StringUtils.isEmpty(url) || getWebView() == null) {
            return;
        }

        if (params == null || params.isShowTopBar()) {
            if (!shouldAllowGoBack(url)) {
                ViewUtils.setGone(webContainer, true);
            } else {
                ViewUtils.setGone(webContainer, false);
            }

            return;
        }

        ViewUtils.setGone(webContainer, true);
    }

    @Override
    public void hideLoading() {
    }

    /**
     * Refresh type 2 of the params URL enables both the refresh button and the title tap; params
     * must be set.
     */
    public boolean shouldShowRefresh() {
        return UrlUtils.getRefreshType(params.getUrl()) == 2;
    }

    /**
     * The title and the refresh button share one action: reloading the current URL when refresh
     * type 2 is enabled.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_middle_title:
            case R.id.refresh_btn:
                if (shouldShowRefresh() && getWebView() != null && !StringUtils.isEmpty(getWebView().getUrl())) {
                    getWebView().load(getWebView().getUrl());
                }
                break;
        }
    }

    /**
     * The "params" entry written here is what initParams reads back when the intent has none.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("params", params);
        outState.putSerializable("setting_data", settingsData);
    }

    public void setChildFragment(Fragment childFragment) {
        this.childFragment = childFragment;
    }

    /**
     * 根据url给webView设置缓存策略
     */
    public void setCacheModeFromUrl(String url) {
        // Only URLs starting with http and having a host are considered; the web_cache query
        // value, null when absent, is passed to CustomWebView.setWebViewCacheMode.
        if (StringUtils.isEmpty(url) || getWebView() == null) {
            return;
        }

        if (!url.startsWith("http")) {
            return;
        }

        Uri uri = Uri.parse(url);
        String web_cache = "";
        if (uri != null) {
            if (uri.getHost() == null) {
                return;
            }
            web_cache = uri.getQueryParameter("web_cache");
        }

        getWebView().setWebViewCacheMode(web_cache);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    /**
     * The DialogInterface methods do nothing in this fragment.
     */
    @Override
    public void cancel() {
    }

    @Override
    public void dismiss() {
    }

    /**
     * Returns false for URLs without a host, and for goback=0; a missing goback or any other
     * value, such as goback=1, returns true.
     */
    public boolean shouldAllowGoBack(String url) {
        Uri uri = Uri.parse(url);
        String goback = "";
        if (uri != null) {
            if (uri.getHost() == null) {
                return false;
            }
            goback = uri.getQueryParameter("goback");
        }
        return StringUtils.isEmpty(goback) || !goback.equals("0");
    }

    /**
     * A URL with live_live gets a hardware layer and sets hardwareLayer, one with layer_software
     * gets a software layer, and any other URL clears the layer type. Only the first two branches
     * check the Honeycomb version.
     */
    private void applyLayerType(String url) {
        if (TextUtils.isEmpty(url) || webView == null) {
            return;
        }
        if (url.contains(liveMarker)) {
            if (DeviceUtils.isHoneycombOrLater()) {
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
            hardwareLayer = true;
        } else if (url.contains(softwareMarker)) {
            if (DeviceUtils.isHoneycombOrLater()) {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            hardwareLayer = false;
        } else {
            hardwareLayer = false;
            webView.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    /**
     * Mirrors onPause: the hardware-layer path uses WebView.onResume on Honeycomb and later, and
     * the other path calls CustomWebView.resume when a view exists.
     */
    protected void resumeWebView() {
        if (hardwareLayer) {
            if (DeviceUtils.isHoneycombOrLater()) {
                webView.onResume();
            }
        } else if (webView != null) {
            webView.resume();
        }
    }

    /**
     * 自定义的webView配置
     */
    @SuppressLint("JavascriptInterface")
    private void configureWebView() {
        // Must run after webView is assigned. Both clients receive the helper and this fragment,
        // so page events come back through the listener methods here; the JavaScript interface is
        // attached only when loadWithBridge supplied one, and downloads are passed to the helper.
        webView.setWebViewClient(new PageWebViewClient(webHelper, this));
        webView.setWebChromeClient(new CustomWebChromeClient(webHelper, this));
        if (jsInterface != null) {
            webView.addJavascriptInterface(jsInterface, jsInterfaceName);
        }
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                webHelper.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);// 接收下载目标链接
            }
        });
    }

}
