package com.calravo.chuchupai.main.mvp;

import android.support.v4.view.ViewPager;

import com.priletor.core.widget.bottombar.BottomBarView;
import com.priletor.basebusiness.mvp.MvpContract;
import com.calravo.chuchupai.main.MainPagerAdapter;

/**
 * @description: 主界面mvpview
 */
public interface MainView extends MvpContract.BaseView {

    /**
     * 设置viewpager适配器
     */
    void setPagerAdapter(MainPagerAdapter pagerAdapter);

    /**
     * 设置当前tab
     */
    void setCurrentTab(int position);

    /**
     * 获取底导航bar
     */
    BottomBarView getBottomBar();

    /**
     * 获取viewpager
     */
    ViewPager getViewPager();

}
