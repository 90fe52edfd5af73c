/*
 * Supplies the bottom tab bar's titles, targets, icons and colours from settings cached under
 * "tab_config", or from four built-in web tabs when that cache is absent or has no bottom tabs.
 * getSettings loads and memoizes the settings, and getTabConfigs and getDiscoverTabIndex build
 * their lists from it on first use and then reuse them. context and cache are package-visible so
 * TabConfigProviderMembersInjector can set them, and they must be set before any icon or settings
 * call.
 */
package com.calravo.chuchupai.main.home;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.alibaba.fastjson.JSONObject;
import com.priletor.core.data.preference.PreferenceHelper;
import com.calravo.chuchupai.R;
import com.calravo.chuchupai.account.domain.TabConfig;
import com.calravo.chuchupai.main.domain.SettingsData;
import com.calravo.chuchupai.utils.JsonUtils;
import com.calravo.core.utils.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class TabConfigProvider {
    private static final String TAG = "TabConfigProvider";
    /**
     * 底部tab的标题，ID，图标
     */
    private static final String[] TITLES = new String[]{"首页", "分类", "发现", "我的"};
    /**
     * Default tab targets, one for each entry of TITLES by index, used only when the cached
     * settings have no bottom tabs.
     */
    private static final String[] URLS = new String[]{
            "https://api.shop.example/?isTab=1",
            "https://api.shop.example/CategorySearch?isTab=1",
            "https://api.shop.example/Index/more.html?isTab=1",
            "https://api.shop.example/Member/index.html?isTab=1"
    };

    private static final String[] TEST_URLS = new String[]{
            "http://test.shop-dev.example/?isTab=1",
            "http://test.shop-dev.example/CategorySearch?isTab=1",
            "http://test.shop-dev.example/Index/more.html?isTab=1",
            "http://test.shop-dev.example/Member/index.html?isTab=1"
    };

    /**
     * Indexed by tab position, in the same order as moduleIds: home, category, discover, my.
     */
    private int[] normalIcons = new int[]{
            R.drawable.icon_home_normal,
            R.drawable.icon_category_normal,
            R.drawable.icon_find_normal,
            R.drawable.icon_personal_normal
    };
    private int[] checkedIcons = new int[]{
            R.drawable.icon_home_checked,
            R.drawable.icon_category_checked,
            R.drawable.icon_find_checked,
            R.drawable.icon_personal_checked
    };

    private List<TabConfig> tabConfigs;

    /**
     * Filled once by getDiscoverTabIndex and empty until then.
     */
    private List<String> moduleList = new ArrayList<>();

    /**
     * Index 2, APP_DISCOVER, is the module getDiscoverTabIndex searches for.
     */
    private String[] moduleIds = new String[]{
            "APP_HOME",
            "APP_CATEGORY",
            "APP_DISCOVER",
            "APP_MY"
    };
    Context context;

    PreferenceHelper cache;
    private SettingsData settingsData;

    /**
     * Reused and cleared by each normalizeModules call that gets a non-empty list.
     */
    private List<String> selectedModules; //精简的底部导航向量

    /**
     * Positions past the end use the last icon, so position 6 yields icon_personal_normal.
     * Negative positions are not clamped.
     */
    public Drawable getNormalIcon(int position) {
        if (position >= normalIcons.length) {
            position = normalIcons.length - 1;
        }
        return context.getResources().getDrawable(normalIcons[position]);
    }

    /**
     * Same clamping as getNormalIcon: any position from 3 up gives icon_personal_checked.
     */
    public Drawable getCheckedIcon(int position) {
        if (position >= checkedIcons.length) {
            position = checkedIcons.length - 1;
        }
        return context.getResources().getDrawable(checkedIcons[position]);
    }

    public String getNormalColor() {
        return "#555555";
    }

    public String getCheckedColor() {
        return "#303030";
    }

    /**
     * 底部Tab对应的配置项
     */
    public List<TabConfig> getTabConfigs() {
        if (null == tabConfigs) {
            tabConfigs = new ArrayList<>();
        }
        if (tabConfigs.size() <= 0) {
            List<SettingsData.TabInfo.TabItem> tabInfos = getSettings().getTab_info().getBottom_tab();
            for (int i = 0; i < tabInfos.size(); i++) {
                SettingsData.TabInfo.TabItem item = tabInfos.get(i);
                TabConfig config = new TabConfig();
                config.setTemplate(item.getTemplate());
                config.setQuery(item.getQuery());
                config.setPosition(i);
                config.setTitle(item.getTitle());
                config.setSubTitle(item.getTitle());
                config.setModule(item.getModule());
                config.setIcon_name(item.getIcon_name());
                config.setChecked_icon_name(item.getChecked_icon_name());
                tabConfigs.add(config);
            }

        }
        return tabConfigs;
    }


    /**
     * Memoized after the first call. If the cached JSON does not parse or lacks a non-empty bottom
     * tab list, four WEB tabs are built from TITLES, URLS and moduleIds. This fallback is kept
     * only in memory and is never written to the cache, so callers always get at least one bottom
     * tab.
     */
    public SettingsData getSettings() {
        if (settingsData != null) {
            return settingsData;
        }
        settingsData = JsonUtils.parseObject(cache.getString("tab_config", ""), SettingsData.class);
        if (settingsData == null || settingsData.getTab_info() == null
                || settingsData.getTab_info().getBottom_tab() == null || settingsData.getTab_info().getBottom_tab().size() == 0) {
            settingsData = new SettingsData();

            List<SettingsData.TabInfo.TabItem> list = new ArrayList<>();
            for (int i = 0; i < TITLES.length; i++) {
                SettingsData.TabInfo.TabItem tabItem = new SettingsData.TabInfo.TabItem();
                tabItem.setId(i);
                JSONObject jsonObject = new JSONObject();
                tabItem.setTemplate("WEB");
                jsonObject.put("url", URLS[i]);
                // The query is a JSON object holding only the tab's url, for example the first
                // tab's query is {"url": URLS[0]}.
                tabItem.setQuery(jsonObject.toJSONString());
                tabItem.setTitle(TITLES[i]);
                tabItem.setModule(moduleIds[i]);
                list.add(tabItem);
            }
            SettingsData.TabInfo tabInfo = new SettingsData.TabInfo();
            tabInfo.setBottom_tab(list);
            settingsData.setTab_info(tabInfo);
        }

        return settingsData;
    }

    /**
     * Returns the live list, which stays empty until getDiscoverTabIndex has run.
     */
    public List<String> getModuleList() {
        return moduleList;
    }

    /**
     * Returns the index of the first APP_DISCOVER module among the bottom tabs, or 2 when there is
     * none. For modules APP_HOME, APP_DISCOVER, APP_MY the result is 1.
     */
    public int getDiscoverTabIndex() {
        //首次调用时从底部tab配置中读取模块列表
        if (moduleList.size() == 0) {
            List<SettingsData.TabInfo.TabItem> list = getSettings().getTab_info().getBottom_tab();
            for (SettingsData.TabInfo.TabItem tabItem : list) {
                String module = tabItem.getModule();
                moduleList.add(module);
            }
        }

        for (int i = 0; i < moduleList.size(); i++) {
            String module = moduleList.get(i);
            if (moduleIds[2].equals(module)) {
                return i;
            }
        }
        return 2;
    }

    /**
     * Keeps only the four known module ids, preserving order and duplicates, so APP_MY, X,
     * APP_HOME gives APP_MY, APP_HOME. A null or empty input leaves the previous result untouched
     * and returns it, which is null before the first non-empty call.
     */
    public List<String> normalizeModules(List<String> modules) {
        if (!CollectionUtils.isEmpty(modules)) {

            if (selectedModules == null) {
                selectedModules = new ArrayList<>();
            } else {
                selectedModules.clear();
            }

            for (String module : modules) {
                if (moduleIds[0].equals(module)) {
                    selectedModules.add("APP_HOME");
                } else if (moduleIds[1].equals(module)) {
                    selectedModules.add("APP_CATEGORY");
                } else if (moduleIds[2].equals(module)) {
                    selectedModules.add("APP_DISCOVER");
                } else if (moduleIds[3].equals(module)) {
                    selectedModules.add("APP_MY");
                }
            }
        }
        return selectedModules;
    }
}
