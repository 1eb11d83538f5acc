/*
 * Builds the lock-card expand pages in ExpandType order, MAIN then RIGHT, and flags MAIN as the
 * main view. The view used for RIGHT is picked from settings. If the right card is open, the
 * shared RightCardExpandView is used. Otherwise, if the news switch is on, a new NewsExpandView is
 * created, and failing both, a new Ios8ExpandedView. getChildViewClassName makes the same choice,
 * so the names match the views built as long as settings do not change in between. RIGHT is left
 * out for some theme types and otherwise follows the expanded-view setting.
 */
package com.baidu.screenlock.core.lock.lockview.expandview;

import android.content.Context;

import com.baidu.screenlock.core.lock.lockview.LockType;
import com.baidu.screenlock.core.lock.lockview.base.BaseLockChildView;
import com.baidu.screenlock.core.lock.lockview.rightslide.Ios8ExpandedView;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;
import com.baidu.screenlock.util.BranchUtil;

import java.util.ArrayList;

public class LockCardExpandViewType extends ExpandViewBaseType {

	@Override
	public ArrayList<BaseLockChildView> getExpandViewArray(Context context) {
		ArrayList<BaseLockChildView> result = new ArrayList<BaseLockChildView>();
		for (ExpandType type : ExpandType.values()) {
			if (type != null && type != ExpandType.NONE && type.isShowView(context)) {
				BaseLockChildView child = type.getChildView(context);
				if (child != null) {
					// MAIN is the only page tagged as the main view.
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

	public static enum ExpandType {
		MAIN,
		RIGHT,
		
		NONE;

		public BaseLockChildView getChildView(Context context) {
			BaseLockChildView childView = null;
			switch (this) {
			case MAIN:
				childView = new LockCardExpandMainView(context);
				break;
			case RIGHT:
				// RightCardExpandView.getExpandView returns one shared instance, detached from any
				// old parent, whereas the other two branches make a fresh view on each call.
				childView = SettingsConfig.getInstance(context).isRightCardOpen() ? 
						RightCardExpandView.getExpandView(context) : SettingsConfig.getInstance(context).getNewsExpandViewSwitch() ? new NewsExpandView(context) : new Ios8ExpandedView(context);
				break;
			default:
				break;
			}

			return childView;
		}

		public String getChildViewClassName(Context context) {
			String childViewClassName = null;
			switch (this) {

			case MAIN:
				childViewClassName = LockCardExpandMainView.class.getName();
				break;
			case RIGHT:
				// Keep this chain in the same order as getChildView, or the names will not match
				// the views built.
				childViewClassName = SettingsConfig.getInstance(context).isRightCardOpen() ? 
						RightCardExpandView.class.getName() : SettingsConfig.getInstance(context).getNewsExpandViewSwitch() ? NewsExpandView.class.getName() : Ios8ExpandedView.class.getName();
				break;
			default:
				break;
			}
			return childViewClassName;
		}

		private boolean isShowView(Context context) {
			boolean result = true;
			switch (this) {
			case RIGHT:
				boolean isOpenRightView = SettingsConfig.getInstance(context).isOpenExpandedView();
				
				// The theme type comes from the "themeSkinType" setting, with 1 used when it is
				// unset.
				final LockType type = LockType.fromId(SettingsConfig.getInstance(context).getInt("themeSkinType", 1));
				// RIGHT is hidden for LOCKTYPE_IOS8, for LOCKTYPE_DIY, and for LOCKTYPE_DEFAULT
				// when BranchUtil.isSEM is true. Any other type shows it exactly when
				// isOpenExpandedView is on; for example, LOCKTYPE_DEFAULT with isSEM false and the
				// setting on gives true.
				result = type == LockType.LOCKTYPE_IOS8 
						|| (type == LockType.LOCKTYPE_DEFAULT && BranchUtil.isSEM(context)) 
							|| type == LockType.LOCKTYPE_DIY  
							? false : isOpenRightView;
				break;
			default:
				break;
			}
			return result;
		}
	}
}
