/*
 * Shows a lock-screen news panel: a tab indicator above a pager of NewsView pages, plus a web view
 * that opens over them when an item is tapped. Loading is lazy. When onPageEndMoving reports a
 * NewsExpandView and needLoadData is set, the category list is fetched on a background thread. The
 * result is then posted through the handler to build one NewsView per category, fill in the tab
 * titles and snap to the selected category. Lock and UnLock set needLoadData back to true so the
 * next arrival fetches again; UnLock also empties each page's list and the tab titles.
 */
package com.nineoldandroids.view.news;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.com.nd.wallpaper.R;

import com.baidu.screenlock.core.common.model.InfoCataItem;
import com.baidu.screenlock.core.common.model.InfoNewsItem;
import com.baidu.screenlock.core.common.net.InfoNewsNetOptApi;
import com.baidu.screenlock.core.common.net.ServerResult;
import com.baidu.screenlock.core.lock.lockview.MyExpandedWebView;
import com.baidu.screenlock.core.lock.lockview.base.BaseLockChildView;
import com.baidu.screenlock.core.lock.lockview.expandview.NewsExpandView;
import com.nd.hilauncherdev.framework.view.LockMyPhoneViewPager;
import com.nd.hilauncherdev.kitset.util.LockThreadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 锁屏新闻列表
 */
public class NewsListView extends BaseLockChildView {


	private MyExpandedWebView webExpandView;
	private MyViewPagerIndicator viewPagerIndicator;
	private ServerResult<InfoCataItem> newsCata;
	NewsViewPager mViewPager;
	/**
	 * Holds the pages in the same order as the pager's children; UnLock casts every entry to
	 * NewsView, so only NewsView instances may be added.
	 */
	private List<View> viewList = new ArrayList<View>();
	/**
	 * Bound to the thread that constructs this view; the fetch result is posted through it so all
	 * view changes happen on that thread, not the worker.
	 */
	private Handler handler = new Handler();
	private View loadingView;
	private RelativeLayout newsRl;
	/**
	 * Index of the category flagged as selected. If no category in a new result is flagged, it
	 * keeps the value from the previous load, which is why it is range-checked before snapping.
	 */
	int mDefaultPage = 0;
	/**
	 * Gate for the lazy fetch: true means the next arrival on a NewsExpandView starts a new
	 * category request.
	 */
	private boolean needLoadData = true;

	public NewsListView(Context context) {
		this(context, null);
	}

