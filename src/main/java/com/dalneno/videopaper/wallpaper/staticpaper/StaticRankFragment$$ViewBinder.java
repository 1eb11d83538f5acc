/*
 * Binds a StaticRankFragment's recyclerView and loadStateView fields to the views with ids
 * recycler_view and load_state_view, and sets both back to null on unbind.
 */
package com.dalneno.videopaper.wallpaper.staticpaper;

import android.view.View;

import butterknife.ButterKnife;

import com.dalneno.videopaper.R;

public class StaticRankFragment$$ViewBinder<T extends StaticRankFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name labels the error findRequiredView raises when source has no view with
    // this id.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.load_state_view, "field 'loadStateView'");
    target.loadStateView = finder.castView(view, R.id.load_state_view, "field 'loadStateView'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.loadStateView = null;
  }
}
