/*
 * Builds the pages for the left-float expand page by walking ExpandType in declaration order
 * (LEFT, then MAIN) and skipping NONE. Each page created is tagged through setMainView, with true
 * only for MAIN. getExpandViewClassNameArray follows the same order and filters but returns class
 * names without creating any views. In this type isShowView returns true for every value, so both
 * pages are always listed.
 */
package com.baidu.screenlock.core.lock.lockview.expandview;

import android.content.Context;

import com.baidu.screenlock.core.lock.lockview.base.BaseLockChildView;

import java.util.ArrayList;

public class LeftFloatExpandViewType extends ExpandViewBaseType{

	@Override
	public ArrayList<BaseLockChildView> getExpandViewArray(Context context) {
		ArrayList<BaseLockChildView> result = new ArrayList<BaseLockChildView>();
		for (ExpandType type : ExpandType.values()) {
			if (type != null && type != ExpandType.NONE && type.isShowView(context)) {
				BaseLockChildView child = type.getChildView(context);
				if (child != null) {
					// Exactly one page, MAIN, is marked as the main view; LEFT is marked false.
					if (type == ExpandType.MAIN) {
						setMainView(child, true);
					} else {
						setMainView(child, false);
					}
					result.add(child);
				}
			}
		}
		return result;
	}

	@Override
	public ArrayList<String> getExpandViewClassNameArray(Context context) {
		ArrayList<String> classNames = new ArrayList<String>();
		for (ExpandType type : ExpandType.values()) {
			if (type != null && type != ExpandType.NONE && type.isShowView(context)) {
				String className = type.getChildViewClassName(context);
				if (className != null) {
					classNames.add(className);
				}
			}
		}
		return classNames;
	}

	/**
	 * Declaration order fixes page order: LEFT comes before MAIN in both lists.
	 */
	public enum ExpandType {
		LEFT,
		MAIN,
		
		NONE;

		public BaseLockChildView getChildView(Context context) {
			BaseLockChildView childView = null;
			switch (this) {
			case LEFT:
				childView = new LeftExpandView(context);
				break;
			case MAIN:
				childView = new LeftFloatExpandMainView(context);
				break;
			default:
				break;
			}

			return childView;
		}

		public String getChildViewClassName(Context context) {
			String childViewClassName = null;
			switch (this) {
			case LEFT:
				childViewClassName = LeftExpandView.class.getName();
				break;
			case MAIN:
				childViewClassName = LeftFloatExpandMainView.class.getName();
				break;
			default:
				break;
			}
			return childViewClassName;
		}

		/**
		 * The switch has only a default branch, so every value shows.
		 */
		private boolean isShowView(Context context) {
			boolean result = true;

			switch (this) {
			default:
				break;
			}
			return result;
		}
	}
}
