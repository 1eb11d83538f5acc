/*
 * Hosts the static wallpaper ranking as two tabs over a ViewPager, each page a StaticRankFragment:
 * the paid list at index 0 and the free list at index 1. onCreate builds both fragments, adds one
 * tab per fragment title, and links the tabs and the pager. A page-change listener keeps
 * currentPage in step with the visible page and logs a tab event. The single SwipeRefreshLayout
 * refreshes whichever fragment currentPage points to. The same layout is handed to both fragments
 * so their load-state helpers can drive it.
 */
package com.dalneno.videopaper.wallpaper.staticpaper;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.ActivityWithFloatView;
import com.dalneno.videopaper.adapter.MainPageAdapter;
import com.dalneno.videopaper.fragment.BaseFragment;
import com.dalneno.videopaper.widget.ToolbarHelper;

import java.util.ArrayList;
import java.util.List;

import video.plugin.felink.com.lib_core_extend.widget.EnhanceTabLayout;

/**
 * 静态壁纸排行榜
 */
public class StaticRankListActivity extends ActivityWithFloatView{
    @Bind(R.id.tab_home)
    EnhanceTabLayout mTabLayout;
    @Bind(R.id.viewpaper_home)
    ViewPager mViewPager;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    /**
     * The order here is both the tab order and the pager position, and currentPage indexes into
     * it.
     */
    private List<BaseFragment> fragments = new ArrayList<>();

    private StaticRankFragment freeFragment,payFragment;

    /**
     * Starts at 0, the paid fragment, which matches the tab selected in onCreate.
     */
    private int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_rank_list_activity);
        ButterKnife.bind(this);
        setUpToolbar();
        // Emptied so the list holds just the two fragments added below.
        fragments.clear();
        freeFragment = StaticRankFragment.newInstance(true);
        freeFragment.setTitle(getString(R.string.wallpaper_rank_tab_free));

        payFragment = StaticRankFragment.newInstance(false);
        payFragment.setTitle(getString(R.string.wallpaper_rank_tab_pay));

        // Paid first, free second; the analytics branches in onPageSelected rely on this order.
        fragments.add(payFragment);
        fragments.add(freeFragment);

        int len = fragments.size();
        for (int i = 0; i < len; i++) {
            BaseFragment fragment = fragments.get(i);
            // Each title must be set before this loop, since getTitle() is dereferenced directly.
            mTabLayout.addTab(fragment.getTitle().toString());
        }

        // With only two pages, a limit of 2 keeps both fragments alive off screen.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentPage = position;
                if (position == 0) {
                    Analytics.onEvent(AppContext.getContext(), 11000116,getResources().getString(R.string.wallpaper_rank_fee_tab_click));
                }else if(1 == position){
                    Analytics.onEvent(AppContext.getContext(), 11000116, getResources().getString(R.string.wallpaper_rank_free_tab_click));
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        });
        MainPageAdapter adapter = new MainPageAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        // Keeps the inner TabLayout's indicator in step with pager swipes.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout.getTabLayout()));
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.selectTab(0);
        // Needs freeFragment and payFragment already built, since it hands the layout to them.
        setUpSwipeRefresh();
        Analytics.onEvent(this, 11000116, getResources().getString(R.string.wallpaper_view));
    }

    private void setUpToolbar() {
        ToolbarHelper.setTitle(toolbar, getString(R.string.wallpaper_entrance_rank));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.colorPrimary);
    }

    @Override
    public boolean useStatusBarColor() {
        return true;
    }

    private void setUpSwipeRefresh() {
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    // Any exception here, such as an index out of range, is caught and only
                    // printed, so a failed refresh does not crash the activity.
                    BaseFragment fragment = fragments.get(currentPage);
                    if (fragment instanceof StaticRankFragment) {
                        if (null != fragment) {
                            ((StaticRankFragment) fragment).refresh();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Each fragment reads this layout only when it sets up its views.
        freeFragment.setSwipeRefreshLayout(swipeRefreshLayout);
        payFragment.setSwipeRefreshLayout(swipeRefreshLayout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