	public NewsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		inflate(getContext(), R.layout.view_news_list, this);
		newsRl = (RelativeLayout) this.findViewById(R.id.news_rl);
		webExpandView = (MyExpandedWebView) findViewById(R.id.webview);
		viewPagerIndicator = (MyViewPagerIndicator) findViewById(R.id.viewpager_indicator);
		mViewPager = (NewsViewPager) findViewById(R.id.viewpager);
		mViewPager.setAutoLoadContent(false);
		mViewPager.setTab(viewPagerIndicator);
		viewPagerIndicator.setViewpager(mViewPager);
		loadingView = findViewById(R.id.loading_layout);
		mViewPager.setOnPageSelectedListenner(new LockMyPhoneViewPager.OnPageSelectedListener() {
			
			@Override
			public void onUpdate(int next) {
				
			}
		});
	}

	@Override
	public void setCallback(Callback callback) {
		super.setCallback(callback);
		// Passes the same callback on to the web view, so both share it.
		webExpandView.setCallback(callback);
	}

	/**
	 * 初始化ViewPagerIndicator
	 */
	private void initViewPagerIndicator() {
		// One title per category, in list order; if several categories are flagged selected, the
		// last one wins as the default page.
		String[] mTabTiltles = new String[newsCata.itemList.size()];
		for (int i = 0; i < newsCata.itemList.size(); i++) {
			mTabTiltles[i] = newsCata.itemList.get(i).title;
			if (newsCata.itemList.get(i).selected) {
				mDefaultPage = i;
			}
		}

		if (mTabTiltles.length > 0) {
			viewPagerIndicator.addTitles(mTabTiltles);
		}
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public boolean isFirstPage() {
		return mViewPager.getCurrentScreen() == 0;
	}

	@Override
	public boolean onKeyBack() {
		// Back is consumed only while the web view is showing: it hides the web view and returns
		// true, while false lets the key pass on.
		if (webExpandView.getVisibility() == View.GONE) {
			return false;
		} else {
			webExpandView.setVisibility(View.GONE);
		}
		return true;
	}

	@Override
	public void setRootView(ViewGroup rootview) {

	}

	@Override
	public void reset() {
		if (webExpandView != null) {
			webExpandView.setVisibility(View.GONE);
		}
	}

	@Override
	public void setStatusBarHeight(int statusHeight, boolean canResize) {
		if (canResize) {
			// The status bar height is applied as top padding only when resizing is allowed;
			// otherwise the padding is left as it is.
			newsRl.setPadding(0,statusHeight, 0, 0);
		}
	}

	@Override
	public void setPaddingBottom(int paddingBottom) {
		// Changes the existing layout params in place; no layout request is made here.
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) newsRl.getLayoutParams();
		param.bottomMargin = paddingBottom;
	}

	public void UnLock() {
		try {
			// Empties the news list inside every page but keeps the pages themselves in the pager.
			if (viewList != null && viewList.size() > 0) {
				for (int i = 0; i < viewList.size(); i++) {
					((NewsView)viewList.get(i)).removeView();
				}
			}
			if(viewPagerIndicator != null){
				viewPagerIndicator.removeTitleView();
			}
			needLoadData=true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the loading placeholder and hides the tabs and pager until the next fetch rebuilds
	 * them.
	 */
	public void Lock() {
		loadingView.setVisibility(View.VISIBLE);
		viewPagerIndicator.setVisibility(View.INVISIBLE);
		mViewPager.setVisibility(View.INVISIBLE);
		needLoadData =true;
	}

	@Override
	public void onPageEndMoving(View view, int position) {
		if(view instanceof NewsExpandView){
			if (needLoadData) {
				// Cleared before the request starts so repeated page arrivals start no second
				// fetch. If the result is null or empty, the flag stays false and the loading view
				// stays up until Lock or UnLock sets it again.
				needLoadData = false;
				loadingView.setVisibility(View.VISIBLE);
				viewPagerIndicator.setVisibility(View.INVISIBLE);
				mViewPager.setVisibility(View.INVISIBLE);
				LockThreadUtil.executeMore(new Runnable() {
		
					@Override
					public void run() {
		
						final ServerResult<InfoCataItem> result = InfoNewsNetOptApi
								.getNewsCata(
										getContext(),
										"http://news.example/api/?act=501&cAct=603&id="
												+ 10000 + "&pi=" + 1
												+ "&assemble=5");
						// Only a non-empty category list replaces the pages; any other result
						// leaves the current views untouched.
						if (null != result && null != result.itemList && result.itemList.size() > 0) {
							
							handler.post(new Runnable() {
		
								@Override
								public void run() {
		
									newsCata = result;
									loadingView.setVisibility(View.GONE);
									initViewPagerIndicator();
									// Old pages are dropped before the rebuild so views are not
									// duplicated across reloads.
									viewList.clear();
									mViewPager.removeAllViews();
									for (int i = 0; i < newsCata.itemList.size(); i++) {
										NewsView view = new NewsView(getContext());
										view.setKey(newsCata.itemList
												.get(i).act);
										view.setOnClickListener(new NewsView.onClickListener() {
											
											@Override
											public void onSingleClickListener(Bundle bundle) {
												// A parcelled item takes precedence, and its act
												// field is loaded as the URL; clickUrl is used only
												// when no item is present and it is non-empty.
												String nowwebViewUrl = bundle.getString("clickUrl");
												InfoNewsItem item = (InfoNewsItem) bundle.getParcelable("item");
												if(item != null){
													webExpandView.setVisibility(View.VISIBLE);
													webExpandView.loadUrl(addFromChannel(item.act));
												} else if(!TextUtils.isEmpty(nowwebViewUrl)){
													webExpandView.setVisibility(View.VISIBLE);
													webExpandView.loadUrl(addFromChannel(nowwebViewUrl));
												}
											}
										});
										viewList.add(view);
										mViewPager.addView(view);
									}
									// For example, with 5 categories a stale mDefaultPage of 7
									// falls back to page 0.
									if (mDefaultPage < viewList.size()) {
										mViewPager.snapToScreen(mDefaultPage);
									} else {
										mViewPager.snapToScreen(0);
									}
									viewPagerIndicator.setVisibility(View.VISIBLE);
									mViewPager.setVisibility(View.VISIBLE);
								}
		
							});
						}
					}
				});
			}
			
		}
	}
	

	private String addFromChannel(String nowwebViewUrl){
		// Concatenating with an empty string turns a null argument into the text null instead of
		// throwing.
		StringBuffer urlbuf = new StringBuffer(nowwebViewUrl + "");
		InfoNewsNetOptApi.appendAttrValue(urlbuf,"fromChannel","locker");
		return urlbuf.toString();
	}
}
