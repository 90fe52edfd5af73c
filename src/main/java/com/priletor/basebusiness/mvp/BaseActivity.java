/*
 * Base screen for MVP activities. It reads back-navigation extras from the launch bundle, supplies
 * the default loading indicator, reports page start, page end, resume and pause to PageTracker,
 * and passes memory-pressure callbacks to the shared ImageLoader. The back extras only matter when
 * the screen was opened from a push: then onBackPressed routes to the page named by backTemplate
 * before doing the normal back handling.
 */
package com.priletor.basebusiness.mvp;

import android.os.Bundle;
import android.text.TextUtils;

import com.priletor.basebusiness.route.RouteUtils;
import com.priletor.basebusiness.statistic.tracker.PageTracker;
import com.priletor.basebusiness.widget.DefaultLoadingIndicator;
import com.priletor.core.mvp.v.activity.BaseMVPActivity;
import com.priletor.core.mvp.v.loading.LoadingIndicator;
import com.calravo.core.imageloader.ImageLoader;

public abstract class BaseActivity<P extends BaseLoadingPresenter> extends BaseMVPActivity<P> {

    private String backTemplate;    //返回上一页的模板
    private String backQuery;       //返回上一页的参数
    private boolean isFromPush;     //是否由推送拉活

    @Override
    public void parseBundle(Bundle bundle, boolean isTranslucent) {
        // With a null bundle the fields keep their defaults (null strings, isFromPush false), so
        // back presses take the plain path.
        if (bundle == null) {
            return;
        }
        // A missing key gives an empty string, which the TextUtils.isEmpty checks in onBackPressed
        // treat as having no back target.
        this.backTemplate = bundle.getString("back_template", "");
        this.backQuery = bundle.getString("back_query", "");
        this.isFromPush = bundle.getBoolean("is_from_push");
    }

    @Override
    protected LoadingIndicator createLoadingIndicator() {
        return new DefaultLoadingIndicator(this);
    }

    @Override
    public void onBackPressed() {
        // Screens not opened from a push keep the standard back behaviour.
        if(!isFromPush){
            super.onBackPressed();
            return;
        }
        // The redirect only runs when the fragment back stack holds at most one entry, so a back
        // press that would just pop a fragment is left alone.
        try {
            // 处理 推送跳转页面 没有返回按钮事件
            if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
                if (!TextUtils.isEmpty(backTemplate)) {
                    // The template is mapped to a route path. If the path is empty, navigation is
                    // skipped, but super.onBackPressed still runs afterwards.
                    String path = RouteUtils.getRoutePath(backTemplate);
                    if (!TextUtils.isEmpty(path)) {
                        // The target page gets the saved template and query under the keys
                        // "template" and "query".
                        com.alibaba.android.arouter.launcher.ARouter.getInstance().build(path)
                                .withString("template", backTemplate)
                                .withString("query", backQuery)
                                .navigation(this);
                    }
                }
            }
            super.onBackPressed();
        } catch (Exception e) {
            // Any exception from routing falls back to the default back handling, so the press is
            // never swallowed.
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The runtime subclass's simple name is the page name, so each concrete screen is tracked
        // separately.
        PageTracker.onPageStart(getClass().getSimpleName());
        PageTracker.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.onPageEnd(getClass().getSimpleName());
        PageTracker.onPause(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // The trim level goes to the image loader so its cache can release memory along with the
        // activity.
        ImageLoader.getInstance().onTrimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ImageLoader.getInstance().onLowMemory();
    }
}
