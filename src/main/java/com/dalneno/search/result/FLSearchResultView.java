/*
 * Hosts a tabbed search-results screen: a ViewPager holds four result views (mixed results, static
 * wallpapers, videos, QQ/WeChat wallpapers), kept in step with an EnhanceTabLayout. initViews
 * fills the title list and the view list in the same order, so index i of tabTitles labels index i
 * of tabViews, and both the pager adapter and the tab strip read those lists. setKeyword stores
 * the keyword in the static searchKeyword, which the video adapter reads when it loads, and
 * reloads all four views when the keyword changes. The ResultStateListener callbacks, for which
 * this view registers itself with the mixed view, each log an analytics event and jump to one tab,
 * recording it in currentTab.
 */
package com.dalneno.search.result;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.search.R;

import java.util.ArrayList;
import java.util.List;

import video.plugin.felink.com.lib_core_extend.widget.EnhanceTabLayout;

public class FLSearchResultView extends LinearLayout implements ResultStateListener {

	private EnhanceTabLayout tabLayout;                //tabstrip
	private ViewPager viewPager;                       //tab对应的交换内容区
	private FLSearchMultiView multiView;               //tab多类型搜索
	private FLSearchWallpaperResultView wallpaperView; //静态壁纸搜索结果
	private FLSearchVideoResultView videoView;         //视频搜索结果
	private FLSearchQQWechatResultView qqWechatView;   //QQ微信壁纸搜索结果
	/**
	 * Must keep the same length and order as tabViews, because getPageTitle indexes this list with
	 * pager positions.
	 */
	private List<String> tabTitles = new ArrayList<>();//分类标题数据
	private List<View> tabViews = new ArrayList<>();   //分类搜索结果视图
	/**
	 * Index of the last selected page, updated by the page listener and by the callbacks;
	 * setKeyword returns the pager to it when the keyword changes.
	 */
	private int currentTab = 0;

	/**
	 * Static, so every instance shares it; the video adapter's loadData and the video item click
	 * handler read it directly.
	 */
	public static String searchKeyword = "";           //搜索词
	/**
	 * Starts null, so the first setKeyword call with a non-null keyword always reloads.
	 */
	private String lastKeyword;

	public FLSearchResultView(Context context) {
		super(context);
		initViews();
	}

