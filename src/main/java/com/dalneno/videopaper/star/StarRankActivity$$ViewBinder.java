/*
 * Finds the toolbar by id in the activity's content and casts it into StarRankActivity.toolbar.
 * unbind clears that field.
 */
package com.dalneno.videopaper.star;

import android.view.View;

import butterknife.ButterKnife;

import com.dalneno.videopaper.R;

public class StarRankActivity$$ViewBinder<T extends StarRankActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
  }
}
