/*
 * Shows a tab strip above a ViewPager of child fragments, filled in by HomePresenter through the
 * showTabs, showFragments and showEmptyContent callbacks. initData starts the first load with
 * requestData(false), and the presenter answers by handing back the tab list and the page
 * fragments. The module name read in handleBundle is checked against every FreshEvent posted on
 * EventBus, and a match reloads with requestData(true). The fragment is registered on EventBus
 * from onCreate to onDestroy. Selecting a page also sends a request to that tab's statistics URL.
 */
package com.calravo.chuchupai.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.priletor.basebusiness.utils.ViewUtils;
import com.priletor.basebusiness.mvp.BaseFragment;
import com.priletor.basebusiness.view.emptyview.EmptyView;
import com.priletor.core.network.okhttp.client.HttpClient;
import com.calravo.chuchupai.R;
import com.calravo.chuchupai.home.presenter.HomeContract;
import com.calravo.chuchupai.home.presenter.HomePresenter;
import com.calravo.chuchupai.home.model.TabItem;
import com.calravo.chuchupai.home.view.HomeTabAdapter;
import com.calravo.chuchupai.main.MainPagerAdapter;
import com.calravo.chuchupai.main.skin.FreshEvent;
import com.calravo.core.utils.collection.CollectionUtils;
import com.calravo.core.utils.text.StringUtils;
import com.calravo.tabindicator.magicIndicator.MagicIndicator;
import com.calravo.tabindicator.magicIndicator.ViewPagerHelper;
import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.CommonNavigator;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment<HomePresenter> implements HomeContract.HomeView {

    @BindView(R.id.magicIndicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.web_viewpager)
    ViewPager web_viewpager;
    @BindView(R.id.emptyview)
    EmptyView emptyView;

    /**
     * Built on the first showFragments call and kept after that, so later fragment lists go into
     * the same adapter instead of a new adapter being set on the ViewPager.
     */
    private MainPagerAdapter pagerAdapter;
    /**
     * Stays null until handleBundle sees a non-empty "module_name". While it is null or empty,
     * every FreshEvent is ignored.
     */
    private String moduleName;

    /**
     * A null bundle leaves the arguments unset rather than setting an empty Bundle.
     */
    public static HomeFragment newInstance(Bundle bundle) {
        HomeFragment fragment = new HomeFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }

        return fragment;
    }

    @Override
    public void handleBundle(Bundle bundle, boolean reload) {
        // A missing or empty name leaves any earlier moduleName in place, so a reload without the
        // key keeps the old module.
        if (bundle != null && !StringUtils.isEmpty(bundle.getString("module_name"))) {
            setModuleName(bundle.getString("module_name"));
        }
    }

    @Override
    public void initListener() {
        // setOnPageChangeListener fills the ViewPager's single legacy listener slot, so a second
        // call here would replace this one.
        web_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // 选中tab时请求其统计地址
                if (presenter != null && !CollectionUtils.isEmpty(presenter.getTabItems())) {
                    // The page count comes from the fragment list, but the URLs come from the
                    // presenter's tab list. This bound stops a lookup past the tab list: with 3
                    // tabs, position 3 sends nothing.
                    if (position < presenter.getTabItems().size()) {
                        List<TabItem> tabItemList = presenter.getTabItems();
                        // A GET is sent to the tab's statistics URL with no callback passed, and
                        // no result is read here.
                        HttpClient.get().url(tabItemList.get(position).getStat_url()).build().execute(null);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_home_fragment;
    }


    @Override
    public void initData() {
          // Passes false for the first load. The event-driven reload passes true, and the
          // presenter decides what the flag changes.
          presenter.requestData(false);
    }


    @Override
    public void showTabs(List<TabItem> mItems) {
        // An empty or null list returns before any view is touched, so the indicator and the empty
        // view keep their previous state.
        if (CollectionUtils.isEmpty(mItems)) {
            return;
        }
        if (emptyView != null) {
            emptyView.hide();
        }
        // A new navigator and adapter are built on every call and replace whatever navigator the
        // indicator held before.
        CommonNavigator myCommonNavigator = new CommonNavigator(getContext());
        HomeTabAdapter tabAdapter = new HomeTabAdapter(getContext(), mItems, web_viewpager);
        // The threshold is 5 tabs. With 4 tabs adjust mode is on; with 5 or more it is off.
        if (mItems.size() < 5) {
            myCommonNavigator.setAdjustMode(true);
        } else {
            myCommonNavigator.setAdjustMode(false);
        }
        myCommonNavigator.setAdapter(tabAdapter);
        magicIndicator.setNavigator(myCommonNavigator);

        // Binding comes after setNavigator so that page scrolls and selections drive the newly set
        // navigator.
        ViewPagerHelper.bind(magicIndicator, web_viewpager);

        // A single tab hides the strip. Any other count shows it again, which matters when an
        // earlier call with one tab had hidden it.
        if (mItems.size() == 1) {
            ViewUtils.setGone(magicIndicator, true);
        } else {
            ViewUtils.setGone(magicIndicator, false);
        }
    }

    @Override
    public void showFragments(List<Fragment> fragments) {
        if (pagerAdapter == null) {
            pagerAdapter = new MainPagerAdapter(getChildFragmentManager(), fragments);
            web_viewpager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.setFragments(fragments);
        }
    }

    @Override
    public void showEmptyContent() {
        emptyView.showEmpty(getContext().getResources().getString(R.string.content_null));
    }


    /**
     * Runs on the main thread because it may start a presenter request that ends in view updates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FreshEvent event) {

        String moduleName = getModuleName();
        if (StringUtils.isEmpty(moduleName)) {
            return;
        }

        String[] modules = event.getModuleName();
        if (modules == null) {
            return;
        }

        boolean hit = false;
        // Stops at the first equal entry. Duplicate or null entries in the array are harmless,
        // because equals is called on the non-empty module name.
        for (int i = 0; i < modules.length; i++) {
            if (moduleName.equals(modules[i])) {
                hit = true;
                break;
            }
        }

        if (hit) {
            // Reloads only when the event lists this fragment's module. For example, the name
            // "home" against {"cart", "home"} is a hit.
            this.requestData();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events reach the fragment only while
        // it exists between those two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Used only by the event handler, and always passes true, unlike initData.
     */
    private void requestData() {
        presenter.requestData(true);
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleName() {
        return moduleName;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

}
