/*
 * Runs the app's main screen: a ViewPager of tab pages driven by a bottom bar, with MainPresenter
 * doing most of the work through the MainView methods. initData registers the activity on the
 * default EventBus and onDestroy unregisters it, so the update, cart-count and skin subscribers
 * only run between those two calls. mPreferences is set by MainActivity_MembersInjector and is
 * read by the one-time user guide. Clicks on the refresh button and the search area, new intents
 * and bottom-bar checks are handed to the presenter, to routing, or to a FreshEvent.
 */
package com.calravo.chuchupai.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.priletor.basebusiness.mvp.BaseActivity;
import com.priletor.basebusiness.route.RouteUtils;
import com.priletor.basebusiness.statistic.StatisticsManager;
import com.priletor.basebusiness.statistic.upload.StatisticsUploader;
import com.priletor.core.data.preference.PreferenceHelper;
import com.priletor.core.widget.bottombar.BottomBarView;
import com.calravo.chuchupai.AppApplication;
import com.calravo.chuchupai.R;
import com.calravo.chuchupai.main.domain.SettingsData;
import com.calravo.chuchupai.main.guide.UserGuideMask;
import com.calravo.chuchupai.main.mvp.MainPresenter;
import com.calravo.chuchupai.main.mvp.MainView;
import com.calravo.chuchupai.main.skin.CartNumEvent;
import com.calravo.chuchupai.main.skin.FreshEvent;
import com.calravo.chuchupai.main.skin.SkinEvent;
import com.calravo.chuchupai.update.UpdateEvent;
import com.calravo.chuchupai.utils.JsonUtils;
import com.calravo.core.utils.text.StringUtils;
import com.calravo.core.utils.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

