/*
 * Fills MainWallpaperFragment's tab layout, view pager, swipe refresh layout and search view from
 * its layout, and unbind sets the same fields back to null.
 */
package com.dalneno.videopaper.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.dalneno.videopaper.R;

/**
 * Binds the four fields of MainWallpaperFragment. findRequiredView throws if any of these views
 * is missing from the layout.
 */
public class MainWallpaperFragment$$ViewBinder<T extends com.dalneno.videopaper.fragment.MainWallpaperFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab_home, "field 'mTabLayout'");
    // castView casts to the field's own type, so no explicit cast is written.
    target.mTabLayout = finder.castView(view, R.id.tab_home, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.viewpaper_home, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpaper_home, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.tv_search, "field 'tvSearch'");
    // The search view is kept as a plain View and needs no cast.
    target.tvSearch = view;
  }

  @Override
  public void unbind(T target) {
    // Clearing the references lets the views be freed once the fragment's view is gone.
    target.mTabLayout = null;
    target.mViewPager = null;
    target.swipeRefreshLayout = null;
    target.tvSearch = null;
  }
}
