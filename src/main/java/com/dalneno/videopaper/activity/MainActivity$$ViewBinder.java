/*
 * Binds MainActivity's three view fields to the views found by id in the given source, and clears
 * them again on unbind.
 */
package com.dalneno.videopaper.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dalneno.videopaper.R;
import com.dalneno.videopaper.view.FanMenuView;
import com.dalneno.videopaper.view.WallView;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description when an id is missing; castView
   * converts the view to each field's declared type, while contentRoot keeps the plain View.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fanMenu, "field 'menuView'");
    target.menuView = finder.castView(view, R.id.fanMenu, "field 'menuView'");
    view = finder.findRequiredView(source, R.id.tileView, "field 'wallView'");
    target.wallView = finder.castView(view, R.id.tileView, "field 'wallView'");
    view = finder.findRequiredView(source, R.id.rl_root, "field 'contentRoot'");
    target.contentRoot = view;
  }

  @Override public void unbind(T target) {
    target.menuView = null;
    target.wallView = null;
    target.contentRoot = null;
  }
}
