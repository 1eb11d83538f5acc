/*
 * Connects HotSearchFragment's annotated view fields to views in an inflated layout. The
 * fragment's createView calls ButterKnife.bind, which runs bind here. bind looks each id up in the
 * source view and casts the result for typed fields. unbind, reached from the fragment's
 * onDestroyView, sets the same nine fields back to null.
 */
package com.dalneno.videopaper.hotsearch.fragment;

import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.dalneno.corelib.widget.TextBannerView;
import com.dalneno.videopaper.R;

import video.plugin.felink.com.lib_core_extend.widget.EnhanceTabLayout;

/**
 * Generic over subclasses of HotSearchFragment, so a subclass that keeps these fields can be bound
 * by the same code.
 */
public class HotSearchFragment$$ViewBinder<T extends HotSearchFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails when the id is absent from the layout, and the trailing string names
    // the field in that error. castView then checks that the view matches the field type.
    target.appBarLayout = (AppBarLayout) finder.castView((View) finder.findRequiredView(source, R.id.appbar_layout, "field 'appBarLayout'"), R.id.appbar_layout, "field 'appBarLayout'");
    target.layoutHeaderExpand = (View) finder.findRequiredView(source, R.id.layout_header_expand, "field 'layoutHeaderExpand'");
    target.layoutHeaderCollapse = (View) finder.findRequiredView(source, R.id.layout_header_collapse, "field 'layoutHeaderCollapse'");
    target.toolbar = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.textBannerView = (TextBannerView) finder.castView((View) finder.findRequiredView(source, R.id.textBannerView, "field 'textBannerView'"), R.id.textBannerView, "field 'textBannerView'");
    // Several ids differ from their field names (layout_search, tab_home, viewpaper_home), so
    // renaming a layout id means editing these lookups too.
    target.searchLayout = (View) finder.findRequiredView(source, R.id.layout_search, "field 'searchLayout'");
    target.mTabLayout = (EnhanceTabLayout) finder.castView((View) finder.findRequiredView(source, R.id.tab_home, "field 'mTabLayout'"), R.id.tab_home, "field 'mTabLayout'");
    target.mViewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.viewpaper_home, "field 'mViewPager'"), R.id.viewpaper_home, "field 'mViewPager'");
    target.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'"), R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields bind set, so no view of a destroyed layout stays reachable from
    // the fragment.
    target.appBarLayout = null;
    target.layoutHeaderExpand = null;
    target.layoutHeaderCollapse = null;
    target.toolbar = null;
    target.textBannerView = null;
    target.searchLayout = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.swipeRefreshLayout = null;
  }
}
