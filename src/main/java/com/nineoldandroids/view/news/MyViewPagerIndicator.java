/*
 * Builds a row of equal-width title labels for a NewsViewPager. Tapping a label asks the pager to
 * snap to that page, and setCurrentTab colors the label at the chosen index white and the rest
 * translucent white. The pager must be attached with setViewpager for taps and the initial
 * highlight to work, and NewsViewPager calls setCurrentTab back after each snap.
 */
package com.nineoldandroids.view.news;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 新闻分类标题栏，点击标题翻到对应页，当前页的标题高亮
 */
public class MyViewPagerIndicator extends LinearLayout {

	private static final int COLOR_NORMAL = Color.parseColor("#99FFFFFF");
	private static final int COLOR_SELECTED = Color.WHITE;

	private NewsViewPager mViewPager;

	public MyViewPagerIndicator(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public MyViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setViewpager(NewsViewPager viewPager) {
		mViewPager = viewPager;
	}

	public void addTitles(String[] titles) {
		removeTitleView();
		for (int i = 0; i < titles.length; i++) {
			final int index = i;
			TextView tv = new TextView(getContext());
			tv.setText(titles[i]);
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(COLOR_NORMAL);
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mViewPager != null) {
						mViewPager.snapToScreen(index);
					}
				}
			});
			// Zero width with weight 1 splits the row evenly among the labels.
			addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		if (mViewPager != null) {
			setCurrentTab(mViewPager.getCurrentScreen());
		}
	}

	public void removeTitleView() {
		removeAllViews();
	}

	/**
	 * Every child is cast to TextView, so only labels from addTitles should be children; an index
	 * outside the label range leaves every label unhighlighted.
	 */
	public void setCurrentTab(int index) {
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
		}
	}
}
