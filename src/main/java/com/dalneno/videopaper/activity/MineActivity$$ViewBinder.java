/*
 * Binds the mine activity's toolbar and its separator view into its fields and clears them on
 * unbind; both ids must be present in the layout.
 */
package com.dalneno.videopaper.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.dalneno.videopaper.R;

public class MineActivity$$ViewBinder<T extends com.dalneno.videopaper.activity.MineActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    // The toolbar is cast to the support Toolbar type, while the separator stays a plain View.
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_separator, "field 'toolbarSeparator'");
    target.toolbarSeparator = view;
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.toolbarSeparator = null;
  }
}
