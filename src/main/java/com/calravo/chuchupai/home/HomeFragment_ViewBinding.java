/*
 * A ButterKnife view binding that looks up three views by id in the source view and assigns them
 * to HomeFragment's package-visible fields, which unbind clears again.
 */
package com.calravo.chuchupai.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priletor.basebusiness.view.emptyview.EmptyView;
import com.calravo.chuchupai.R;
import com.calravo.tabindicator.magicIndicator.MagicIndicator;

public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    @UiThread
    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type. The
        // quoted field name is used in that error message.
        target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'magicIndicator'", MagicIndicator.class);
        target.web_viewpager = Utils.findRequiredViewAsType(source, R.id.web_viewpager, "field 'web_viewpager'", ViewPager.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyview, "field 'emptyView'", EmptyView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeFragment target = this.target;
        // A second unbind throws, because target is cleared to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these fields means any later use of them in the fragment meets null.
        target.magicIndicator = null;
        target.web_viewpager = null;
        target.emptyView = null;
    }
}
