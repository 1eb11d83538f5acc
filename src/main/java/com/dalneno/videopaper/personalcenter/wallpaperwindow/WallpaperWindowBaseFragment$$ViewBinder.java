/*
 * Fills the three view fields of a wallpaper-window list fragment from its inflated layout by
 * resource id, and clears them again on unbind. Field names appear only in the error text.
 */
package com.dalneno.videopaper.personalcenter.wallpaperwindow;

import android.view.View;

import butterknife.ButterKnife;

import com.dalneno.videopaper.R;

public class WallpaperWindowBaseFragment$$ViewBinder<T extends com.dalneno.videopaper.personalcenter.wallpaperwindow.WallpaperWindowBaseFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description when the id is missing from the layout, so all
    // three views must be present.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.load_state_view, "field 'loadStateView'");
    target.loadStateView = finder.castView(view, R.id.load_state_view, "field 'loadStateView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
  }

  /**
   * After this, posted runnables in the fragment see null views, which is why its delayed
   * callbacks check swipeRefreshLayout for null.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.loadStateView = null;
    target.swipeRefreshLayout = null;
  }
}
