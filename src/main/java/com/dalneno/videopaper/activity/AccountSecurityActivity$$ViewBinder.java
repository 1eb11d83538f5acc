/*
 * ButterKnife view binder for the account security screen. bind looks up three required text
 * views, casts them into the activity's fields, and routes clicks on layout_close_account to
 * target.onClick through a debouncing listener. unbind clears the three fields. findRequiredView
 * fails when a view is missing, and the quoted description names the field or method for the
 * error.
 */
package com.dalneno.videopaper.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.videopaper.R;

public class AccountSecurityActivity$$ViewBinder<T extends com.dalneno.videopaper.activity.AccountSecurityActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_user_id, "field 'userIdTitle'");
    target.userIdTitle = finder.castView(view, R.id.tv_user_id, "field 'userIdTitle'");
    view = finder.findRequiredView(source, R.id.tv_user_id_value, "field 'userIdValue'");
    target.userIdValue = finder.castView(view, R.id.tv_user_id_value, "field 'userIdValue'");
    view = finder.findRequiredView(source, R.id.tv_user_nickname, "field 'userNickname'");
    target.userNickname = finder.castView(view, R.id.tv_user_nickname, "field 'userNickname'");
    // The clickable layout is not stored in any field, so unbind leaves its listener in place.
    view = finder.findRequiredView(source, R.id.layout_close_account, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.userIdTitle = null;
    target.userIdValue = null;
    target.userNickname = null;
  }
}
