/*
 * Runs the password login screen. It lets a PasswordLoginPresenter read the phone number and
 * password through LoginView getters, forwards login and forgot-password taps to it, and finishes
 * the flow when an AccountEvent with LOGIN_SUCCESS arrives on the EventBus. The destination after
 * login comes in through the bundle keys that launchLogin writes, and initData stores it on the
 * presenter. Five quick taps on the logo open the network diagnosis page.
 */
package com.calravo.chuchupai.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.priletor.basebusiness.mvp.BaseActivity;
import com.priletor.basebusiness.statistic.StatisticsManager;
import com.priletor.basebusiness.statistic.analytics.EventAnalytics;
import com.calravo.chuchupai.R;
import com.calravo.chuchupai.account.auth.LoginView;
import com.calravo.chuchupai.account.auth.PasswordLoginPresenter;
import com.calravo.chuchupai.account.event.AccountEvent;
import com.calravo.chuchupai.networkdiagnose.NetworkDiagnoseActivity;
import com.calravo.core.fonts.CustomButton;
import com.calravo.core.fonts.CustomEditText;
import com.calravo.core.fonts.CustomTextView;
import com.calravo.core.utils.log.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity<PasswordLoginPresenter> implements LoginView {


    @BindView(R.id.logo)
    ImageView mImageView;
    @BindView(R.id.phone)
    CustomEditText phoneEt;
    @BindView(R.id.password)
    CustomEditText passwordEt;
    @BindView(R.id.find_password)
    CustomTextView findPasswordTv;
    @BindView(R.id.login)
    CustomButton loginBt;
    @BindView(R.id.register)
    CustomTextView registerTv;

    /**
     * Timestamps of the last five logo taps, oldest first. Unfilled slots hold 0, so fewer than
     * five taps never pass the 800 ms check once the device has been up longer than 800 ms.
     */
    private long[] clickTimes = new long[5];
    private String tag = LoginActivity.class.getSimpleName();

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initData(Bundle savedBundle, boolean hasSavedInstance) {
        super.initData(savedBundle, hasSavedInstance);
        // The keys match launchLogin. DEST_PAGE_FINISH is never written there, so getBoolean falls
        // back to false unless another caller supplies it.
        if (savedBundle != null && presenter != null) {
            presenter.setTargetPath(savedBundle.getString("DEST_PAGE_PATH"));
            presenter.setExtras(savedBundle.getBundle("DEST_PAGE_BUNDLE"));
            presenter.setSkipRedirect(savedBundle.getBoolean("DEST_PAGE_FINISH"));
        }
    }

    @Override
    public void loadData() {}

    @Override
    public void initView() {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy. Without that pairing, the bus would keep this
        // activity reachable and keep sending it events after it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initListener() {
        // Relies on mImageView already being bound; it is null before the view binding runs.
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleRapidClick();
            }
        });
    }

    // 连续点击5次且在800毫秒内时打开网络诊断页
    private void handleRapidClick() {
        // Shift left and append now. Taps at 1000, 1150, 1300, 1450, 1600 ms: oldest 1000 ≥ 1600 −
        // 800 = 800, so diagnosis opens. The array is then cleared, so a sixth quick tap does not
        // open it again.
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
        clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
        if (clickTimes[0] >= (SystemClock.uptimeMillis() - 800)) {
            NetworkDiagnoseActivity.start(LoginActivity.this);
            clickTimes = new long[clickTimes.length];
        }
    }


    @OnClick(R.id.login)
    void loginClick() {
        StatisticsManager.getInstance().recordEvent("login", "login");
        EventAnalytics.onEvent(getApplicationContext(), "login_login");
        // The presenter pulls the phone number and password back through getPhone and getPassword.
        presenter.submitPasswordLogin();
    }

    @OnClick(R.id.find_password)
    void findPasswordClick() {
        StatisticsManager.getInstance().recordEvent("login", "forgot-password");
        EventAnalytics.onEvent(getApplicationContext(), "login_forgot_password");
        presenter.openFindPassword();
    }

    /**
     * 打开登录页
     */
    public static void launchLogin(String destPath, Bundle destBundle) {
        // CLEAR_TASK only takes effect together with NEW_TASK. Together they drop the current
        // task's activities, so login becomes the only screen in a fresh task.
        Bundle bundle = new Bundle();
        bundle.putString("DEST_PAGE_PATH", destPath);
        bundle.putBundle("DEST_PAGE_BUNDLE", destBundle);
        ARouter.getInstance().build("/user/login")
                .with(bundle)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only logs the codes; no result is acted on here.
        LogUtils.debug(tag, "requestCode:"+requestCode+"||resultCode:"+resultCode);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AccountEvent event){
        // Only LOGIN_SUCCESS is handled; any other AccountEvent value falls through the switch
        // with no effect. MAIN mode delivers the event on the UI thread, whatever thread posted
        // it.
        switch (event){
            case LOGIN_SUCCESS:
                presenter.finishLogin();
                break;
        }
    }

    /**
     * 手机号
     */
    @Override
    public String getPhone() {
        return phoneEt.getText().toString();
    }

    /**
     * 密码
     */
    @Override
    public String getPassword() {
        return passwordEt.getText().toString();
    }
}
