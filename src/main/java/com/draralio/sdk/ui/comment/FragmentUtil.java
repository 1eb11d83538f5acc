/*
 * Helpers that add or remove comment fragments: replace tags each fragment with its simple class
 * name so remove can find it again by that tag, and both do nothing when no FragmentManager is
 * given.
 */
package com.draralio.sdk.ui.comment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * 评论页面的添加与移除，以类名作 tag
 */
public class FragmentUtil {

    public static void replace(int containerId, FragmentManager fragmentManager, Fragment fragment) {
        if (fragmentManager == null) {
            return;
        }
        // commitAllowingStateLoss lets this run after the host has saved its state, at the cost
        // that the change may be lost on restore.
        fragmentManager.beginTransaction()
                .replace(containerId, fragment, fragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    /**
     * 移除 tag 对应的页面；没有这个页面时返回 false
     */
    public static boolean remove(FragmentManager fragmentManager, String tag) {
        if (fragmentManager == null) {
            return false;
        }
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            return false;
        }
        fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        return true;
    }
}
