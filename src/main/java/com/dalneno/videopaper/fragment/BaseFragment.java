/*
 * Base for tab fragments. setUserVisibleHint routes each visibility change to onVisible or
 * onInvisible, which, like onReload and onTabAction, are empty hooks for subclasses to override.
 * The title and pageIndex are plain state kept for subclasses.
 */
package com.dalneno.videopaper.fragment;

import android.support.v4.app.Fragment;

/**
 * 标签页Fragment的基类：标签标题、当前页码，以及页面显示/隐藏、重新加载、标签操作的回调
 */
public class BaseFragment extends Fragment {

    /** 下一次要加载的页码 */
    protected int pageIndex = 1;

    private CharSequence title;

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public CharSequence getTitle() {
        return title;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // super runs first, so getUserVisibleHint already returns the new value inside the hooks.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    /**
     * 页面切换为可见
     */
    public void onVisible() {
    }

    /**
     * 页面切换为不可见
     */
    public void onInvisible() {
    }

    /**
     * 重新加载页面数据
     */
    public void onReload() {
    }

    /**
     * 所在标签上的操作
     *
     * @param action 1为重复点击标签，2为登录状态变化(data为"login"或"logout")
     */
    public void onTabAction(int action, String data) {
    }
}
