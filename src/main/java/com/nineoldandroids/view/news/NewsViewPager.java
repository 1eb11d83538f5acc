/*
 * Extends the lock-screen pager so each snap also updates the linked title indicator. For the page
 * reached, it can request a fresh layout and initializes a NewsView child whose init flag is set.
 */
package com.nineoldandroids.view.news;

import android.content.Context;
import android.util.AttributeSet;

import com.nd.hilauncherdev.framework.view.LockMyPhoneViewPager;

/**
 * 新闻分类页的ViewPager，翻页时同步标题栏的选中项，并加载翻到的分类页
 */
public class NewsViewPager extends LockMyPhoneViewPager {

	private MyViewPagerIndicator mTab;

	/** 翻到某页时是否让该页重新布局；分类页的新闻列表不论此项都在翻到时加载 */
	private boolean mAutoLoadContent = true;

	public NewsViewPager(Context context) {
		super(context);
	}

	public NewsViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAutoLoadContent(boolean autoLoadContent) {
		mAutoLoadContent = autoLoadContent;
	}

	public void setTab(MyViewPagerIndicator tab) {
		mTab = tab;
	}

	@Override
	public void snapToScreen(int whichScreen) {
		// The superclass snap runs first, and the steps below read getCurrentScreen afterwards, so
		// they act on whatever page the superclass then reports as current.
		super.snapToScreen(whichScreen);
		if (mTab != null) {
			mTab.setCurrentTab(getCurrentScreen());
		}
		if (mAutoLoadContent && getChildAt(getCurrentScreen()) != null) {
			getChildAt(getCurrentScreen()).requestLayout();
		}
		// 翻到的分类页还没有新闻列表时加载它
		if (getChildAt(getCurrentScreen()) instanceof NewsView && ((NewsView) getChildAt(getCurrentScreen())).getInitFlag()) {
			((NewsView) getChildAt(getCurrentScreen())).initData();
		}
	}
}
