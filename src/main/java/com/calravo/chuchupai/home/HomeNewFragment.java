/*
 * Builds a home screen with a top bar, holding a search box and a cart badge, over a container
 * whose id is handed out by getContainerId. As content scrolls, onScrollChanged fades the top
 * bar's background from transparent to opaque, swaps the search box background and sets the status
 * bar color. It stores the offset in scrollY, which setUserVisibleHint later reads. The settings
 * data and module name come from handleBundle and are written back in onSaveInstanceState. The two
 * click handlers route through ARouter using entries of that settings data. A FreshEvent naming
 * this fragment's module calls presenter.refreshData.
 */
package com.calravo.chuchupai.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.priletor.basebusiness.route.RouteUtils;
import com.priletor.basebusiness.mvp.BaseFragment;
import com.priletor.basebusiness.statistic.StatisticsManager;
import com.priletor.basebusiness.view.emptyview.EmptyView;
import com.priletor.core.data.preference.PreferenceHelper;
import com.priletor.core.statusbar.StatusBarUtils;
import com.calravo.chuchupai.R;
import com.calravo.chuchupai.home.presenter.HomeNewPresenter;
import com.calravo.chuchupai.home.view.HomeNewContract;
import com.calravo.chuchupai.im.chuchuim.GradientBadgeDrawable;
import com.calravo.chuchupai.im.chuchuim.RichImageNumberView;
import com.calravo.chuchupai.main.domain.SettingsData;
import com.calravo.chuchupai.main.skin.FreshEvent;
import com.calravo.chuchupai.utils.DimenUtils;
import com.calravo.chuchupai.utils.UiUtils;
import com.calravo.core.utils.log.LogUtils;
import com.calravo.core.utils.text.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeNewFragment extends BaseFragment<HomeNewPresenter> implements HomeNewContract.HomeNewView {

    @BindView(R.id.emptyview)
    EmptyView emptyView;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    @BindView(R.id.search_container)
    LinearLayout searchContainer;
    @BindView(R.id.iv_shopcart_num)
    RichImageNumberView mTopbarShopCartNum;
    @BindView(R.id.right_container)
    LinearLayout rightContainer;
    @BindView(R.id.ll_topbar)
    RelativeLayout llTopbar;
    /**
     * Set by HomeNewFragmentMembersInjector and read in initView, so injection must happen before
     * initView runs.
     */
    PreferenceHelper preferenceHelper;
    private SettingsData settingsData;
    /**
     * Background alpha from 0 to 255. It starts at 0, so the top bar is fully transparent until
     * the first scroll.
     */
    private int alpha = 0;
    private Drawable topbarBackground;
    /**
     * The last vertical offset in pixels passed to onScrollChanged, and 0 before any scroll.
     */
    private int scrollY = 0;


    @Override
    public void handleBundle(Bundle bundle, boolean reload) {
        // A null bundle keeps the current settings and module.
        if (bundle == null) {
            return;
        }
        // The same keys are written in onSaveInstanceState, so a recreated fragment gets its
        // settings and module back.
        settingsData = (SettingsData) bundle.getSerializable("setting_data");
        // If the bundle lacks these keys, both fields become null: the click handlers then return
        // early and FreshEvent is ignored.
        moduleName = bundle.getString("module_name");
    }

    @Override
    public void initView() {
        // From Lollipop on, the top bar gets a top margin equal to the status bar height and the
        // status bar color is set to transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The existing params are copied into RelativeLayout params, and then all four margins
            // are replaced.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(llTopbar.getLayoutParams());
            layoutParams.setMargins(0, StatusBarUtils.getStatusBarHeight(getActivity()), 0, 0);
            llTopbar.setLayoutParams(layoutParams);
            getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        topbarBackground = UiUtils.getMutableDrawable(getResources(), R.drawable.detail_topbar_bg);
        // Applies the starting alpha of 0 before any scroll happens.
        updateTopbarAlpha();
        mTopbarShopCartNum.setNumberTextColor(Color.WHITE);
        mTopbarShopCartNum.setNumberBg(createBadgeDrawable(getContext()));
        mTopbarShopCartNum.setIcon(R.drawable.icon_cart);
        // The cached count defaults to 0. The same "goodscartNum" key goes to setWatchSPKey, so
        // both uses must keep the same key.
        long mCacheCartNum = preferenceHelper.getLong("goodscartNum", 0L);
        mTopbarShopCartNum.setNumber(mCacheCartNum);
        mTopbarShopCartNum.setWatchSPKey("goodscartNum");
    }

    private void updateTopbarAlpha() {
        topbarBackground.setAlpha(alpha);
        llTopbar.setBackgroundDrawable(topbarBackground);
    }

    /**
     * Fill and stroke share one color, and the 0.5dp stroke is converted to pixels.
     */
    private Drawable createBadgeDrawable(Context context) {
        int bgColor = context.getResources().getColor(R.color.color_ff516a);
        int strokeColor = context.getResources().getColor(R.color.color_ff516a);
        int strokeWidth = DimenUtils.dp2px(0.5f);
        return new GradientBadgeDrawable(bgColor, strokeColor, strokeWidth);
    }


    @Override
    public void initListener() {
        mTopbarShopCartNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing until settings data with a customer-service entry has arrived.
                if (settingsData == null) {
                    return;
                }
                SettingsData.RightItemData data = settingsData.getCustomer_service();
                if (data == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("template", data.getTemplate());
                bundle.putString("query", data.getQuery());
                // The route path is made from the entry's template and "/home/". The template and
                // query also travel in the bundle.
                com.alibaba.android.arouter.launcher.ARouter
                        .getInstance()
                        .build(RouteUtils.getRoutePath(data
                                .getTemplate(), "/home/"))
                        .with(bundle)
                        .navigation();
                // The statistics event is sent after navigation is requested.
                StatisticsManager.getInstance().onEvent("cart", "tab");

            }
        });

        searchContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (settingsData == null) {
                    return;
                }
                // The search box uses the settings' search entry, with the same null checks and
                // routing as the cart badge.
                SettingsData.RightItemData data = settingsData.getSearch();
                if (data == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("template", data.getTemplate());
                bundle.putString("query", data.getQuery());
                com.alibaba.android.arouter.launcher.ARouter
                        .getInstance()
                        .build(RouteUtils.getRoutePath(data
                                .getTemplate(), "/home/"))
                        .with(bundle)
                        .navigation();
                StatisticsManager.getInstance().onEvent("index", "search");

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_home_new_fragment;
    }

    @Override
    public void initData() {
        // The empty view is hidden before the presenter loads.
        emptyView.hide();
        presenter.loadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This callback can arrive before the presenter is set, so visibility is passed on only
        // once it exists.
        if (presenter != null) {
            presenter.setVisibleToUser(isVisibleToUser);
            // Resets the status bar to transparent only near the top. An offset of 25 resets it,
            // while 26 leaves the color from the last scroll.
            if (scrollY <= 25) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
                }
            }
        }
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public int getContainerId() {
        // The id of the FrameLayout bound as fragmentContainer.
        return R.id.fragment_container;
    }

    @Override
    public void onScrollChanged(int l, int t) {
        LogUtils.debug("scroll_trace", l + ":" + t);
        float scrollFraction;  // 滚动比例
        // The fraction is offset divided by 150dp in pixels, capped at 1. At density 2 that is
        // 300px, so t=150 gives 0.5 and t=450 gives 1.
        if (((float) t) / ((float) DimenUtils.dp2px(150.0F)) >= 1) { // 滚动距离达到DimenUtils.dp2px(150.0F)时,我们保持topbar不透明
            scrollFraction = 1;
        } else {
            scrollFraction = ((float) t) / ((float) DimenUtils.dp2px(150.0F));
        }
        scrollY = t;
        //处理搜索框背景
        if (scrollFraction > 0.5) {
            searchContainer.setBackgroundResource(R.drawable.bg_main_top_bar_search_gray);
        } else {
            searchContainer.setBackgroundResource(R.drawable.bg_main_top_bar_search_white);
        }

        //处理状态栏颜色
        if (scrollFraction > 0.1) {
            if (getActivity() != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.color_484848));
                }
            }
        } else {
            if (getActivity() != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
                }
            }
        }
        // The cast truncates, so a fraction of 0.5 gives 127, not 128.
        alpha = (int) (255 * scrollFraction);
        topbarBackground.setAlpha(alpha);
        llTopbar.setBackgroundDrawable(topbarBackground);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so events arrive only between the two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("setting_data", settingsData);
        outState.putString("module_name", moduleName);
    }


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
        for (int i = 0; i < modules.length; i++) {
            // Stops at the first match. Null or duplicate entries are harmless, because equals is
            // called on the non-empty module name.
            if (moduleName.equals(modules[i])) {
                hit = true;
                break;
            }
        }

        if (hit) {
            this.refreshData();
        }

    }

    /**
     * Set only by handleBundle and saved in onSaveInstanceState.
     */
    private String moduleName;

    public String getModuleName() {
        return moduleName;
    }

    /**
     * Reached only from the event handler when the event names this module.
     */
    private void refreshData() {
        presenter.refreshData();
    }
}
