/*
 * Builds the hot-search page: a collapsing header with a search box and a rotating hot-word
 * banner, above a tab strip and ViewPager of ranking and news tabs. initViews reads the tab order
 * from cached config, creates one child fragment per known code and picks the tab named by the
 * host Intent's tabType extra. All tabs share one SwipeRefreshLayout, whose pull retries the
 * current tab. loadData asks HotSearchPresenter for hot words, which come back through
 * showHotWords into both the banner and the list handed to the search screen. The app-bar offset
 * decides which search box shows and whether pulling to refresh is allowed.
 */
package com.dalneno.videopaper.hotsearch.fragment;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.util.config.ConfigCache;
import com.dalneno.corelib.widget.LoadStateView;
import com.dalneno.corelib.widget.TextBannerView;
import com.dalneno.corelib.widget.listener.OnItemClickListener;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.adapter.MainPageAdapter;
import com.dalneno.videopaper.fragment.UcNewsListFragment;
import com.dalneno.videopaper.hotsearch.presenter.HotSearchPresenter;
import com.dalneno.videopaper.search.hotsearch.FLHotSearchMainActivity;
import com.dalneno.videopaper.search.weeklyhot.SearchWeeklyHotFragment;
import com.dalneno.videopaper.star.StarRankFragment;
import com.dalneno.videopaper.wallpaper.qqwechat.QQWechatRankFragment;
import com.dalneno.videopaper.wallpaper.staticpaper.StaticRankFragment;
import com.dalneno.videopaper.wallpaper.video.VideoRankFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import video.plugin.felink.com.lib_core_extend.mvp.BaseFragment;
import video.plugin.felink.com.lib_core_extend.mvp.IPresenter;
import video.plugin.felink.com.lib_core_extend.widget.EnhanceTabLayout;

/**
 * @description: 热搜界面
 */

public class HotSearchFragment extends BaseFragment {
    /**
     * Same code that initViews maps to the news tab, for callers that pass it as the tabType
     * extra.
     */
    public static final String HOT_SEARCH_TAB_NEWS = "2"; //新闻tab
    @Bind(R.id.appbar_layout)
    AppBarLayout appBarLayout; //拖动layout
    @Bind(R.id.layout_header_expand)
    View layoutHeaderExpand; //展开时的搜索框
    @Bind(R.id.layout_header_collapse)
    View layoutHeaderCollapse; //折叠时候的搜索框

    @Bind(R.id.toolbar)
    View toolbar;

    @Bind(R.id.textBannerView)
    TextBannerView textBannerView; //文字轮播控件
    @Bind(R.id.layout_search)
    View searchLayout;
    @Bind(R.id.tab_home)
    EnhanceTabLayout mTabLayout;
    @Bind(R.id.viewpaper_home)
    ViewPager mViewPager;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout; //头部下拉刷新

    /**
     * Holds only the tabs actually created, in config order, so its indexes match ViewPager pages
     * and tab positions.
     */
    private List<com.dalneno.videopaper.fragment.BaseFragment> tabFragments = new ArrayList<>();
    private StarRankFragment starRankFragment; //星座大片
    private UcNewsListFragment newsFragment; //uc热点
    private SearchWeeklyHotFragment weeklyHotFragment; //动态壁纸周榜
    private StaticRankFragment staticRankFragment; //静态壁纸周榜
    private QQWechatRankFragment qqWechatRankFragment; //QQ微信壁纸
    private VideoRankFragment videoRankFragment; //动态壁纸
    /**
     * Index into tabFragments. It is set from the tabType extra at start and from onPageSelected
     * later, and the refresh listener and reportTabEnter both read it.
     */
    private int currentTabIndex = 0; //当前tab
    /**
     * Grows by addAll on each non-empty showHotWords call rather than being replaced.
     */
    private ArrayList<String> hotWords = new ArrayList<>(); //热词列表

    @Override
    protected IPresenter createPresenter() {
        // Goes through newPresenter so a subclass can supply its own presenter, but loadData casts
        // the result to HotSearchPresenter.
        return newPresenter();
    }

    protected HotSearchPresenter newPresenter() {
        return new HotSearchPresenter();
    }

