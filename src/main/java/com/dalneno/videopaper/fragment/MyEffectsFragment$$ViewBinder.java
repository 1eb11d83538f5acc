/*
 * Binds MyEffectsFragment's views: bind finds the required list and empty-layout views and assigns
 * them to the fragment's fields, and sends clicks on the apply button to the fragment's onClick.
 * unbind clears the two fields again.
 */
package com.dalneno.videopaper.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.videopaper.R;
import com.dalneno.videopaper.widget.rv.ListenedRecyclerView;

public class MyEffectsFragment$$ViewBinder<T extends com.dalneno.videopaper.fragment.MyEffectsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description strings appear in the exception that findRequiredView throws when a view is
    // missing.
    view = finder.findRequiredView(source, R.id.my_effects_list_view, "field 'effectsListView'");
    target.effectsListView = finder.castView(view, R.id.my_effects_list_view, "field 'effectsListView'");
    view = finder.findRequiredView(source, R.id.ll_empty_layout, "field 'emptyLayoutView'");
    target.emptyLayoutView = view;
    view = finder.findRequiredView(source, R.id.tv_apply_effects, "method 'onClick'");
    // DebouncingOnClickListener drops repeated clicks that arrive too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.effectsListView = null;
    target.emptyLayoutView = null;
  }
}
