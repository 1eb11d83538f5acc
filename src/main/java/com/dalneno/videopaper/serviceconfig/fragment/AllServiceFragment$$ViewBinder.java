/*
 * Binds the two views AllServiceFragment uses by looking each up by id in the source view and
 * casting it into the matching field. unbind sets both fields back to null, so the fragment stops
 * holding those views.
 */
package com.dalneno.videopaper.serviceconfig.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.dalneno.videopaper.R;

public class AllServiceFragment$$ViewBinder<T extends AllServiceFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.view_load_state, "field 'loadStateView'");
    target.loadStateView = finder.castView(view, R.id.view_load_state, "field 'loadStateView'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.loadStateView = null;
  }
}
