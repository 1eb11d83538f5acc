/*
 * Binds VipChargeFragment's fields and click handlers, with every view required. Five bound views
 * and three views without fields send clicks to target.onClick through DebouncingOnClickListener:
 * the head image, both pay options, charge now, login, tv_faq, tv_alipay and tv_webchat_pay. The
 * fragment therefore tells these eight apart by the view passed in. unbind clears the twelve
 * fields, and the click listeners stay on the views.
 */
package com.dalneno.videopaper.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.videopaper.R;

public class VipChargeFragment$$ViewBinder<T extends com.dalneno.videopaper.fragment.VipChargeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_separator, "field 'toolbarSeparator'");
    // The separator and the head background are kept as plain Views without a cast.
    target.toolbarSeparator = view;
    view = finder.findRequiredView(source, R.id.vcsv_chargeset_view, "field 'chargeSetView'");
    target.chargeSetView = finder.castView(view, R.id.vcsv_chargeset_view, "field 'chargeSetView'");
    view = finder.findRequiredView(source, R.id.rl_vip_info_layout, "field 'headBackground'");
    target.headBackground = view;
    // The description names both the field and the method, so a missing view reports both uses.
    view = finder.findRequiredView(source, R.id.img_user_head, "field 'userHeadView' and method 'onClick'");
    target.userHeadView = finder.castView(view, R.id.img_user_head, "field 'userHeadView'");
    // Each listener passes the clicked view on unchanged; DebouncingOnClickListener drops repeat
    // clicks that come in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'userNameView'");
    target.userNameView = finder.castView(view, R.id.tv_user_name, "field 'userNameView'");
    view = finder.findRequiredView(source, R.id.tv_expire_datetime, "field 'userExpireDatetimeView'");
    target.userExpireDatetimeView = finder.castView(view, R.id.tv_expire_datetime, "field 'userExpireDatetimeView'");
    view = finder.findRequiredView(source, R.id.rb_webchat_pay, "field 'wechatPay' and method 'onClick'");
    target.wechatPay = finder.castView(view, R.id.rb_webchat_pay, "field 'wechatPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_alipay, "field 'alipay' and method 'onClick'");
    target.alipay = finder.castView(view, R.id.rb_alipay, "field 'alipay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_charge_now, "field 'chargeNowView' and method 'onClick'");
    target.chargeNowView = finder.castView(view, R.id.btn_charge_now, "field 'chargeNowView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login, "field 'loginView' and method 'onClick'");
    target.loginView = finder.castView(view, R.id.tv_login, "field 'loginView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_charge_protocol_view, "field 'protocolView'");
    target.protocolView = finder.castView(view, R.id.tv_charge_protocol_view, "field 'protocolView'");
    // tv_faq, tv_alipay and tv_webchat_pay have no field; only their clicks are wired.
    view = finder.findRequiredView(source, R.id.tv_faq, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_alipay, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_webchat_pay, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    // Only fields are cleared; the listeners set in bind remain on the views and still reference
    // target.
    target.toolbar = null;
    target.toolbarSeparator = null;
    target.chargeSetView = null;
    target.headBackground = null;
    target.userHeadView = null;
    target.userNameView = null;
    target.userExpireDatetimeView = null;
    target.wechatPay = null;
    target.alipay = null;
    target.chargeNowView = null;
    target.loginView = null;
    target.protocolView = null;
  }
}
