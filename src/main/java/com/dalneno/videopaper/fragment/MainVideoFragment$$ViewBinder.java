/*
 * Binds the seven view fields of a MainVideoFragment to views looked up by resource id in a
 * source, and clears them again on unbind. bind finds each view as required and then casts it to
 * the field's type. The quoted text names the field if the lookup or cast fails. unbind nulls the
 * same seven fields so the target holds no view references after the view is gone.
 */
package com.dalneno.videopaper.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.dalneno.videopaper.R;

public class MainVideoFragment$$ViewBinder<T extends MainVideoFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is paired with a cast that uses the same id, so the id in each pair must match the
   * field's layout element.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.container_toolbar_navigation, "field 'containerToolbarNavigation'");
    target.containerToolbarNavigation = finder.castView(view, R.id.container_toolbar_navigation, "field 'containerToolbarNavigation'");
    view = finder.findRequiredView(source, R.id.tv_toolbar_nav_badge, "field 'tvToolbarNavBadge'");
    target.tvToolbarNavBadge = finder.castView(view, R.id.tv_toolbar_nav_badge, "field 'tvToolbarNavBadge'");
    view = finder.findRequiredView(source, R.id.tab_home, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tab_home, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.view_paper_main_video, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_paper_main_video, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.drawer_content, "field 'mDrawerContent'");
    target.mDrawerContent = finder.castView(view, R.id.drawer_content, "field 'mDrawerContent'");
    view = finder.findRequiredView(source, R.id.main_activity_tools_search, "field 'searchLayout'");
    target.searchLayout = finder.castView(view, R.id.main_activity_tools_search, "field 'searchLayout'");
    view = finder.findRequiredView(source, R.id.ic_video_record, "field 'recordLayout'");
    target.recordLayout = finder.castView(view, R.id.ic_video_record, "field 'recordLayout'");
  }

  /**
   * This must cover every field assigned in bind, so adding a binding means adding a matching null
   * here.
   */
  @Override public void unbind(T target) {
    target.containerToolbarNavigation = null;
    target.tvToolbarNavBadge = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mDrawerContent = null;
    target.searchLayout = null;
    target.recordLayout = null;
  }
}
