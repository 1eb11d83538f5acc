/*
 * Binds MyBalanceRewardFragment's swipe refresh layout, recycler view and load state view, all of
 * them required, and clears them again in unbind.
 */
package com.dalneno.videopaper.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.dalneno.videopaper.R;

public class MyBalanceRewardFragment$$ViewBinder<T extends com.dalneno.videopaper.fragment.MyBalanceRewardFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    // castView takes its result type from the field, so no explicit cast is written.
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.load_state_view, "field 'loadStateView'");
    target.loadStateView = finder.castView(view, R.id.load_state_view, "field 'loadStateView'");
  }

  @Override public void unbind(T target) {
    // All three fields are nulled, so the fragment no longer holds the view tree.
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.loadStateView = null;
  }
}
