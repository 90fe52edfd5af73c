/*
 * An activity base that injects its dependencies, inflates and binds its layout, attaches the
 * presenter, then runs a fixed chain of empty hooks that subclasses override. The loading
 * indicator is made on first use through createLoadingIndicator. onDestroy marks the screen
 * destroyed first, then releases the indicator, the presenter with its model, and the ButterKnife
 * bindings.
 */
package com.priletor.core.mvp.v.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.priletor.core.mvp.presenter.BasePresenter;
import com.priletor.core.mvp.v.MvpView;
import com.priletor.core.mvp.v.loading.LoadingIndicator;
import com.calravo.core.utils.toast.ToastUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasFragmentInjector;
import dagger.android.support.HasSupportFragmentInjector;

/**
 * Base screen: injected by the application's graph, laid out from getLayoutId and bound with
 * ButterKnife. The hooks below run once each, in the order onCreate calls them, with the intent
 * extras as their bundle.
 */
public abstract class BaseMVPActivity<P extends BasePresenter> extends AppCompatActivity
        implements MvpView, HasSupportFragmentInjector, HasFragmentInjector {

    /**
     * Package-private and not set in this class; supportFragmentInjector returns it as is.
     */
    DispatchingAndroidInjector<Fragment> supportFragmentInjector;

    DispatchingAndroidInjector<android.app.Fragment> frameworkFragmentInjector;

    protected P presenter;

    private LoadingIndicator loadingIndicator;

    private Unbinder unbinder;

    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the injectors are in place when fragments
        // restored by super.onCreate ask for them.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        // Null when the activity was started without extras, so every hook that receives this
        // bundle must accept null.
        Bundle extras = getIntent().getExtras();
        // True when the system rebuilds the activity from saved state, for example after a
        // rotation.
        boolean recreated = savedInstanceState != null;
        // The second argument is always false here.
        parseBundle(extras, false);
        initArguments(extras, recreated);
        onCreateActivity(savedInstanceState, recreated);
        // Views exist only from here on, so hooks called before this line must not touch them;
        // ButterKnife.bind needs the inflated layout.
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        // The presenter is attached before the view, listener and data hooks, so they can use it
        // with its model wired; it must already be set by then, or attaching is skipped.
        initPresenter();
        initView(extras, recreated);
        initView();
        initViews();
        initDialogs();
        initListener();
        initListeners();
        setListeners();
        initData(extras, recreated);
        initData();
        // Runs last, after the views and listeners are ready.
        loadData();
    }

    public abstract int getLayoutId();

    public void parseBundle(Bundle bundle, boolean isTranslucent) {
    }

    public void initArguments(Bundle arguments, boolean isSaveInstanceState) {
    }

    public void onCreateActivity(Bundle savedInstanceState, boolean isInstanceStateSaved) {
    }

    /**
     * Attaches the presenter to its model, handing the model the screen's arguments.
     */
    public void initPresenter() {
        if (presenter != null) {
            // The model receives the same intent extras that the earlier hooks got.
            presenter.attach(getIntent().getExtras());
        }
    }

    public void initView(Bundle bundle, boolean isRecreate) {
    }

    public void initView() {
    }

    public void initViews() {
    }

    public void initDialogs() {
    }

    public void initListener() {
    }

    public void initListeners() {
    }

    public void setListeners() {
    }

    public void initData(Bundle bundle, boolean hasSavedInstance) {
    }

    public void initData() {
    }

    public void loadData() {
    }

    protected abstract LoadingIndicator createLoadingIndicator();

    @Override
    public void showLoadingView() {
        if (loadingIndicator == null) {
            // The factory may return null; then no indicator is shown, and the next call tries the
            // factory again.
            loadingIndicator = createLoadingIndicator();
        }
        // Once the screen is finishing or destroyed, the indicator is not shown.
        if (loadingIndicator != null && !isViewDestroyed()) {
            loadingIndicator.show();
        }
    }

    @Override
    public void hideLoadingView() {
        if (loadingIndicator != null) {
            loadingIndicator.hide();
        }
    }

    @Override
    public boolean isViewDestroyed() {
        // isFinishing is true from finish() on, so this turns true before onDestroy sets the flag.
        return destroyed || isFinishing();
    }

    @Override
    public AppCompatActivity getActivity() {
        return this;
    }

    public void showToast(String message) {
        ToastUtils.show(this, message);
    }

    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        return supportFragmentInjector;
    }

    @Override
    public AndroidInjector<android.app.Fragment> fragmentInjector() {
        return frameworkFragmentInjector;
    }

    @Override
    protected void onDestroy() {
        // Set first, so anything that checks isViewDestroyed during the teardown below sees true.
        destroyed = true;
        hideLoadingView();
        if (presenter != null) {
            // The presenter clears its model's subscriptions and its reference to this view.
            presenter.onDestroy();
        }
        if (unbinder != null) {
            // Drops the view references ButterKnife bound in onCreate; nulling the field makes a
            // second call skip this.
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }
}
