/*
 * Loads the home tab list from the server and turns each tab into a full-screen web page fragment
 * for the view. requestData signs a refresh flag and runs the request on the IO scheduler. It then
 * hands the tab list to showItems on the main thread; an error or an unsuccessful answer passes
 * null instead. showItems replaces the tabItems that getTabItems returns, then gives the view the
 * titles and the fragments built from the same list. Only one request is live at a time, because
 * both a new call and onDestroy dispose the previous subscription.
 */
package com.calravo.chuchupai.home.presenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.calravo.chuchupai.AppHolder;
import com.calravo.chuchupai.business.repository.IApiService;
import com.calravo.chuchupai.home.model.HomeResponse;
import com.calravo.chuchupai.home.model.TabItem;
import com.calravo.chuchupai.webview.component.WebViewParams;
import com.calravo.chuchupai.webview.webviewFragment.MainWebViewFragment;
import com.calravo.core.utils.collection.CollectionUtils;
import com.calravo.core.utils.log.LogUtils;
import com.priletor.basebusiness.mvp.BaseLoadingPresenter;
import com.priletor.basebusiness.sign.SignUtils;
import com.priletor.core.mvp.model.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Asks the server for the home tab's pages and gives the view one web page per item.
 */
public class HomePresenter extends BaseLoadingPresenter<HomeContract.HomeView, BaseModel, HomeResponse> {

    private static final String API_HOST = "https://api.shop.example/";

    private List<TabItem> tabItems = new ArrayList<>();
    private Disposable disposable;

    public List<TabItem> getTabItems() {
        return tabItems;
    }

    public void requestData(boolean refresh) {
        Map<String, String> params = new HashMap<>();
        // The flag goes out as "1" or "0", and the same map is both signed and sent, so the
        // signature covers exactly the parameters sent.
        params.put("refresh", refresh ? "1" : "0");
        // Disposing the earlier request keeps a slower, older answer from overwriting the tabs of
        // a newer one.
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = AppHolder.getInstance().getNetworkClient().createService(API_HOST, IApiService.class)
                .requestHomeTabData(SignUtils.getSignParams(params), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HomeResponse>() {
                    @Override
                    public void accept(HomeResponse response) {
                        // An answer with isSuccess false or without data is handled like a network
                        // error: showItems gets null.
                        showItems(response.isSuccess() && response.getData() != null
                                ? response.getData().getTab_list() : null);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.warn("Home", "home tabs not loaded: " + throwable.getMessage());
                        showItems(null);
                    }
                });
    }

    private void showItems(List<TabItem> items) {
        // Answers can arrive after the view is gone; returning here keeps the callbacks from
        // touching a destroyed view.
        if (mView == null || mView.isViewDestroyed()) {
            return;
        }
        if (CollectionUtils.isEmpty(items)) {
            // A fresh empty list replaces the old tabs, so getTabItems does not keep returning
            // tabs from an earlier load.
            tabItems = new ArrayList<>();
            mView.showEmptyContent();
            return;
        }
        tabItems = items;
        // One fragment per item, in the same order as the titles, so tab i and page i belong to
        // the same TabItem.
        List<Fragment> fragments = new ArrayList<>();
        for (TabItem item : items) {
            WebViewParams params = new WebViewParams();
            params.setUrl(item.getUrl());
            params.setTitle(item.getTitle());
            // Each page is a main web page drawn under the status bar, without its own top bar.
            params.setMainWeb(true);
            params.setCoverStatusBar(true);
            params.setShowTopBar(false);
            Bundle arguments = new Bundle();
            // The settings travel in the fragment's arguments under the "params" key, which
            // Android keeps when it recreates the fragment.
            arguments.putSerializable("params", params);
            MainWebViewFragment fragment = new MainWebViewFragment();
            fragment.setArguments(arguments);
            fragments.add(fragment);
        }
        mView.showTabs(items);
        mView.showFragments(fragments);
    }

    @Override
    public void onDestroy() {
        // Cancels a pending request so its callback does not run after the presenter is torn down.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }
}
