/*
 * Hosts one list fragment of type F in a generated FrameLayout, and forwards retry and the shared
 * SwipeRefreshLayout to it. Subclasses create the list and hand it the refresh layout. The
 * container id is saved so that, after the view is recreated, the child fragment found under
 * TAG_LIST is placed in a container with the same id.
 */
package com.dalneno.videopaper.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalneno.corelib.widget.LoadStateView;

/**
 * 壁纸页的一个标签：承载一个列表页面，重试交给列表
 */
public abstract class ListHostFragment<F extends BaseFragment & LoadStateView.OnRetryListener> extends BaseFragment
        implements LoadStateView.OnRetryListener {

    private static final String TAG_LIST = "list";
    private static final String KEY_CONTAINER_ID = "list_container_id";

    /**
     * Generated once and saved with the instance state, so a restored child fragment gets a
     * container with the same id.
     */
    private int containerId = View.NO_ID;

    private SwipeRefreshLayout swipeRefreshLayout;
    private F listFragment;

    /** 新建列表页面 */
    protected abstract F newList();

    /** 把下拉刷新布局交给列表 */
    protected abstract void setSwipeRefresh(F list, SwipeRefreshLayout swipeRefreshLayout);

    /**
     * 下拉刷新布局由壁纸页共用，列表加载时控制它的刷新状态
     */
    public void bindSwipeRefresh(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
        // The refresh layout may be bound before or after the list exists; in both cases it
        // reaches the list.
        if (listFragment != null) {
            setSwipeRefresh(listFragment, swipeRefreshLayout);
        }
    }

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        // The saved id is restored only when no id is held yet; an id kept from an earlier view
        // wins.
        if (containerId == View.NO_ID && savedInstanceState != null) {
            containerId = savedInstanceState.getInt(KEY_CONTAINER_ID, View.NO_ID);
        }
        if (containerId == View.NO_ID) {
            containerId = View.generateViewId();
        }
        view.setId(containerId);
        // Reuses a child that the manager already holds, for example after recreation, instead of
        // adding a second one.
        listFragment = (F) getChildFragmentManager().findFragmentByTag(TAG_LIST);
        if (listFragment == null) {
            listFragment = newList();
        }
        // Runs on every view creation, and passes null if bindSwipeRefresh has not been called
        // yet.
        setSwipeRefresh(listFragment, swipeRefreshLayout);
        // A child that is already added is not replaced again.
        if (!listFragment.isAdded()) {
            getChildFragmentManager().beginTransaction().replace(view.getId(), listFragment, TAG_LIST).commit();
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CONTAINER_ID, containerId);
    }

    @Override
    public void onRetry() {
        if (listFragment != null) {
            listFragment.onRetry();
        }
    }
}
