/*
 * loadData reads the saved settings and looks for the home page address. If none is found, it
 * shows the empty view inside the host fragment's layout. Otherwise it builds a full-screen web
 * page without a top bar, swaps it into the view's container at once and, after a post, forwards
 * the page's scroll offsets to the view. Refresh and visibility calls act on that page and do
 * nothing while no page exists.
 */
package com.calravo.chuchupai.home.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.calravo.chuchupai.AppHolder;
import com.calravo.chuchupai.R;
import com.calravo.chuchupai.home.view.HomeNewContract;
import com.calravo.chuchupai.main.domain.SettingsData;
import com.calravo.chuchupai.webview.component.WebViewParams;
import com.calravo.chuchupai.webview.webviewFragment.MainWebViewFragment;
import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.mvp.BaseLoadingPresenter;
import com.priletor.basebusiness.view.emptyview.EmptyView;
import com.priletor.core.mvp.model.BaseModel;

/**
 * Puts the home page (the web page of the saved settings' home tab) into the view's container and
 * passes the page's scrolling on; with no such page the empty view shows.
 */
public class HomeNewPresenter extends BaseLoadingPresenter<HomeNewContract.HomeNewView, BaseModel, BlankResponse> {

    /**
     * Stays null until loadData finds a url, and each later loadData call replaces it.
     */
    private MainWebViewFragment homePage;

    public void loadData() {
        String url = homeUrl();
        if (TextUtils.isEmpty(url)) {
            // The host fragment's view must already exist here, because it is read without a null
            // check.
            View root = mView.getFragment().getView();
            ((EmptyView) root.findViewById(R.id.emptyview)).showEmpty(root.getResources().getString(R.string.content_null));
            return;
        }
        WebViewParams params = new WebViewParams();
        params.setUrl(url);
        params.setMainWeb(true);
        params.setCoverStatusBar(true);
        params.setShowTopBar(false);
        Bundle arguments = new Bundle();
        arguments.putSerializable("params", params);
        homePage = new MainWebViewFragment();
        homePage.setArguments(arguments);
        // The page is marked visible from the start, and setVisibleToUser changes this later.
        homePage.setUserVisible(true);
        // commitNow attaches the page synchronously, and replace removes any page an earlier
        // loadData put in the container.
        mView.getFragment().getChildFragmentManager().beginTransaction()
                .replace(mView.getContainerId(), homePage)
                .commitNow();
        // The page's view exists only once the host has gone past its own onViewCreated.
        mView.getFragment().getView().post(new Runnable() {
            @Override
            public void run() {
                homePage.getWebView().setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        // The scroll listener can fire after the view has detached, so the
                        // presenter checks for a view first.
                        if (mView != null) {
                            mView.onScrollChanged(scrollX, scrollY);
                        }
                    }
                });
            }
        });
    }

    public void refreshData() {
        if (homePage != null) {
            homePage.refresh();
        }
    }

    public void setVisibleToUser(boolean visible) {
        if (homePage != null) {
            homePage.setUserVisibleHint(visible);
        }
    }

    /**
     * The url of the home tab's page in the saved settings, or null.
     */
    private String homeUrl() {
        SettingsData settings = AppHolder.getInstance().getSettingsCache().getSettings();
        // If any level of the settings chain is missing, the result is null and the empty view
        // shows.
        if (settings == null || settings.getTab_info() == null || settings.getTab_info().getBottom_tab() == null) {
            return null;
        }
        // The first APP_HOME tab with a non-empty query wins. For a query of {"url":"x"} the
        // result is "x", a missing url key gives null, and fastjson throws on malformed JSON.
        for (SettingsData.TabInfo.TabItem tab : settings.getTab_info().getBottom_tab()) {
            if ("APP_HOME".equals(tab.getModule()) && !TextUtils.isEmpty(tab.getQuery())) {
                return JSON.parseObject(tab.getQuery()).getString("url");
            }
        }
        return null;
    }
}