	public FLSearchResultView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public FLSearchResultView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	private void initViews() {
		// Inflated with a null parent and added with MATCH_PARENT params, so the size comes from
		// this addView call rather than from the XML root.
		addView(inflate(getContext(), R.layout.fl_search_result_view, null), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		tabLayout = (EnhanceTabLayout) findViewById(R.id.search_result_view_tablayout);
		viewPager = (ViewPager) findViewById(R.id.search_result_view_viewpager);

		tabTitles.add(getContext().getString(R.string.fl_search_multi_tab));
		tabTitles.add(getContext().getString(R.string.fl_search_wallpaper_tab));
		tabTitles.add(getContext().getString(R.string.fl_search_video_tab));
		tabTitles.add(getContext().getString(R.string.fl_search_qq_wechat_wallpaper_tab));

		multiView = new FLSearchMultiView(getContext());
		multiView.setSearchMultiView(this);              //"查看更多"调用的回调

		wallpaperView = new FLSearchWallpaperResultView(getContext());
		videoView = new FLSearchVideoResultView(getContext());
		qqWechatView = new FLSearchQQWechatResultView(getContext());

		tabViews.add(multiView);
		tabViews.add(wallpaperView);
		tabViews.add(videoView);
		tabViews.add(qqWechatView);

		for (String title : tabTitles) {
			tabLayout.addTab(title);
		}

		TabPagerAdapter pagerAdapter = new TabPagerAdapter(tabViews);
		viewPager.setAdapter(pagerAdapter);
		// Subclassing TabLayoutOnPageChangeListener keeps the tab indicator following swipes while
		// also recording currentTab and logging analytics.
		viewPager.addOnPageChangeListener(new TabPageChangeListener(tabLayout.getTabLayout()));
		tabLayout.setupWithViewPager(viewPager);
		tabLayout.selectTab(0);
	}

	/**
	 * The static keyword is updated on every call, but the views reload only when it differs from
	 * lastKeyword; calling with "cat" twice reloads once. keyword must be non-null, since equals
	 * is called on it.
	 */
	public void setKeyword(String keyword) {
		searchKeyword = keyword;

		if(!keyword.equals(lastKeyword)){
			lastKeyword = keyword;

			//滚动到相应tab
			viewPager.setCurrentItem(currentTab);
			//刷新分类搜索结果
			multiView.refresh();
			// The other three views reload through their retry hooks; for the video view this
			// calls adapter.refresh, which reads the searchKeyword set above.
			videoView.onRetry();
			wallpaperView.onRetry();
			qqWechatView.onRetry();
		}
	}

	public void setRefreshView(Long resId, boolean isLongVideo) {

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Logs a page-view event on every attach, so a view that is re-attached is counted again.
		Analytics.onEvent(getContext(),
				11000165,
				getContext().getResources().getString(R.string.search_page_view));
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	public void onResultStart() {
		//点击多类型搜索里静态壁纸"查看更多"
		Analytics.onEvent(getContext(),
				11000165,
				getContext().getResources().getString(R.string.search_multi_click_more_static_wallpaper));
		// The size check guards the index; with four views, index 1 is the static wallpaper tab.
		if(1 < tabViews.size()){
			viewPager.setCurrentItem(1);
			currentTab = 1;
		}
	}

	@Override
	public void onResultLoaded() {
		//点击多类型搜索里QQ微信壁纸"查看更多"
		Analytics.onEvent(getContext(),
				11000165,
				getContext().getResources().getString(R.string.search_multi_click_more_qq_wechat_wallpaper));
		// Index 3 is the QQ/WeChat wallpaper tab, the last of the four.
		if(3 < tabViews.size()){
			viewPager.setCurrentItem(3);
			currentTab = 3;
		}
	}

	@Override
	public void onResultEmpty() {
		//点击多类型搜索里视频"查看更多"
		Analytics.onEvent(getContext(),
				11000165,
				getContext().getResources().getString(R.string.search_multi_click_more_video));
		// Index 2 is the video tab.
		if(2 < tabViews.size()){
			viewPager.setCurrentItem(2);
			currentTab = 2;
		}
	}

	/**
	 * Serves the prebuilt views instead of creating them per position; instantiateItem attaches
	 * the stored view and returns it as its key, which is why isViewFromObject compares by
	 * identity.
	 */
	class TabPagerAdapter extends PagerAdapter {
		private List<View> views;

		public TabPagerAdapter(List<View> views) {
			this.views = views;
		}
		@Override
		public int getCount() {
			return views.size();
		}
		@Override
		public boolean isViewFromObject(View view, Object o) {
			return view == o;
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position));
			return views.get(position);
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Detaches the view but keeps it in the list, so the same instance, with its loaded
			// results, is re-added when the page returns.
			container.removeView(views.get(position));
		}
		@Override
		public CharSequence getPageTitle(int position)
		{
			// Reads the outer tabTitles, not the list passed to the constructor.
			return tabTitles.get(position);
		}

	}

	class TabPageChangeListener extends TabLayout.TabLayoutOnPageChangeListener {
		public TabPageChangeListener(TabLayout tabLayout) {
			super(tabLayout);
		}

		@Override
		public void onPageSelected(int position) {
			super.onPageSelected(position);
			// Keeps currentTab in step with swipes and tab taps, so a later keyword change returns
			// to the same tab.
			currentTab = position;

			if (0 == position) {//切换到多类型搜索tab
				Analytics.onEvent(getContext(), 11000165, getContext().getResources().getString(R.string.search_multi_tab_clicked));
			}else if (1 == position) {//切换到静态壁纸tab
				Analytics.onEvent(getContext(), 11000165, getContext().getResources().getString(R.string.search_wallpaper_tab_clicked));
			} else if(2 == position) {//切换到视频tab
				Analytics.onEvent(getContext(), 11000165, getContext().getResources().getString(R.string.search_video_tab_clicked));
			}else if(3 == position){//切换到QQ微信壁纸tab
				Analytics.onEvent(getContext(), 11000165, getContext().getResources().getString(R.string.search_qq_wechat_tab_clicked));
			}
		}
	}
}
