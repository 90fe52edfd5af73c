/*
 * Shows the splash screen full-screen, asks the presenter to check permissions shortly after
 * start, and then leaves for either the guide screen or the home screen with an optional ad. The
 * presenter drives the flow through the SplashView callbacks: markReady when permissions are
 * refused, applySettings when settings arrive, and scheduleJump once both the cache check and the
 * settings load have finished. A refused permission sets the ready flag. From then on every
 * onResume shows the permission dialog, which onPause dismisses and drops again.
 */
package com.calravo.chuchupai.splash;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.priletor.basebusiness.mvp.BaseActivity;
import com.priletor.core.data.preference.PreferenceHelper;
import com.calravo.chuchupai.R;
import com.calravo.chuchupai.account.session.AccountStore;
import com.calravo.chuchupai.ad.AdActivity;
import com.calravo.chuchupai.guide.GuideActivity;
import com.calravo.chuchupai.main.domain.SettingsData;
import com.calravo.chuchupai.skin.SkinService;
import com.calravo.chuchupai.widget.dialog.CheckPermissionDialog;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends BaseActivity<SplashPresenter> implements SplashContract.SplashView {
    @BindView(R.id.iv_img)
    ImageView iv_img;
    /**
     * Minimum time in milliseconds the splash stays up; scheduleJump measures the loading time
     * against it.
     */
    private final long splashDelay = 1500;
    /**
     * Only created when loading finished within splashDelay; onDestroy cancels it so a pending
     * jump does not fire after the activity is gone.
     */
    private Timer jumpTimer;
    PreferenceHelper prefs;
    /**
     * Set by markReady after permissions are refused; while true, each onResume shows the
     * permission dialog again.
     */
    public boolean ready;
    private CheckPermissionDialog permissionDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState, boolean isInstanceStateSaved) {
        super.onCreateActivity(savedInstanceState, isInstanceStateSaved);
        // Immersive sticky flags need API 19, so older devices keep the default system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        // Delays the permission check by 200 ms and runs it on the UI thread through the image
        // view's handler.
        iv_img.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (presenter != null) {
                    presenter.checkPermissions();
                }
            }
        }, 200);
    }

    @Override
    public void markReady() {
        ready = true;
    }

    @Override
    public void openAd() {
        startActivity(new Intent(this, AdActivity.class));
        overridePendingTransition(0, 0);
    }

    @Override
    public void applySettings(SettingsData settings) {
        try {
            Intent intent = new Intent(getApplicationContext(), SkinService.class);
            intent.putExtra("skin_data", settings);
            startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no dialog is showing; clearing the field makes the next
     * showPermissionDialog build a fresh dialog and set its callback again.
     */
    public void dismissPermissionDialog() {
        if (permissionDialog == null)
            return;
        permissionDialog.dismiss();
        permissionDialog = null;
    }

    @Override
    public void scheduleJump(long duration) {
        // The duration is endTime minus startTime from the presenter; abs stops a negative
        // difference from turning into a delay longer than splashDelay.
        long spent = Math.abs(duration); // 加载过程所用时间
        // Example: loading took 1800 ms, which is already past 1500 ms, so the jump happens at
        // once; loading took 400 ms, so the timer waits the remaining 1100 ms; exactly 1500 ms
        // schedules with delay 0.
        if (spent > splashDelay) {
            jumpToNext();
        } else {
            long delay = 0;
            if (splashDelay > spent) {
                delay = splashDelay - spent;
            }
            // The TimerTask runs on the timer's own background thread, so jumpToNext is called
            // from there rather than from the UI thread.
            jumpTimer = new Timer("jumpMain");
            jumpTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    jumpToNext();
                }
            }, delay > 0 ? delay : 0);
        }
    }

    private void jumpToNext() {
        // The guide flag defaults to true, so a preference that was never written sends the user
        // to the guide; otherwise home is opened and the presenter may start the ad activity
        // before this one finishes.
        if (prefs.getBoolean("isShowGuide", true)) {
            startActivity(new Intent(this, GuideActivity.class));
            finish();
        } else {
            AccountStore.openHome();
            if (presenter != null) {
                presenter.showSplashAd();
            }
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // ready is only set after permissions were refused, so the dialog reappears every time
        // this screen comes back to the foreground.
        if (ready) {
            showPermissionDialog();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing on pause pairs with the show in onResume, so at most one dialog is attached
        // while the screen is visible.
        dismissPermissionDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (jumpTimer != null) {
            jumpTimer.cancel();
        }
    }

    /**
     * The presenter is the dialog's permission callback, so the dialog's result goes back to the
     * presenter.
     */
    private void showPermissionDialog() {
        if (permissionDialog == null) {
            permissionDialog = new CheckPermissionDialog();
            permissionDialog.setPermissionCallback(presenter);
        }
        permissionDialog.show(getSupportFragmentManager(), "alert_permission");
    }

}
