/*
 * Wires SwitchActivity's views to its fields and click handler. bind looks up each required view
 * in source by id, casts it into the matching field of target, and gives four clickable rows
 * debounced listeners that all call target.onViewClicked. unbind sets the nine view fields back to
 * null. bind has to run before the activity touches any bound field, which is why
 * SwitchActivity.onCreate calls ButterKnife.bind right after setContentView.
 */
package com.dalneno.videopaper.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.corelib.widget.CustomToggleButton;
import com.dalneno.videopaper.R;

public class SwitchActivity$$ViewBinder<T extends com.dalneno.videopaper.activity.SwitchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field in its message, if the layout has no view
    // with that id. A renamed or removed view in activity_switch therefore shows up at bind time,
    // not later as a null field.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.switcher_setting_music, "field 'switcherSettingMusic'");
    target.switcherSettingMusic = finder.castView(view, R.id.switcher_setting_music, "field 'switcherSettingMusic'");
    view = finder.findRequiredView(source, R.id.switcher_setting_lock_music, "field 'switcherSettingLockMusic'");
    target.switcherSettingLockMusic = finder.castView(view, R.id.switcher_setting_lock_music, "field 'switcherSettingLockMusic'");
    view = finder.findRequiredView(source, R.id.switcher_setting_double_click_to_desktop, "field 'switcherSettingDoubleClick2Desktop'");
    target.switcherSettingDoubleClick2Desktop = finder.castView(view, R.id.switcher_setting_double_click_to_desktop, "field 'switcherSettingDoubleClick2Desktop'");
    view = finder.findRequiredView(source, R.id.switcher_setting_fp_background, "field 'switcherSettingFPBackground'");
    target.switcherSettingFPBackground = finder.castView(view, R.id.switcher_setting_fp_background, "field 'switcherSettingFPBackground'");
    view = finder.findRequiredView(source, R.id.switcher_setting_fp_qqwx, "field 'switcherSettingFPQQWX'");
    target.switcherSettingFPQQWX = finder.castView(view, R.id.switcher_setting_fp_qqwx, "field 'switcherSettingFPQQWX'");
    view = finder.findRequiredView(source, R.id.switcher_setting_playlist, "field 'switcherSettingPlaylist'");
    target.switcherSettingPlaylist = finder.castView(view, R.id.switcher_setting_playlist, "field 'switcherSettingPlaylist'");
    view = finder.findRequiredView(source, R.id.switcher_setting_lock, "field 'switcherSettingLock'");
    target.switcherSettingLock = finder.castView(view, R.id.switcher_setting_lock, "field 'switcherSettingLock'");
    view = finder.findRequiredView(source, R.id.switcher_setting_effect_main_switch, "field 'switcherSettingEffectMainSwitch'");
    target.switcherSettingEffectMainSwitch = finder.castView(view, R.id.switcher_setting_effect_main_switch, "field 'switcherSettingEffectMainSwitch'");
    // All four rows share one handler, and onViewClicked tells them apart by view id. A new row
    // needs both a binding here and a case in that switch.
    view = finder.findRequiredView(source, R.id.element_setting_playlist, "method 'onViewClicked'");
    // DebouncingOnClickListener drops clicks that arrive before its reset has run on the main
    // thread. A fast double tap on a row therefore reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.element_setting_global_adjust, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.element_setting_wechat_qq_adjust, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.element_setting_particle_effect, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Only the fields are cleared. The views found in bind keep their click listeners, and each
   * listener still refers to target through the final parameter it captured.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.switcherSettingMusic = null;
    target.switcherSettingLockMusic = null;
    target.switcherSettingDoubleClick2Desktop = null;
    target.switcherSettingFPBackground = null;
    target.switcherSettingFPQQWX = null;
    target.switcherSettingPlaylist = null;
    target.switcherSettingLock = null;
    target.switcherSettingEffectMainSwitch = null;
  }
}
