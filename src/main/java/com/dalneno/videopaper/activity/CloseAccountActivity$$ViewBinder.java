/*
 * ButterKnife view binder for the close-account screen. It fills four fields: two layouts kept as
 * plain Views, a cast checkbox and a cast button. Clicks on the button and on the notice text both
 * go to the same target.onClick through debouncing listeners, so onClick has to tell them apart by
 * the clicked view. unbind clears the four fields and leaves the listeners in place.
 */
package com.dalneno.videopaper.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.videopaper.R;

public class CloseAccountActivity$$ViewBinder<T extends com.dalneno.videopaper.activity.CloseAccountActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Kept as a plain View with no cast, since the field takes it as a View.
    view = finder.findRequiredView(source, R.id.layout_close_account, "field 'layoutCloseAccount'");
    target.layoutCloseAccount = view;
    view = finder.findRequiredView(source, R.id.layout_wait_check, "field 'layoutWaitCheck'");
    target.layoutWaitCheck = view;
    view = finder.findRequiredView(source, R.id.checkbox_agree, "field 'agreeCheckbox'");
    target.agreeCheckbox = finder.castView(view, R.id.checkbox_agree, "field 'agreeCheckbox'");
    // One lookup serves both the field and the click listener below, so the description names
    // both.
    view = finder.findRequiredView(source, R.id.btn_close_account, "field 'btnCloseAccount' and method 'onClick'");
    target.btnCloseAccount = finder.castView(view, R.id.btn_close_account, "field 'btnCloseAccount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The notice text only gets a click listener. No field holds it.
    view = finder.findRequiredView(source, R.id.tv_close_account_notice, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only fields are cleared here. The click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.layoutCloseAccount = null;
    target.layoutWaitCheck = null;
    target.agreeCheckbox = null;
    target.btnCloseAccount = null;
  }
}
