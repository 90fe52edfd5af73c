package com.calravo.chuchupai.home.presenter;

import android.support.v4.app.Fragment;

import com.calravo.chuchupai.home.model.TabItem;
import com.priletor.basebusiness.mvp.MvpContract;

import java.util.List;

public interface HomeContract {

    /**
     * The home tab: an indicator over one page per tab item, or the empty view.
     */
    interface HomeView extends MvpContract.BaseView {

        void showTabs(List<TabItem> items);

        void showFragments(List<Fragment> fragments);

        void showEmptyContent();

        Fragment getFragment();
    }
}
