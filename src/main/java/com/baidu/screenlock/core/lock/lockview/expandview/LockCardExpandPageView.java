/*
 * An expand page whose set of child pages comes from LockCardExpandViewType, which is installed in
 * the constructor.
 */
package com.baidu.screenlock.core.lock.lockview.expandview;

import android.content.Context;
import android.util.AttributeSet;

public class LockCardExpandPageView extends ExpandBasePageView{

	public LockCardExpandPageView(Context context) {
		this(context, null);
	}
	
	public LockCardExpandPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setExpandViewType(new LockCardExpandViewType());
	}
}
