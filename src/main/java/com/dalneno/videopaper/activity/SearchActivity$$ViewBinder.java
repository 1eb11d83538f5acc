/*
 * Binds the eight @Bind views of SearchActivity: for each id, Finder.findRequiredView locates the
 * view in source and castView converts it to the field's type, with the description string naming
 * the field in any error. unbind sets the same eight fields to null so the activity no longer
 * references its views after it is unbound.
 */
package com.dalneno.videopaper.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.dalneno.videopaper.R;

/**
 * The type bound lets bind assign SearchActivity's package-private fields directly, which works
 * because this class sits in the same package.
 */
public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required id absent from source makes the lookup fail at bind time rather than later when
    // the field is first used.
    view = finder.findRequiredView(source, R.id.search_activity_back_btn, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.search_activity_back_btn, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.search_activity_search_btn, "field 'searchBtn'");
    target.searchBtn = finder.castView(view, R.id.search_activity_search_btn, "field 'searchBtn'");
    view = finder.findRequiredView(source, R.id.search_activity_head_bottom_line, "field 'searchHeadBottomLine'");
    target.searchHeadBottomLine = finder.castView(view, R.id.search_activity_head_bottom_line, "field 'searchHeadBottomLine'");
    view = finder.findRequiredView(source, R.id.search_activity_search_edittext, "field 'searchEdittext'");
    target.searchEdittext = finder.castView(view, R.id.search_activity_search_edittext, "field 'searchEdittext'");
    view = finder.findRequiredView(source, R.id.search_activity_content_layout, "field 'searchCenterLayout'");
    target.searchCenterLayout = finder.castView(view, R.id.search_activity_content_layout, "field 'searchCenterLayout'");
    view = finder.findRequiredView(source, R.id.search_activity_search_edittext_clean_btn, "field 'searchEdittextCleanBtn'");
    target.searchEdittextCleanBtn = finder.castView(view, R.id.search_activity_search_edittext_clean_btn, "field 'searchEdittextCleanBtn'");
    view = finder.findRequiredView(source, R.id.search_activity_associate_words_layout, "field 'associateWordsLayout'");
    target.associateWordsLayout = finder.castView(view, R.id.search_activity_associate_words_layout, "field 'associateWordsLayout'");
    view = finder.findRequiredView(source, R.id.search_activity_associate_words_recycler_view, "field 'associateWordsRecyclerView'");
    target.associateWordsRecyclerView = finder.castView(view, R.id.search_activity_associate_words_recycler_view, "field 'associateWordsRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    // Fields are cleared in the same order they were bound; reading any of them after unbind
    // yields null.
    target.backBtn = null;
    target.searchBtn = null;
    target.searchHeadBottomLine = null;
    target.searchEdittext = null;
    target.searchCenterLayout = null;
    target.searchEdittextCleanBtn = null;
    target.associateWordsLayout = null;
    target.associateWordsRecyclerView = null;
  }
}
