/*
 * Provides a transparent, full-size page with no content of its own, and LeftFloatExpandViewType
 * uses it as the MAIN page. It never consumes the back key, and its root-view, status-bar and
 * reset callbacks do nothing.
 */
package com.baidu.screenlock.core.lock.lockview.expandview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.baidu.screenlock.core.lock.lockview.base.BaseLockChildView;

public class LeftFloatExpandMainView extends BaseLockChildView{

	public LeftFloatExpandMainView(Context context) {
		this(context, null);
	}

	public LeftFloatExpandMainView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Match-parent in both directions so it fills the pager slot.
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	public boolean onKeyBack() {
		// Returning false leaves back-key handling to whoever called.
		return false;
	}

	@Override
	public void setRootView(ViewGroup root) {
	}

	@Override
	public void setStatusBarHeight(int h, boolean isinit) {
	}

	@Override
	public void reset() {
	}
}
