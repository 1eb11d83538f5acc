/*
 * Binds four views of the rank list activity's layout into its fields and clears them on unbind.
 * Each lookup fails with the quoted field name if its id is missing from the layout.
 */
package com.dalneno.videopaper.wallpaper.staticpaper;

import android.view.View;

import butterknife.ButterKnife;

import com.dalneno.videopaper.R;

public class StaticRankListActivity$$ViewBinder<T extends StaticRankListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab_home, "field 'mTabLayout'");
    // castView converts the found view to the type of the field it is assigned to. The other three
    // fields are bound the same way.
    target.mTabLayout = finder.castView(view, R.id.tab_home, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.viewpaper_home, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpaper_home, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  /**
   * Nulls all four fields, so the activity holds no views once unbound.
   */
  @Override public void unbind(T target) {
    target.mTabLayout = null;
    target.mViewPager = null;
    target.swipeRefreshLayout = null;
    target.toolbar = null;
  }
}