public class MainActivity extends BaseActivity<MainPresenter> implements ViewPager.OnPageChangeListener, View.OnClickListener,
        BottomBarView.OnCheckedChangeListener, MainView {
    private static final String TAG = "MainActivity";
    @BindView(R.id.bottom_bar_view)
    BottomBarView mBottomBarView;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;
    // 新手引导对话框
    private UserGuideMask mUserGuideDialog;
    /**
     * Package-private so MainActivity_MembersInjector can assign it; it may be null, so every use
     * checks it first.
     */
    PreferenceHelper mPreferences;
    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and only shows the
     * toast.
     */
    private long lastBackPressTime;
    private Drawable mSkinDrawable;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * 1. 页面的初始化需要在这里
     */
    @Override
    public void initView(Bundle bundle, boolean isRecreate) {
        super.initView(bundle, isRecreate);
    }

    /**
     * 初始化各种 Dialog,比如对话框、加载框
     */
    @Override
    public void initDialogs() {
        // 初始化新手引导
        getUserGuideDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mPreferences != null) {
                    mPreferences.putBoolean("show_user_guide_mask", true);
                }
            }
        });
        // The guide shows only while the "show_user_guide_mask" flag is false, and the dismiss
        // listener sets it to true, so it appears once per install; with no mPreferences it never
        // shows and nothing is saved.
        if (mPreferences != null && !mPreferences.getBoolean("show_user_guide_mask", false)) {
            getUserGuideDialog().show();
        }
    }

    /**
     * 2. 开始注册监听，比如按钮的点击事件等
     */
    @Override
    public void initListeners() {
        // Pages up to 10 positions from the current one are kept instead of destroyed, so
        // switching tabs does not rebuild their fragments.
        mViewpager.setOffscreenPageLimit(10);
        mViewpager.addOnPageChangeListener(this);
        mBottomBarView.setOnCheckedChangeListener(this);
    }

    /**
     * 设置数据和请求
     */
    @Override
    public void initData() {
        // Registering here and unregistering in onDestroy keeps the three @Subscribe handlers
        // active only while this screen is alive.
        EventBus.getDefault().register(this);
        // 升级检查
        presenter.checkUpdate();

        // 初始化主页
        presenter.initMainView();

        // 查询购物车角标数
        presenter.loadCartNum();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setStatusBarColor and the system-bar background flag exist only from API 21, so older
        // devices keep the default window style.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                            | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(getResources().getColor(R.color.color_484848));
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    private void handleBackPress() {
        // A second press within 2000 ms finishes the activity, for example a press at t=10000
        // shows the toast and a press at t=11500 gives 1500 and exits, while a press at t=12500
        // would show the toast again.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtils.show(this, "再按一次退出程序");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Statistics are released and uploaded only after the base teardown has run.
        StatisticsManager.getInstance().release();
        // 上传统计数据
        StatisticsUploader.upload(AppApplication.getInstance());
        EventBus.getDefault().unregister(this);
        // A dialog still showing when its activity is destroyed leaks its window, so it is
        // dismissed, and the field is cleared so getUserGuideDialog would build a fresh one.
        if (mUserGuideDialog != null) {
            if (mUserGuideDialog.isShowing()) {
                mUserGuideDialog.dismiss();
            }
            mUserGuideDialog = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateEvent event) {
        // Any non-null update event closes the main screen.
        if (event != null) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CartNumEvent event) {
        if (event != null && presenter != null) {
            // 保存购物车角标数
            presenter.saveCartNum(event.getCartNum());
            // 购物车角标展示
            presenter.setCartBadge(event.getCartNum());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SkinEvent event) {
        // Skin icons are applied only while no skin drawable is held.
        if (event != null && presenter != null && mSkinDrawable == null) {
            presenter.applySkinIcons();
        }
    }

    @Override
    public BottomBarView getBottomBar() {
        return mBottomBarView;
    }

    @Override
    public void setPagerAdapter(MainPagerAdapter adapter) {
        mViewpager.setAdapter(adapter);
    }

    @Override
    public ViewPager getViewPager() {
        return mViewpager;
    }

    /**
     * 按底部导航栏的位置统计 tab 事件
     */
    @Override
    public void setCurrentTab(int tabIndex) {
        // Only records a statistics event for indices 0 to 4, each with its own name under "tab";
        // any other index records nothing, and no page is switched here.
        switch (tabIndex) {
            case 0:
                StatisticsManager.getInstance().onEvent("index","tab");
                break;
            case 1:
                StatisticsManager.getInstance().onEvent("category","tab");
                break;
            case 2:
                StatisticsManager.getInstance().onEvent("vip","tab");
                break;
            case 3:
                StatisticsManager.getInstance().onEvent("cart","tab");
                break;
            case 4:
                StatisticsManager.getInstance().onEvent("order","tab");
                break;
            default:
                break;
        }
    }

    private void openSearch() {
        // Does nothing without a presenter, settings data or a search item; otherwise it routes to
        // the path RouteUtils builds from the item's template and "/home/", passing template and
        // query as extras.
        if (presenter != null && presenter.getSettingsData() != null) {
            SettingsData.RightItemData searchItemData = presenter.getSettingsData().getSearch();
            if (searchItemData == null) {
                return;
            }
            Bundle params = new Bundle();
            params.putString("template", searchItemData.getTemplate());
            params.putString("query", searchItemData.getQuery());
            String path = RouteUtils.getRoutePath(searchItemData.getTemplate(), "/home/");
            ARouter.getInstance().build(path).with(params).navigation();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only a non-empty "template" extra switches tabs; the "query" extra is passed along as is
        // and may be null.
        if (intent != null && !StringUtils.isEmpty(intent.getStringExtra("template"))) {
            presenter.switchTab(intent.getStringExtra("template"), intent.getStringExtra("query"));
        }
    }

    /**
     * 底部导航栏tab选择事件
     */
    @Override
    public void onCheckedChanged(BottomBarView bottomBar, @IdRes int viewId, int position) {
        presenter.onBottomTabSelected(bottomBar, viewId, position);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refresh_btn:
                if (mViewpager == null || presenter == null) {
                    return;
                }

                int index = mViewpager.getCurrentItem();
                // 如果不是购物车就不用处理
                if (index != presenter.getCartTabPosition()) {
                    return;
                }

                String requestJson = presenter.getTabConfigJson(index);
                if (StringUtils.isEmpty(requestJson)) {
                    return;
                }
                // The module name is wrapped in a JSON array whose text becomes a string value, so
                // a module "cart" is posted as {"module":"[\"cart\"]"} rather than as a nested
                // array.
                String module = JsonUtils.getValue(requestJson, "module", String.class);
                JSONArray modules = new JSONArray();
                modules.put(module);
                com.alibaba.fastjson.JSONObject moduleList = new com.alibaba.fastjson.JSONObject();
                moduleList.put("module", modules.toString());

                EventBus.getDefault().post(new FreshEvent(moduleList.toJSONString()));
                break;
            case R.id.search_container:
                openSearch();
                StatisticsManager.getInstance().onEvent("index","search");
                break;
        }
    }

    /**
     * Created on first use and then reused, so initDialogs sets its listener and shows the same
     * instance.
     */
    public UserGuideMask getUserGuideDialog() {
        if (mUserGuideDialog == null) {
            mUserGuideDialog = new UserGuideMask(this);
        }
        return mUserGuideDialog;
    }
}
