/*
 * Binds the three annotated views of the measure calculation activity from an inflated layout into
 * its fields, and clears those fields again on unbind.
 */
package com.dalneno.videopaper.activity;

import android.support.design.widget.AppBarLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.dalneno.videopaper.R;
import com.dalneno.weather.FLMainFortuneCard;

public class MeasureCalculationActivity$$ViewBinder<T extends com.dalneno.videopaper.activity.MeasureCalculationActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the id is absent, so each of these
    // views must exist in the layout; castView then checks the view's type.
    view = finder.findRequiredView(source, R.id.appbar_layout, "field 'appBarLayout'");
    target.appBarLayout = (AppBarLayout) finder.castView(view, R.id.appbar_layout, "field 'appBarLayout'");
    view = finder.findRequiredView(source, R.id.tv_title_news, "field 'tvTitleNews'");
    // The news title is kept as a plain View, so no cast is needed.
    target.tvTitleNews = view;
    view = finder.findRequiredView(source, R.id.main_fortune_card, "field 'mainFortuneCard'");
    target.mainFortuneCard = (FLMainFortuneCard) finder.castView(view, R.id.main_fortune_card, "field 'mainFortuneCard'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the references to the views that bind set.
    target.appBarLayout = null;
    target.tvTitleNews = null;
    target.mainFortuneCard = null;
  }
}
