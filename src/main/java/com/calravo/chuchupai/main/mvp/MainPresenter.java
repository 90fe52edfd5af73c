/*
 * Drives the main screen: from the tab configs held by the tab provider it builds bottom-bar items
 * and one page fragment per tab, hands the fragments to a pager adapter, then swaps in skin icons
 * when skins are enabled and ready. initMainView must run after injection, because every step
 * reads the view and the tab provider. Tab taps go through selectTab, which moves the pager,
 * animates the item, tells the view and logs an event. It also fetches the cart count, saves it in
 * preferences and shows it as a badge on the tab the provider names. onDestroy disposes the cart
 * requester and drops the tab provider, so tab lookups belong before it.
 */
package com.calravo.chuchupai.main.mvp;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.priletor.basebusiness.domain.base.BlankResponse;
import com.calravo.chuchupai.utils.JsonUtils;
import com.priletor.basebusiness.mvp.BaseLoadingPresenter;
import com.priletor.basebusiness.statistic.StatisticsManager;
import com.priletor.core.data.preference.PreferenceHelper;
import com.priletor.core.widget.badge.Badge;
import com.priletor.core.widget.bottombar.BottomBarItem;
import com.priletor.core.widget.bottombar.BottomBarItemView;
import com.priletor.core.widget.bottombar.BottomBarView;
import com.calravo.chuchupai.AppHolder;
import com.calravo.chuchupai.account.domain.TabConfig;
import com.calravo.chuchupai.home.HomeFragment;
import com.calravo.chuchupai.main.MainPagerAdapter;
import com.calravo.chuchupai.main.domain.CartNumResponse;
import com.calravo.chuchupai.main.domain.SettingsData;
import com.calravo.chuchupai.main.home.CartNumRequester;
import com.calravo.chuchupai.main.home.MainModel;
import com.calravo.chuchupai.main.home.TabConfigProvider;
import com.calravo.chuchupai.main.skin.FreshEvent;
import com.calravo.chuchupai.skin.SkinService;
import com.calravo.chuchupai.update.UpdateManager;
import com.calravo.chuchupai.webview.component.WebViewParams;
import com.calravo.chuchupai.webview.webviewFragment.MainWebViewFragment;
import com.calravo.core.utils.collection.CollectionUtils;
import com.calravo.core.utils.file.FileUtils;
import com.calravo.core.utils.log.LogUtils;
import com.calravo.core.utils.text.StringUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @description: 作为viewpresenter
 */
