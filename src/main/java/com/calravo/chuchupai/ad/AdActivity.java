/*
 * Full-screen ad screen. initViews asks the presenter to draw the ad into img_full_view. A tap on
 * the root activity_ad view goes to presenter.handleAdClick, and the presenter closes the screen
 * through closeAd. The back key is swallowed, so the user cannot dismiss the ad with it. Any
 * UpdateEvent posted on EventBus also finishes the activity.
 */
package com.calravo.chuchupai.ad;

import android.os.Bundle;
import android.view.KeyEvent;

import butterknife.BindView;
import butterknife.OnClick;

import com.priletor.basebusiness.mvp.BaseActivity;
import com.calravo.chuchupai.R;
import com.calravo.chuchupai.ad.presenter.AdPresenter;
import com.calravo.chuchupai.update.UpdateEvent;
import com.calravo.core.widget.CustomImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdActivity extends BaseActivity<AdPresenter> implements AdContract.AdView {

    /**
     * Assigned by AdActivity_ViewBinding, so it must not be private.
     */
    @BindView(R.id.img_full_view)
    CustomImageView img_full_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with EventBus.getDefault().unregister(this) in onDestroy. The UpdateEvent subscriber below
        // relies on this pairing.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ad;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.activity_ad)
    void onAdClicked(){
        presenter.handleAdClick();
    }

    /**
     * Delivered on the main thread. Any non-null UpdateEvent closes the ad screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateEvent event) {
        if (event != null) {
            finish();
        }
    }
    @Override
    public void initListeners() {
    }

    @Override
    public void initViews() {
        presenter.showAd(img_full_view);
    }

    @Override
    public void initData() {
    }

    @Override
    public void closeAd() {
        finish();
        // Zero animation resources suppress the exit transition, so the ad disappears without a
        // slide or fade.
        overridePendingTransition(0,0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes BACK before the default handling, which would otherwise finish
        // the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
