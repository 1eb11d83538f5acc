/*
 * Looks up thirteen views of a PutForwardActivity by resource id and stores each in the matching
 * field of the activity, then clears those same fields on unbind. Every lookup goes through the
 * ButterKnife Finder, which searches the given source object and raises an error naming the field
 * if a required view is missing or cannot be cast to the field's type. bind must run after the
 * layout is set and before any of these fields are read; unbind drops the references so the
 * activity no longer holds the views.
 */
package com.dalneno.videopaper.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dalneno.videopaper.R;

/**
 * T is bounded by PutForwardActivity so each field can be assigned on target directly, with no
 * cast of the target itself.
 */
public class PutForwardActivity$$ViewBinder<T extends com.dalneno.videopaper.activity.PutForwardActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One View local is reused for every lookup; each found view goes straight to castView, which
    // converts it to the declared type of the receiving field.
    View view;
    // The quoted field name passed with each id is used only in the error message when the view
    // cannot be found or cast.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // The ids mix the activit_, activity_my_reward_ and activity_put_forward_ prefixes as they
    // stand; each must match the layout exactly, so renaming one in the layout means changing it
    // here too.
    view = finder.findRequiredView(source, R.id.activit_put_forward_result_ll, "field 'resultLL'");
    target.resultLL = finder.castView(view, R.id.activit_put_forward_result_ll, "field 'resultLL'");
    view = finder.findRequiredView(source, R.id.activity_my_reward_put_forward_qq, "field 'qqTv'");
    target.qqTv = finder.castView(view, R.id.activity_my_reward_put_forward_qq, "field 'qqTv'");
    view = finder.findRequiredView(source, R.id.activity_my_reward_money, "field 'moneyEt'");
    target.moneyEt = finder.castView(view, R.id.activity_my_reward_money, "field 'moneyEt'");
    view = finder.findRequiredView(source, R.id.activity_my_reward_money_tip, "field 'moneyEtTip'");
    target.moneyEtTip = finder.castView(view, R.id.activity_my_reward_money_tip, "field 'moneyEtTip'");
    view = finder.findRequiredView(source, R.id.activity_my_reward_put_forward_base_amount, "field 'baseAmountTv'");
    target.baseAmountTv = finder.castView(view, R.id.activity_my_reward_put_forward_base_amount, "field 'baseAmountTv'");
    view = finder.findRequiredView(source, R.id.activity_my_reward_put_forward, "field 'submitTv'");
    target.submitTv = finder.castView(view, R.id.activity_my_reward_put_forward, "field 'submitTv'");
    view = finder.findRequiredView(source, R.id.load_state_view, "field 'loadStateView'");
    target.loadStateView = finder.castView(view, R.id.load_state_view, "field 'loadStateView'");
    view = finder.findRequiredView(source, R.id.activity_my_reward_content_rl, "field 'contentRl'");
    target.contentRl = finder.castView(view, R.id.activity_my_reward_content_rl, "field 'contentRl'");
    view = finder.findRequiredView(source, R.id.activity_my_reward_result_rl, "field 'resultRl'");
    target.resultRl = finder.castView(view, R.id.activity_my_reward_result_rl, "field 'resultRl'");
    view = finder.findRequiredView(source, R.id.activit_put_forward_result_money, "field 'resultMoneyTv'");
    target.resultMoneyTv = finder.castView(view, R.id.activit_put_forward_result_money, "field 'resultMoneyTv'");
    view = finder.findRequiredView(source, R.id.activity_put_forward_result_tip2, "field 'resultTip2'");
    target.resultTip2 = finder.castView(view, R.id.activity_put_forward_result_tip2, "field 'resultTip2'");
    view = finder.findRequiredView(source, R.id.activit_put_forward_result_qq, "field 'resultQqTv'");
    target.resultQqTv = finder.castView(view, R.id.activit_put_forward_result_qq, "field 'resultQqTv'");
  }

  /**
   * Nulls every field assigned in bind, in the same order; a field added to bind must also be
   * cleared here or its view stays referenced after unbind.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.resultLL = null;
    target.qqTv = null;
    target.moneyEt = null;
    target.moneyEtTip = null;
    target.baseAmountTv = null;
    target.submitTv = null;
    target.loadStateView = null;
    target.contentRl = null;
    target.resultRl = null;
    target.resultMoneyTv = null;
    target.resultTip2 = null;
    target.resultQqTv = null;
  }
}
