/*
 * Feeds a list of BaseFragment pages to a ViewPager and uses each fragment's own title as its tab
 * title.
 */
package com.dalneno.videopaper.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dalneno.videopaper.fragment.BaseFragment;

import java.util.List;

/**
 * 标签页的ViewPager适配器，页面标题取自各Fragment的标题
 */
public class MainPageAdapter extends FragmentPagerAdapter {

    private List<? extends BaseFragment> fragments;

    public MainPageAdapter(FragmentManager fm, List<? extends BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages; getItem and getPageTitle index the list directly and need
        // it to be non-null.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getTitle();
    }
}
