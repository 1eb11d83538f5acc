/*
 * Hosts the wallpaper screen: four wallpaper pages shown through an EnhanceTabLayout and a
 * ViewPager, with one SwipeRefreshLayout shared by all of them. initViews creates the pages, tabs
 * and adapter and links them together. The page listener tracks currentPage, which the refresh
 * listener uses to retry only the visible page. selectTab and the page listener share
 * skipNextSelection so that a switch made in code is not logged as a tab click.
 */
package com.dalneno.videopaper.fragment;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vellano.account.login.LoginManager;
import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.widget.LoadStateView;
import com.dalneno.corelib.util.ToastUtils;
import com.dalneno.search.FLSearchMainActivity;
import com.dalneno.teenagers.TeenagersManager;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.adapter.MainPageAdapter;
import com.dalneno.videopaper.diy.WallpaperPresenter;

import java.util.ArrayList;
import java.util.List;

import video.plugin.felink.com.lib_core_extend.mvp.BasePresenter;
import video.plugin.felink.com.lib_core_extend.widget.EnhanceTabLayout;

public class MainWallpaperFragment extends video.plugin.felink.com.lib_core_extend.mvp.BaseFragment {
    @Bind(R.id.tab_home)
    EnhanceTabLayout mTabLayout;

    @Bind(R.id.viewpaper_home)
    ViewPager mViewPager;

    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @Bind(R.id.tv_search)
    View tvSearch;

    private List<BaseFragment> fragments = new ArrayList<>();

    private WallpaperQQWechatFragment qqWechatFragment;

    private WallpaperStaticFragment staticFragment;

    private WallpaperVideoFragment videoFragment;

    private CombinedFragment combinedFragment;

    private int currentPage = 0;

    private boolean skipNextSelection = true;

    /**
     * Delegates to createWallpaperPresenter, which is protected and can be overridden to return a
     * different WallpaperPresenter.
     */
    @Override
    protected BasePresenter createPresenter() {
        return createWallpaperPresenter();
    }

    protected WallpaperPresenter createWallpaperPresenter() {
        return new WallpaperPresenter(getActivity());
    }

    @Override
    protected View createView() {
        return View.inflate(getActivity(), R.layout.main_wallpaper_fragment, null);
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initViews(ViewGroup view) {
        ButterKnife.bind(this, view);
        // Cleared first so that running initViews again does not add the pages twice.
        fragments.clear();

        //QQ/微信皮肤
        qqWechatFragment = WallpaperQQWechatFragment.newInstance();
        qqWechatFragment.setTitle(getString(R.string.wallpaper_tab_qqwechat));

        //静态壁纸
        staticFragment = WallpaperStaticFragment.newInstance();
        staticFragment.setTitle(getString(R.string.wallpaper_tab_static));

        //动态壁纸
        videoFragment = WallpaperVideoFragment.newInstance();
        videoFragment.setTitle(getString(R.string.wallpaper_tab_video));

        //组合壁纸
        combinedFragment = CombinedFragment.newInstance();
        combinedFragment.setTitle(getString(R.string.wallpaper_tab_combined));

        // The add order fixes each page's index from 0 to 3, which the analytics branches and
        // selectTab rely on.
        fragments.add(qqWechatFragment);
        fragments.add(staticFragment);
        fragments.add(videoFragment);
        fragments.add(combinedFragment);

        int size = fragments.size();
        for (int i = 0; i < size; i++) {
            BaseFragment fragment = fragments.get(i);
            mTabLayout.addTab(fragment.getTitle().toString());
        }

        // The limit equals the page count, so all four pages stay alive once created.
        mViewPager.setOffscreenPageLimit(fragments.size());

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // currentPage is set before the skip check, so a refresh still targets the right
                // page after a switch made in code.
                currentPage = position;
                if (!skipNextSelection) {
                    skipNextSelection = true;
                    return;
                }
                // Each of the four indexes logs the same event id with its own click label; other
                // positions log nothing.
                if (0 == position) {
                    Analytics.onEvent(AppContext.getContext(), 11000140, R.string.wallpaper_tab_qqwechat_click);
                } else if (1 == position) {
                    Analytics.onEvent(AppContext.getContext(), 11000140, R.string.wallpaper_tab_static_click);
                } else if (2 == position) {
                    Analytics.onEvent(AppContext.getContext(), 11000140, R.string.wallpaper_tab_video_click);
                } else if (3 == position) {
                    Analytics.onEvent(AppContext.getContext(), 11000140, R.string.wallpaper_tab_combined_click);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);

            }
        });
        //最里层
        MainPageAdapter pageAdapter = new MainPageAdapter(getActivity().getSupportFragmentManager(), fragments);
        // The adapter is built on the activity's support fragment manager rather than a child
        // manager of this fragment.
        mViewPager.setAdapter(pageAdapter);
        //中间层
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout.getTabLayout()));
        //最外层
        mTabLayout.setupWithViewPager(mViewPager);
        // The first tab is selected explicitly once the tab layout is linked to the pager.
        mTabLayout.selectTab(0);
        tvSearch.setVisibility(View.GONE);
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onEvent(AppContext.getContext(), 31100008);
                {
                    // Same rule as on the video screen: search is refused only for a logged-in
                    // user in teenagers mode.
                    if (LoginManager.getInstance().hasUser()
                            && TeenagersManager.getInstance().isTeenagersMode(getActivity())) {
                        //青少年模式不支持搜索
                        ToastUtils.makeText(AppContext.getContext(), R.string.teenagers_not_support_search, Toast.LENGTH_SHORT).show();
                    } else {
                        Intent i = new Intent();
                        i.setClass(getActivity(), FLSearchMainActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MainWallpaperFragment.this.startActivity(i);
                    }
                }
            }
        });

        setupSwipeRefresh();
    }

    /**
     * Positions outside the page list are ignored. Moving to a different page other than 0 clears
     * skipNextSelection, so the resulting onPageSelected skips its analytics once and resets the
     * flag. Example: from page 0, selectTab(2) sets the flag false, and the listener sets it back
     * to true and returns without logging. Moving to page 0 is still logged.
     */
    public void selectTab(int position) {
        if (null != mViewPager && position < fragments.size() && position >= 0) {
            if (position > 0 && position != mViewPager.getCurrentItem()) {
                skipNextSelection = false;
            }
            mViewPager.setCurrentItem(position);
        }
    }

    /**
     * A pull calls onRetry on the current page only when that page implements
     * LoadStateView.OnRetryListener. Errors are caught and printed. Every page is also handed the
     * layout through bindSwipeRefresh, so this must run after initViews has created all four
     * pages.
     */
    private void setupSwipeRefresh() {
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    BaseFragment fragment = fragments.get(currentPage);
                    if (null != fragment && fragment instanceof LoadStateView.OnRetryListener) {
                        ((LoadStateView.OnRetryListener) fragment).onRetry();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        staticFragment.bindSwipeRefresh(swipeRefreshLayout);
        videoFragment.bindSwipeRefresh(swipeRefreshLayout);
        qqWechatFragment.bindSwipeRefresh(swipeRefreshLayout);
        combinedFragment.bindSwipeRefresh(swipeRefreshLayout);
    }

    /**
     * Always returns false, whatever the page or state.
     */
    public boolean canPullRefresh() {
        return false;
    }
}
