/*
 * Fragment base that injects itself on attach, then on view creation binds views, attaches the
 * presenter with the arguments and runs the subclass hooks. Loading calls are forwarded to a
 * hosting BaseMVPActivity. The presenter and child injector fields are the ones
 * FragmentPresenterInjector and DaggerFragmentInjector set. Teardown unbinds views in
 * onDestroyView and tells the presenter in onDestroy.
 */
package com.priletor.core.mvp.v.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priletor.core.mvp.presenter.BasePresenter;
import com.priletor.core.mvp.v.MvpView;
import com.priletor.core.mvp.v.activity.BaseMVPActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.AndroidSupportInjection;
import dagger.android.support.HasSupportFragmentInjector;

/**
 * Base fragment: injected from the screen that hosts it, laid out from getLayoutId and bound with
 * ButterKnife. handleBundle, initView, initListener and initData run once each, in that order,
 * when the view is created.
 */
public abstract class BaseMVPFragment<P extends BasePresenter> extends Fragment
        implements MvpView, HasSupportFragmentInjector {

    /**
     * Package-visible so DaggerFragmentInjector can set it; child fragments get it back through
     * supportFragmentInjector.
     */
    DispatchingAndroidInjector<Fragment> childFragmentInjector;

    /**
     * May stay null, which every lifecycle method that uses it checks.
     */
    protected P presenter;

    /**
     * Held from binding until onDestroyView; null before binding and after unbinding.
     */
    private Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        // Injecting before super.onAttach puts presenter and child injector in place before the
        // rest of the lifecycle runs.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes first so the presenter and the hooks below see bound views.
        unbinder = ButterKnife.bind(this, view);
        if (presenter != null) {
            // The presenter always gets the original arguments, even when saved state exists.
            presenter.attach(getArguments());
        }
        // Example: a fresh start passes getArguments() with reload false; after re-creation it
        // passes the saved state with reload true, and handleBundle does not get the arguments.
        handleBundle(savedInstanceState == null ? getArguments() : savedInstanceState, savedInstanceState != null);
        initView();
        initListener();
        initData();
    }

    public abstract int getLayoutId();

    public void handleBundle(Bundle bundle, boolean reload) {
    }

    public void initView() {
    }

    public void initListener() {
    }

    public void initData() {
    }

    @Override
    public void showLoadingView() {
        // A host that is not a BaseMVPActivity, or no host at all (null fails instanceof), leaves
        // loading untouched.
        if (getActivity() instanceof BaseMVPActivity) {
            ((BaseMVPActivity) getActivity()).showLoadingView();
        }
    }

    @Override
    public void hideLoadingView() {
        if (getActivity() instanceof BaseMVPActivity) {
            ((BaseMVPActivity) getActivity()).hideLoadingView();
        }
    }

    @Override
    public boolean isViewDestroyed() {
        // True once the host is gone, the fragment is detached or it is being removed, so callers
        // can skip view work.
        return getActivity() == null || isDetached() || isRemoving();
    }

    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        // Null until DaggerFragmentInjector has set the field.
        return childFragmentInjector;
    }

    @Override
    public void onDestroyView() {
        // The check covers a view destroyed before onViewCreated bound it; clearing the field
        // stops a second unbind.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Done in onDestroy rather than onDestroyView, so the presenter ends with the fragment,
        // not with each view; it is attached again on every onViewCreated.
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }
}
