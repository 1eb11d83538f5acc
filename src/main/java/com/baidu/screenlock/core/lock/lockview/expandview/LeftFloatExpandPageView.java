/*
 * An expand page whose set of child pages comes from LeftFloatExpandViewType, which is installed
 * in the constructor.
 */
package com.baidu.screenlock.core.lock.lockview.expandview;

import android.content.Context;
import android.util.AttributeSet;

public class LeftFloatExpandPageView extends ExpandBasePageView{

	public LeftFloatExpandPageView(Context context) {
		this(context, null);
	}
	
	public LeftFloatExpandPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setExpandViewType(new LeftFloatExpandViewType());
	}
}
