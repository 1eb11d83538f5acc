/*
 * Concrete page set of up to three pages, LEFT, MAIN and RIGHT in enum order, with NONE skipped.
 * The class shown for RIGHT and whether RIGHT appears at all are read from SettingsConfig each
 * time, so the view list and the class-name list reflect the current settings on every call.
 */
package com.baidu.screenlock.core.lock.lockview.expandview;

import android.content.Context;

import com.baidu.screenlock.core.lock.lockview.LockType;
import com.baidu.screenlock.core.lock.lockview.base.BaseLockChildView;
import com.baidu.screenlock.core.lock.lockview.rightslide.Ios8ExpandedView;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;
import com.baidu.screenlock.util.BranchUtil;

import java.util.ArrayList;

public class ExpandViewType extends ExpandViewBaseType {

    /**
     * Declaration order fixes page order, so reordering constants moves the pages and the default
     * page index.
     */
    public enum ExpandType {
        LEFT, MAIN, RIGHT, NONE;

        /**
         * RIGHT chooses by priority: the right card when it is open, then the news view when its
         * switch is on, and Ios8ExpandedView otherwise. NONE yields null.
         */
        public BaseLockChildView getChildView(Context context) {
            BaseLockChildView view = null;
            switch (this) {
                case LEFT:
                    view = new LeftExpandView(context);
                    break;
                case MAIN:
                    view = new SoExpandMainView(context);
                    break;
                case RIGHT:
                    if (SettingsConfig.getInstance(context).isRightCardOpen()) {
                        view = RightCardExpandView.getExpandView(context);
                    } else if (SettingsConfig.getInstance(context).getNewsExpandViewSwitch()) {
                        view = new NewsExpandView(context);
                    } else {
                        view = new Ios8ExpandedView(context);
                    }
                    break;
                default:
                    break;
            }
            return view;
        }

        /**
         * Must make the same choice as getChildView, because onLock compares these names with the
         * live children's classes; if the two drift apart, every lock rebuilds the pages.
         */
        public String getChildViewClassName(Context context) {
            String name = null;
            switch (this) {
                case LEFT:
                    name = LeftExpandView.class.getName();
                    break;
                case MAIN:
                    name = SoExpandMainView.class.getName();
                    break;
                case RIGHT:
                    if (SettingsConfig.getInstance(context).isRightCardOpen()) {
                        name = RightCardExpandView.class.getName();
                    } else if (SettingsConfig.getInstance(context).getNewsExpandViewSwitch()) {
                        name = NewsExpandView.class.getName();
                    } else {
                        name = Ios8ExpandedView.class.getName();
                    }
                    break;
                default:
                    break;
            }
            return name;
        }

        /**
         * LEFT and MAIN are always shown. RIGHT needs the expanded-view setting, and it is still
         * hidden for the IOS8 and DIY lock types and for the DEFAULT type on an SEM branch.
         */
        private boolean isShowView(Context context) {
            boolean flag = true;
            switch (this) {
                case LEFT:
                    break;
                case MAIN:
                    break;
                case RIGHT:
                    flag = SettingsConfig.getInstance(context).isOpenExpandedView();
                    // For example, with the expanded view enabled and a DIY lock type, flag
                    // becomes false, leaving only LEFT and MAIN, so the main page is index 1.
                    LockType lockType = LockType.fromId(SettingsConfig.getInstance(context).getInt(
                            "themeSkinType", 1));
                    if (lockType == LockType.LOCKTYPE_IOS8 || (lockType == LockType.LOCKTYPE_DEFAULT && BranchUtil.isSEM(context)) ||
                            lockType == LockType.LOCKTYPE_DIY) {
                        flag = false;
                    }
                    break;
                default:
                    break;
            }
            return flag;
        }
    }

    @Override
    public ArrayList<BaseLockChildView> getExpandViewArray(Context context) {
        ArrayList<BaseLockChildView> mList = new ArrayList<BaseLockChildView>();
        ExpandType[] types = ExpandType.values();
        for (ExpandType type : types) {
            if (type != null && type != ExpandType.NONE && type.isShowView(context)) {
                BaseLockChildView view = type.getChildView(context);
                // A null view is skipped and never tagged or added.
                if (view != null) {
                    if (type == ExpandType.MAIN) {
                        setMainView(view, true);
                    } else {
                        setMainView(view, false);
                    }
                    mList.add(view);
                }
            }
        }
        return mList;
    }

    @Override
    public ArrayList<String> getExpandViewClassNameArray(Context context) {
        ArrayList<String> mList = new ArrayList<String>();
        ExpandType[] types = ExpandType.values();
        for (ExpandType type : types) {
            if (type != null && type != ExpandType.NONE && type.isShowView(context)) {
                String className = type.getChildViewClassName(context);
                if (className != null) {
                    mList.add(className);
                }
            }
        }
        return mList;
    }
}
