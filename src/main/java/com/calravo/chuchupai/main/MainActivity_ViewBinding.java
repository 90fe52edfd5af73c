/*
 * Binds MainActivity's mViewpager and mBottomBarView fields to views found by id in the given
 * root, and clears them again on unbind.
 */
package com.calravo.chuchupai.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priletor.core.widget.bottombar.BottomBarView;
import com.calravo.chuchupai.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not of the requested
        // type, so both fields are non-null after construction.
        target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
        target.mBottomBarView = Utils.findRequiredViewAsType(source, R.id.bottom_bar_view, "field 'mBottomBarView'", BottomBarView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        // Unbinding twice throws, because the first call has already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewpager = null;
        target.mBottomBarView = null;
    }
}
