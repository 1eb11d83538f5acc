/*
 * Base for page-set providers: subclasses list the child views and their class names, and the
 * main-view flag is stored in each view's key-value store under one fixed key.
 */
package com.baidu.screenlock.core.lock.lockview.expandview;

import android.content.Context;

import com.baidu.screenlock.core.lock.lockview.base.BaseLockChildView;

import java.util.ArrayList;

public abstract class ExpandViewBaseType {

    private final String MainViewKeyName = "ExpandViewBaseType_Main";

    public abstract ArrayList<BaseLockChildView> getExpandViewArray(Context context);

    public abstract ArrayList<String> getExpandViewClassNameArray(Context context);

    /**
     * Returns false for a null view, a missing key, or a stored value that fails the Boolean cast,
     * because the exception is caught and printed.
     */
    public boolean isMainView(BaseLockChildView view) {
        if (view != null) {
            try {
                Object obj = view.getKeyValue(MainViewKeyName);
                if (obj != null) {
                    return (Boolean) obj;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Stores the flag as a boxed Boolean so that isMainView's cast succeeds.
     */
    public void setMainView(BaseLockChildView view, boolean isMainView) {
        if (view != null) {
            view.setKeyValue(MainViewKeyName, isMainView);
        }
    }
}
