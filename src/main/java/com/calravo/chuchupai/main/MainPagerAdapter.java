/*
 * Supplies the main ViewPager's pages from a list of fragments, with position used directly as an
 * index into it. setFragments can replace the whole list at runtime, and getItemPosition makes the
 * pager treat every existing page as gone so all pages are rebuilt.
 */
package com.calravo.chuchupai.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

/**
 * 底部导航栏的适配器 Adapter
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    private FragmentManager mFragmentManager;
    private List<Fragment> mFragments;

    public MainPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        mFragmentManager = fm;
        mFragments = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    public void setFragments(List<Fragment> objects) {
        if (mFragments != null && mFragmentManager != null) {
            // Old fragments are removed and the transaction is run at once, so they are detached
            // before the new list is installed and notifyDataSetChanged asks for pages again.
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            for (Fragment f : mFragments) {
                ft.remove(f);
            }
            ft.commit();
            mFragmentManager.executePendingTransactions();
        }
        mFragments = objects;
        notifyDataSetChanged();
    }

    /**
     * 切换不同 fragment 重新显示，去掉重置
     */
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged discard every current page, so the pages from a
        // new list are shown instead of the old ones.
        return POSITION_NONE;
    }

}