    @Override
    protected View createView() {
        // Inflated with no parent. ButterKnife.bind must run here, before initViews touches any of
        // the bound fields.
        View root = View.inflate(getContext(), R.layout.fragment_hot_search, null);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    protected void initViews(ViewGroup rootView) {
        //初始化滚动文字控件
        textBannerView.setItemOnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(String url, int pos) {
                // Forwards to searchLayout's listener, so a banner tap logs the same click event
                // and opens the same search screen.
                searchLayout.performClick(); //点击轮播文字打开搜索页
            }
        });

        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.onEvent(AppContext.getContext(), 11000103, R.string.hot_search_click_search);
                // Passes whatever words have arrived so far, which may be none if the presenter
                // has not returned yet.
                FLHotSearchMainActivity.start(AppContext.getContext(), hotWords);
            }
        });

        // Comma-separated tab codes, for example "2,1,6" for news, star and dynamic wallpaper
        // tabs.
        String[] tabTypes = getTabSortConfig().split(",");
        //配置中含有非数字时使用默认顺序
        try {
            // One entry that does not parse, such as " 2" with a space, makes the whole order fall
            // back to the default. A numeric entry outside 1 to 6, such as "7", passes here but
            // creates no tab below.
            for (String type : tabTypes) {
                Integer.parseInt(type);
            }
        } catch (Exception e) {
            tabTypes = "1,2,3,4,5,6".split(",");
            e.printStackTrace();
        }

        // With a host Intent this is overwritten by the extra. When the extra is absent it becomes
        // null, nothing matches, and currentTabIndex stays 0.
        String tabType = tabTypes[0]; //默认显示第一个tab

        //判断页面入口是否需要选中tab
        if (getActivity() != null && getActivity().getIntent() != null) {
            tabType = getActivity().getIntent().getStringExtra("tabType");
        }

        //初始化每个tab页
        for (int i = 0; i < tabTypes.length; i++) {
            // Comparing sizes afterwards tells whether this code produced a tab, so an unknown
            // code equal to tabType cannot select anything.
            int sizeBefore = tabFragments.size();
            if ("1".equals(tabTypes[i])) { //星座大片
                starRankFragment = StarRankFragment.newInstance(StarRankFragment.RANK_TYPE_GENERAL, 11000103);
                starRankFragment.setTitle(getResources().getString(R.string.hot_search_tab_star));
                starRankFragment.setRefreshLayout(swipeRefreshLayout);
                tabFragments.add(starRankFragment);
            } else if ("2".equals(tabTypes[i])) { //热点新闻
                newsFragment = UcNewsListFragment.newInstance(11000103);
                newsFragment.setTitle(getResources().getString(R.string.hot_search_tab_news));
                newsFragment.setSwipeRefreshLayout(swipeRefreshLayout);
                tabFragments.add(newsFragment);
            } else if ("3".equals(tabTypes[i])) { //动态壁纸周榜
                weeklyHotFragment = SearchWeeklyHotFragment.newInstance(11000103);
                weeklyHotFragment.setTitle(getResources().getString(R.string.hot_search_tab_video_wp_weekly));
                weeklyHotFragment.setSwipeRefreshLayout(swipeRefreshLayout);
                tabFragments.add(weeklyHotFragment);
            } else if ("4".equals(tabTypes[i])) { //qq微信壁纸
                qqWechatRankFragment = QQWechatRankFragment.newInstance(false, 11000103);
                qqWechatRankFragment.setTitle(getResources().getString(R.string.hot_search_tab_qqwechat_wp));
                qqWechatRankFragment.setSwipeRefreshLayout(swipeRefreshLayout);
                tabFragments.add(qqWechatRankFragment);
            } else if ("5".equals(tabTypes[i])) { //静态壁纸
                staticRankFragment = StaticRankFragment.newInstance(false, 11000103);
                staticRankFragment.setTitle(getResources().getString(R.string.hot_search_tab_static_wp));
                staticRankFragment.setSwipeRefreshLayout(swipeRefreshLayout);
                tabFragments.add(staticRankFragment);
            } else if ("6".equals(tabTypes[i])) { //动态壁纸
                videoRankFragment = VideoRankFragment.newInstance(false, 11000103);
                videoRankFragment.setTitle(getResources().getString(R.string.hot_search_tab_dynamic_wp));
                videoRankFragment.setSwipeRefreshLayout(swipeRefreshLayout);
                tabFragments.add(videoRankFragment);
            }

            // Example: order "3,2,7" with tabType "2" gives tabs [weekly, news] and
            // currentTabIndex 1. With a repeated code such as "2,2", the last matching tab is
            // selected.
            if (tabType != null && tabType.equals(tabTypes[i]) && tabFragments.size() > sizeBefore) {
                currentTabIndex = tabFragments.size() - 1;
            }
        }

        //初始化tab
        for (int i = 0, size = tabFragments.size(); i < size; i++) {
            com.dalneno.videopaper.fragment.BaseFragment baseFragment = tabFragments.get(i);
            // The titles come from setTitle in the loop above, so each tab must get its title
            // there before this runs.
            mTabLayout.addTab(baseFragment.getTitle().toString());
        }

        // 动态加载首页tab
        mViewPager.setOffscreenPageLimit(tabFragments.size());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Keeps the index in step with swipes and tab taps, so refresh and analytics act
                // on the visible tab.
                currentTabIndex = position;
                reportTabEnter();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        });
        // The adapter is given the Activity's fragment manager and the tab list in the order built
        // above.
        MainPageAdapter mainPageAdapter = new MainPageAdapter(getActivity().getSupportFragmentManager(), tabFragments);
        mViewPager.setAdapter(mainPageAdapter);
        // Keeps the tab strip indicator in step while the pages are swiped.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout.getTabLayout()));
        mTabLayout.setupWithViewPager(mViewPager);
        // Runs after the adapter and the tab linking are in place, so the selected index already
        // exists as a page.
        mTabLayout.selectTab(currentTabIndex);

        //初始化swipeRefreshLayout
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    // Only tabs that implement OnRetryListener reload. With no tabs, get throws
                    // and the catch below swallows it.
                    com.dalneno.videopaper.fragment.BaseFragment baseFragment = tabFragments.get(currentTabIndex);
                    if (baseFragment != null && baseFragment instanceof LoadStateView.OnRetryListener) {
                        ((LoadStateView.OnRetryListener) baseFragment).onRetry();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // Alpha is the collapsed distance over this difference. Example: an expanded
                // header of 300 px and a toolbar of 100 px give 200; at offset -50 the toolbar
                // alpha is 0.25 and the expanded header's alpha is 0.75.
                int mHeightDifference = layoutHeaderExpand.getHeight() - toolbar.getHeight(); //滚动时候的布局差量
                // Refresh is enabled only when fully expanded, so a downward pull mid-collapse
                // scrolls the app bar instead of starting a refresh.
                if (offset == 0) { //展开状态
                    layoutHeaderCollapse.setVisibility(View.GONE);
                    swipeRefreshLayout.setEnabled(true);
                } else if (Math.abs(offset) >= appBarLayout.getTotalScrollRange()) { //折叠状态
                    layoutHeaderCollapse.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setEnabled(false);
                } else { // offset取值范围【offset==0到offset>=appbarlayout.getTotalScrollRange()】
                    layoutHeaderCollapse.setVisibility(View.GONE);
                    swipeRefreshLayout.setEnabled(false);
                    float alpha = Math.abs(offset) * 1.0f / mHeightDifference;
                    toolbar.setAlpha(alpha);
                    layoutHeaderExpand.setAlpha(1.0f - alpha);
                }
            }
        });

        // Logs the starting tab, whether it came from the extra or defaulted to the first.
        reportTabEnter(); //统计第一个tab被进入
    }

    /**
     * Casts presenter to HotSearchPresenter, so newPresenter() must return that type.
     */
    @Override
    protected void loadData() {
        ((HotSearchPresenter) presenter).loadHotWords();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner only animates between onResume and onPause, so the rotation stops while the
        // page is hidden.
        textBannerView.startViewAnimator();
    }

    @Override
    public void onPause() {
        super.onPause();
        textBannerView.stopViewAnimator();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields through the view binder once the layout is destroyed.
        ButterKnife.unbind(this);
    }

    /**
     * 显示热词
     */
    public void showHotWords(List<String> words) {
        // A null or empty list leaves both the banner and hotWords unchanged.
        if (words != null && words.size() != 0) {
            hotWords.addAll(words);
            List<String> hotWordTransList = new ArrayList<>();
            for (int i = 0; i < words.size(); i++) {
                // Numbers the words from 1: the third word gets the prefix format applied to 3,
                // then two spaces, then the word.
                String trans = String.format(AppContext.getContext().getString(R.string.hot_search_word_prefix), i + 1) + "  " + words.get(i);
                hotWordTransList.add(trans);
            }
            textBannerView.setDatas(hotWordTransList);
        }
    }

    /**
     * 获取tab顺序
     */
    private String getTabSortConfig() {
        String sortResult = "1,2,3,4,5,6";
        // The config content is parsed as JSON. A missing entry, a parse error or an absent
        // hot_search_tab_sort key all keep the default order.
        ConfigCache.ConfigItem result = ConfigCache.getInstance().getConfig("LauncherNewBaseConfiguration");
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result.content);
                sortResult = jsonObject.optString("hot_search_tab_sort", sortResult);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sortResult;
    }

    /**
     * 统计当前进入的tab
     */
    private void reportTabEnter() {
        // Guards the index, so nothing is logged when no tab exists at that position.
        if (tabFragments != null && currentTabIndex < tabFragments.size()) {
            com.dalneno.videopaper.fragment.BaseFragment baseFragment = tabFragments.get(currentTabIndex);
            if (baseFragment != null) {
                if (baseFragment instanceof StarRankFragment) {
                    Analytics.onEvent(AppContext.getContext(), 11000103, R.string.hot_search_star_enter_tab);
                } else if (baseFragment instanceof UcNewsListFragment) {
                    Analytics.onEvent(AppContext.getContext(), 11000103, R.string.hot_search_news_enter_tab);
                } else if (baseFragment instanceof SearchWeeklyHotFragment) {
                    Analytics.onEvent(AppContext.getContext(), 11000103, R.string.hot_search_video_weekly_enter_tab);
                } else if (baseFragment instanceof QQWechatRankFragment) {
                    Analytics.onEvent(AppContext.getContext(), 11000103, R.string.hot_search_qqwechat_enter_tab);
                } else if (baseFragment instanceof StaticRankFragment) {
                    Analytics.onEvent(AppContext.getContext(), 11000103, R.string.hot_search_static_enter_tab);
                } else if (baseFragment instanceof VideoRankFragment) {
                    Analytics.onEvent(AppContext.getContext(), 11000103, R.string.hot_search_dynamic_enter_tab);
                }
            }
        }
    }
}
