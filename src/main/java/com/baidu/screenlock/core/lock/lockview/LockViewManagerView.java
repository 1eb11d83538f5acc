/*
 * Hosts overlay views on the lock screen and ties its own visibility to whether it has children.
 * Adding any child shows it, and removing the last child hides it with GONE. showView and
 * dismissView skip views owned by another parent, and removeTopView pops the child added last.
 */
package com.baidu.screenlock.core.lock.lockview;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 锁屏上的弹层（对话框等），有子view时显示，没有时隐藏
 */
public class LockViewManagerView extends FrameLayout {

    public LockViewManagerView(Context context) {
        super(context);
    }

    public void showView(View v) {
        // A view that already has a parent is ignored; addView would otherwise throw
        // IllegalStateException.
        if (v != null && v.getParent() == null) {
            addView(v);
        }
    }

    public void dismissView(View v) {
        // Only views held by this container are removed. Any other view is left where it is.
        if (v != null && v.getParent() == this) {
            removeView(v);
        }
    }

    /**
     * 移除最上层的view
     * @return 是否移除了view
     */
    public boolean removeTopView() {
        int count = getChildCount();
        if (count <= 0) {
            return false;
        }
        // Children draw in the order they were added, so the last index is the topmost view.
        removeViewAt(count - 1);
        return true;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (getChildCount() == 0) {
            setVisibility(View.GONE);
        }
    }
}
