/*
 * Finds the list view by id in the card's inflated content and casts it into
 * DivinationServiceCard.listView. unbind nulls that field.
 */
package com.dalneno.videopaper.serviceconfig.view;

import android.view.View;

import butterknife.ButterKnife;

import com.dalneno.videopaper.R;

public class DivinationServiceCard$$ViewBinder<T extends DivinationServiceCard> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
  }
}
