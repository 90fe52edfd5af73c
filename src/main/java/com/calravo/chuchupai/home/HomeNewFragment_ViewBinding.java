/*
 * A ButterKnife view binding that finds six views by id in the source view and assigns them to
 * HomeNewFragment's package-visible fields. unbind clears them and drops the target, so a binding
 * can be unbound only once.
 */
package com.calravo.chuchupai.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priletor.basebusiness.view.emptyview.EmptyView;
import com.calravo.chuchupai.R;
import com.calravo.chuchupai.im.chuchuim.RichImageNumberView;

public class HomeNewFragment_ViewBinding implements Unbinder {
    private HomeNewFragment target;

    @UiThread
    public HomeNewFragment_ViewBinding(HomeNewFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type. The quoted field
        // name is used in that error. fragment_container is the same id that getContainerId
        // returns.
        target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyview, "field 'emptyView'", EmptyView.class);
        target.searchContainer = Utils.findRequiredViewAsType(source, R.id.search_container, "field 'searchContainer'", LinearLayout.class);
        // The cart badge view must be a RichImageNumberView, because initView calls its number,
        // color and icon setters.
        target.mTopbarShopCartNum = Utils.findRequiredViewAsType(source, R.id.iv_shopcart_num, "field 'mTopbarShopCartNum'", RichImageNumberView.class);
        target.rightContainer = Utils.findRequiredViewAsType(source, R.id.right_container, "field 'rightContainer'", LinearLayout.class);
        target.llTopbar = Utils.findRequiredViewAsType(source, R.id.ll_topbar, "field 'llTopbar'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeNewFragment target = this.target;
        // A second unbind throws, because target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the fragment's view fields are null, so code that touches them after
        // unbinding, such as scroll or click handling, would meet null.
        target.fragmentContainer = null;
        target.emptyView = null;
        target.searchContainer = null;
        target.mTopbarShopCartNum = null;
        target.rightContainer = null;
        target.llTopbar = null;
    }
}
