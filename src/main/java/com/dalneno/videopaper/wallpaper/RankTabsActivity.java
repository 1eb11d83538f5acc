/*
 * Screen with two ranking tabs in a ViewPager: index 0 is the paid list (isFree false) and index 1
 * the free list, each built by the subclass through newRankFragment. Tab labels come from the
 * fragments' titles, so setTitle must run before the tabs are added. The page-change listener and
 * setupWithViewPager keep the tab strip and the pager in step, and tab 0 is selected at the end.
 */
package com.dalneno.videopaper.wallpaper;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;

import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.ActivityWithFloatView;
import com.dalneno.videopaper.adapter.MainPageAdapter;
import com.dalneno.videopaper.fragment.BaseFragment;
import com.dalneno.videopaper.widget.ToolbarHelper;

import java.util.ArrayList;
import java.util.List;

import video.plugin.felink.com.lib_core_extend.widget.EnhanceTabLayout;

/**
 * 壁纸排行榜：付费榜、免费榜两个标签
 */
public abstract class RankTabsActivity extends ActivityWithFloatView {

    /** 付费榜(isFree为false)或免费榜的页面 */
    protected abstract BaseFragment newRankFragment(boolean isFree);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_rank_list_activity);
        ToolbarHelper.setUpBack(this, getString(R.string.wallpaper_entrance_rank));
        ((SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout)).setEnabled(false);
        List<BaseFragment> fragments = new ArrayList<>();
        BaseFragment payFragment = newRankFragment(false);
        payFragment.setTitle(getString(R.string.wallpaper_rank_tab_pay));
        BaseFragment freeFragment = newRankFragment(true);
        freeFragment.setTitle(getString(R.string.wallpaper_rank_tab_free));
        fragments.add(payFragment);
        fragments.add(freeFragment);
        EnhanceTabLayout tabLayout = (EnhanceTabLayout) findViewById(R.id.tab_home);
        for (BaseFragment fragment : fragments) {
            tabLayout.addTab(fragment.getTitle().toString());
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpaper_home);
        // A limit of 2 keeps both pages alive, so switching tabs never destroys a fragment and
        // reloads its list.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new MainPageAdapter(getSupportFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout.getTabLayout()));
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.selectTab(0);
    }
}
