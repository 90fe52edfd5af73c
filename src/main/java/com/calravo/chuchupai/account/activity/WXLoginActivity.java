/*
 * Runs the WeChat login screen with a WechatLoginPresenter. A tap on the login area asks the
 * presenter to start WeChat login, and an AccountEvent with LOGIN_SUCCESS on the EventBus makes it
 * finish. launchWxLogin clears stored login data and opens this screen as the root of a new task,
 * passing the destination path, its bundle and a flag that initData hands to the presenter. The
 * LoginView getters for phone and password return null, as no input fields are bound here. Five
 * quick taps on the image open network diagnosis.
 */
package com.calravo.chuchupai.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.priletor.basebusiness.mvp.BaseActivity;
import com.priletor.basebusiness.statistic.StatisticsManager;
import com.priletor.basebusiness.statistic.analytics.EventAnalytics;
import com.calravo.chuchupai.R;
import com.calravo.chuchupai.account.auth.LoginView;
import com.calravo.chuchupai.account.auth.WechatLoginPresenter;
import com.calravo.chuchupai.account.event.AccountEvent;
import com.calravo.chuchupai.account.session.AccountStore;
import com.calravo.chuchupai.networkdiagnose.NetworkDiagnoseActivity;
import com.calravo.core.utils.log.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WXLoginActivity extends BaseActivity<WechatLoginPresenter> implements LoginView {


    @BindView(R.id.image_view)
    ImageView mImageView;
    @BindView(R.id.login)
    LinearLayout loginBt;


    /**
     * The last five tap times for the image, oldest first; a zero marks a slot not yet filled.
     */
    private long[] clickTimes = new long[5];
    private String tag = LoginActivity.class.getSimpleName();

    @Override
    public int getLayoutId() {
        return R.layout.wx_activity_login;
    }

    @Override
    public void initData(Bundle savedBundle, boolean hasSavedInstance) {
        super.initData(savedBundle, hasSavedInstance);
        if (savedBundle != null && presenter != null) {
            presenter.setTargetPath(savedBundle.getString("DEST_PAGE_PATH"));
            presenter.setExtras(savedBundle.getBundle("DEST_PAGE_BUNDLE"));
            presenter.setSkipRedirect(savedBundle.getBoolean("DEST_PAGE_FINISH"));
            // Defaults to true when the key is absent. launchWxLogin always writes it, so the
            // default only matters for other callers.
            presenter.setUseLoginActivity(savedBundle.getBoolean("KEY_IS_SHOULD_OPEN_NORMAL_LOGIN",true));
        }
    }

    @Override
    public void loadData() {}

    @Override
    public void initView() {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy, so a destroyed screen stops receiving
        // AccountEvent posts.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initListener() {
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleRapidClick();
            }
        });
    }

    // 连续点击5次且在800毫秒内时打开网络诊断页
    private void handleRapidClick() {
        // Shift left and append now. Taps at 1000, 1150, 1300, 1450, 1600 ms: 1000 ≥ 800, so
        // diagnosis opens. The taps are then reset, so a sixth quick tap does not open it again.
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
        clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
        if (clickTimes[0] >= (SystemClock.uptimeMillis() - 800)) {
            NetworkDiagnoseActivity.start(WXLoginActivity.this);
            clickTimes = new long[clickTimes.length];
        }
    }


    @OnClick(R.id.login)
    void loginClick() {
        StatisticsManager.getInstance().recordEvent("login", "login");
        EventAnalytics.onEvent(getApplicationContext(), "login_login");
        presenter.submitWechatLogin();
    }

    /**
     * 	微信登录授权页面跳转
     */
    public static void launchWxLogin(String destPath, boolean isShouldOpenNormalLogin,Bundle destBundle) {
        // Runs before the route is built, so clearLoginData has finished before the WeChat login
        // screen opens.
        AccountStore.clearLoginData();

        Bundle bundle = new Bundle();
        bundle.putString("DEST_PAGE_PATH", destPath);
        bundle.putBoolean("KEY_IS_SHOULD_OPEN_NORMAL_LOGIN", isShouldOpenNormalLogin);
        bundle.putBundle("DEST_PAGE_BUNDLE", destBundle);
        // NEW_TASK with CLEAR_TASK empties the current task, leaving this screen as its only
        // activity.
        ARouter.getInstance().build("/user/wx/login")
                .with(bundle)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        LogUtils.debug(tag, "requestCode:"+requestCode+"||resultCode:"+resultCode);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AccountEvent event){
        switch (event){
            case LOGIN_SUCCESS:
                // Only LOGIN_SUCCESS triggers anything; other values pass through the switch
                // unhandled.
                presenter.finishWechatLogin();
                break;
        }
    }

    /**
     * 手机号
     */
    @Override
    public String getPhone() {
        // Returns null rather than an empty string, so a presenter calling this must handle null.
        return null;
    }

    /**
     * 密码
     */
    @Override
    public String getPassword() {
        return null;
    }
}
