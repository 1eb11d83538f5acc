/*
 * Binds the recommend tag list and the header title layout into the header's fields, failing with
 * the quoted field name if either id is missing, and nulls both on unbind.
 */
package com.dalneno.videopaper.widget.plaza;

import android.view.View;

import butterknife.ButterKnife;

import com.dalneno.videopaper.R;

public class PlazaRecommendHeader$$ViewBinder<T extends com.dalneno.videopaper.widget.plaza.PlazaRecommendHeader> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_recommend_tag, "field 'rvRecommendTag'");
    target.rvRecommendTag = finder.castView(view, R.id.rv_recommend_tag, "field 'rvRecommendTag'");
    view = finder.findRequiredView(source, R.id.layout_head_title, "field 'layoutHeadTitle'");
    target.layoutHeadTitle = finder.castView(view, R.id.layout_head_title, "field 'layoutHeadTitle'");
  }

  @Override public void unbind(T target) {
    target.rvRecommendTag = null;
    target.layoutHeadTitle = null;
  }
}