public class MainPresenter extends BaseLoadingPresenter<MainView, MainModel, BlankResponse>
        implements MainModel.MainCallback {

    /**
     * Cart count requester, set by member injection; onDestroy disposes it and sets it to null.
     */
    CartNumRequester cartManager;

    /**
     * Preference store for the last cart count under "goodscartNum"; saveCartNum writes nothing
     * while it is null.
     */
    PreferenceHelper cacheManager;

    /**
     * Source of tab configs, icons, colours, module names and settings; set to null in onDestroy.
     */
    TabConfigProvider tabManager;

    /**
     * Fragments are appended in tab order by setupBottomBar, so index i holds the page for bar
     * item i, and the same list is handed to the pager adapter.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private MainPagerAdapter pagerAdapter;

    public MainPresenter() {
    }

    /**
     * Chooses the page for a tab: "WEB" gets a web fragment with arguments built from the tab,
     * "CCT_HOME" gets the home fragment tagged with the tab's module, and a null item or any other
     * template gets an empty Fragment so pager positions still line up with bar items.
     */
    private Fragment createFragment(TabConfig item) {
        if (item == null) {
            return new Fragment();
        }

        String template = item.getTemplate();
        // Calling equals on the constant means a null template falls through to the empty fragment
        // instead of throwing.
        if ("WEB".equals(template)) {
            MainWebViewFragment fragment = new MainWebViewFragment();
            fragment.setArguments(createFragmentArguments(item));
            return fragment;
        } else if ("CCT_HOME".equals(template)) {
            HomeFragment fragment = HomeFragment.newInstance(null);
            fragment.setModuleName(item.getModule());
            return fragment;
        }
        return new Fragment();
    }

    /**
     * Returns null for any template other than "WEB". For "WEB", the tab's query JSON, or empty
     * params when it has none, becomes the page params, marked as the main web page that does not
     * cover the status bar, and the current settings data is added.
     */
    private Bundle createFragmentArguments(TabConfig item) {
        Bundle bundle = null;
        if (!TextUtils.isEmpty(item.getTemplate()) && item.getTemplate().equals("WEB")) {
            WebViewParams params = JSON.parseObject(item.getQuery(), WebViewParams.class);
            // If parsing the query yields nothing, default params are used, so a web tab with no
            // query still opens.
            if (params == null) {
                params = new WebViewParams();
            }
            // These three settings are applied after parsing, so they override whatever the query
            // JSON set.
            params.setMainWeb(true);
            params.setCoverStatusBar(false);
            params.setModuleName(item.getModule());

            bundle = new Bundle();
            bundle.putSerializable("params", params);
            // The settings come from the tab provider, so the provider must still be present when
            // fragments are built.
            bundle.putSerializable("setting_data", getSettingsData());
            return bundle;
        }

        return bundle;
    }


    public void checkUpdate() {
        // Update checking is handed off with the hosting activity.
        UpdateManager.checkUpdate(getActivity());
    }

    /**
     * 初始化首页
     */
    public void initMainView() {
        // The order matters: the bar fills the fragment list that the pager adapter needs, and
        // skin icons replace icons the bar has already set.
        setupBottomBar();
        setupViewPager();
        applySkinIfAvailable();
    }

    private void applySkinIfAvailable() {
        // Skipped when the view is gone, skins are turned off app-wide, or the skin service is not
        // ready; the default icons from setupBottomBar then stay.
        if (mView == null || AppHolder.getInstance().isSkinDisabled() || !SkinService.isSkinReady()) {
            return;
        }
        applySkinIcons();
    }

    private boolean skinFileExists(String imageName) {
        // Both skin helpers build the same path of app directory, "skin" folder and image name;
        // for "a.png" that is <appDir>/skin/a.png.
        String filePath = FileUtils.getAppDirPath(getActivity())
                + File.separator + "skin" + File.separator + imageName;
        return new File(filePath).exists();
    }

    private Drawable loadSkinDrawable(String imageName) {
        String filePath = FileUtils.getAppDirPath(getActivity())
                + File.separator + "skin" + File.separator + imageName;
        // Drawable.createFromPath returns null when the file cannot be decoded.
        return Drawable.createFromPath(filePath);
    }

    private void setupBottomBar() {
        List<TabConfig> tabs = tabManager.getTabConfigs();
        List<BottomBarItem> bottomItems = new ArrayList<BottomBarItem>();
        // The module list is cleared and refilled in tab order, so findTabIndex positions match
        // bar positions.
        tabManager.getModuleList().clear();

        for (int i = 0, x = tabs.size(); i < x; i++) {
            TabConfig item = tabs.get(i);
            tabManager.getModuleList().add(item.getModule());
            BottomBarItem bottomItem = new BottomBarItem();
            bottomItem.setCheckedIcon(tabManager.getCheckedIcon(i));
            bottomItem.setNormalIcon(tabManager.getNormalIcon(i));
            bottomItem.setTitle(item.getTitle());
            bottomItem.setCheckedColor(tabManager.getCheckedColor());
            bottomItem.setNormalColor(tabManager.getNormalColor());
            // Every item gets the same text size, 11, and icon padding, 1, whatever the config
            // says.
            bottomItem.setTextSize(11);
            bottomItem.setIconPadding(1);
            bottomItems.add(bottomItem);
            fragments.add(createFragment(item));
        }
        mView.getBottomBar().setUpBottomView(bottomItems);
        // Badges exist only once the bar has built its item views, so offsets are adjusted after
        // setUpBottomView.
        initBadges();
    }

    /**
     * 初始化购物车小红点外形
     */
    private void initBadges() {
        if (mView == null) {
            return;
        }
        BottomBarView mainBottomBarView = mView.getBottomBar();
        if (mainBottomBarView == null) {
            return;
        }
        // Walks every child of the bar and skips positions with no item view.
        int count = mainBottomBarView.getChildCount();
        for (int i = 0; i < count; i++) {
            BottomBarItemView mainBottomBarItemView = mainBottomBarView.getItemView(i);
            if (mainBottomBarItemView == null) {
                continue;
            }
            Badge badge = mainBottomBarItemView.getBadge();
            if (badge != null) {
                //调整小红点的偏移
                badge.setOffset(10F, -2F, true);
            }
        }
    }

    /**
     * 设置ViewPager
     */
    private void setupViewPager() {
        // The adapter takes the fragment list that setupBottomBar filled, so this must run after
        // it, as initMainView orders them.
        pagerAdapter = new MainPagerAdapter(getActivity().getSupportFragmentManager(), fragments);
        mView.setPagerAdapter(pagerAdapter);
    }

    /**
     * 底导航点击事件
     */
    public void onBottomTabSelected(BottomBarView bottomBarView, @IdRes int resId, int position) {
        selectTab(position);
    }

    /**
     * 切换tab
     */
    private void selectTab(int position) {
        if (mView != null && mView.getViewPager() != null) {
            mView.getViewPager().setCurrentItem(position);
        }
        //tab动画
        animateTab(position);
        //切换主页面
        if (mView != null) {
            mView.setCurrentTab(position);
        }
        //统计底部导航点击
        StatisticsManager.getInstance().onEvent("tab", position + "");
    }


    /**
     * Pulses the tapped item: X and Y scale together through 1, 0.8, 1, 1.2 and back to 1 over 300
     * ms; an index past the last child returns with no animation.
     */
    public void animateTab(int newTabIndex) {
        int childNum = mView.getBottomBar().getChildCount();
        //防止越界
        if (newTabIndex > childNum - 1) {
            return;
        }
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(mView.getBottomBar().getItemView(newTabIndex), "scaleX", 1F, 0.8F, 1F, 1.2F, 1F);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(mView.getBottomBar().getItemView(newTabIndex), "scaleY", 1F, 0.8F, 1F, 1.2F, 1F);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300L);
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        animatorSet.start();

    }


    /**
     * 切换tab
     */
    public void switchTab(String moduleName, String type) {
        // Finds the module's position, simulates a tap on that bar child so the normal selection
        // path runs, then posts a FreshEvent with the type; an unknown module resolves to position
        // 0.
        int position = findTabIndex(moduleName);
        mView.getBottomBar().getChildAt(position).performClick();
        EventBus.getDefault().post(new FreshEvent(type));
    }

    /**
     * "HOME" always maps to 0; other names are matched against the provider's normalized module
     * list, and an empty name, an empty list or no match gives 0. For example, a normalized list
     * of HOME, CART and MINE maps "MINE" to 2.
     */
    private int findTabIndex(String moduleName) {
        if (!StringUtils.isEmpty(moduleName)) {
            List<String> tablist = tabManager.getModuleList();
            if (tablist != null && tablist.size() > 0) {
                if (moduleName.equals("HOME")) {
                    return 0;
                }
                List<String> posList = tabManager.normalizeModules(tablist);
                for (int i = 0; i < posList.size(); i++) {
                    String module = posList.get(i);
                    if (moduleName.equals(module)) {
                        return i;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * 加载购物车数量
     */
    public void loadCartNum() {
        cartManager.loadCartNum(new CartNumRequester.Callback() {
            @Override
            public void onSuccess(CartNumResponse cartNumResponse) {
                // The reply can arrive after the screen is gone, so a null or destroyed view drops
                // it.
                if (mView == null || mView.isViewDestroyed()) {
                    return;
                }
                // Only a successful reply carrying data updates both the saved count and the
                // badge; any other reply changes nothing.
                if (cartNumResponse != null && cartNumResponse.isSuccess() && cartNumResponse.hasData()) {
                    saveCartNum(cartNumResponse.getData().getGoodscart_num());
                    setCartBadge(cartNumResponse.getData().getGoodscart_num());
                    return;
                }

            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * 设置购物车小红点
     */
    public void setCartBadge(int cartNum) {
        try {
            // Any failure along this chain, such as a missing item, a missing badge or a bad
            // position, is logged, not thrown.
            mView.getBottomBar().getItemView(getCartTabPosition()).getBadge().setNumber(cartNum);
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
        }
    }

    public int getCartTabPosition() {
        // The badge goes on whatever index the provider reports as its discover tab.
        return tabManager.getDiscoverTabIndex();
    }

    /**
     * 释放资源
     */
    @Override
    public void onDestroy() {
        // The requester is disposed before its reference is dropped, and the base teardown runs
        // last.
        if (cartManager != null) {
            cartManager.dispose();
            cartManager = null;
        }
        tabManager = null;
        super.onDestroy();
    }

    public SettingsData getSettingsData() {
        return tabManager.getSettings();
    }


    /**
     * 获取tabitem的配置信息。
     */
    public String getTabConfigJson(int position) {
        // Returns "" when the provider is gone, the configs are empty or the position is out of
        // range; with 3 tabs, position 3 gives "".
        if (tabManager != null && !CollectionUtils.isEmpty(tabManager.getTabConfigs())
                && position >= 0 && position < tabManager.getTabConfigs().size()) {
            return JsonUtils.toJson(tabManager.getTabConfigs().get(position));
        }
        return "";
    }

    /**
     * 应用皮肤底导航图标
     */
    public void applySkinIcons() {
        if (mView == null || mView.getBottomBar() == null) {
            return;
        }
        BottomBarView mainBottomBarView = mView.getBottomBar();
        int itemCount = mainBottomBarView.getChildCount();
        List<TabConfig> tabs = tabManager.getTabConfigs();
        // Reads the config at the same index as each bar child, relying on bar items having been
        // built in config order.
        for (int position = 0; position < itemCount; position++) {
            TabConfig item = tabs.get(position);
            if (item == null) {
                continue;
            }
            // Icons are swapped only when both the normal and checked files exist, so a tab never
            // mixes a skinned state with a default one; the checked drawable is passed first.
            if (skinFileExists(item.getIcon_name()) && skinFileExists(item.getChecked_icon_name())) {
                //存在图标，则设置之
                mainBottomBarView.getItemView(position).setIconDrawables(loadSkinDrawable(item.getChecked_icon_name()),
                        loadSkinDrawable(item.getIcon_name()));
            }
        }
    }

    public void saveCartNum(int num){
        if(cacheManager!=null){
            // The int count is widened to a long for storage.
            cacheManager.putLong("goodscartNum", num);
        }
    }
}
