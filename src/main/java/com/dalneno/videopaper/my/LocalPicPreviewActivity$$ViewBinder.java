/*
 * Connects a LocalPicPreviewActivity to its layout. bind looks up each required view by id and
 * stores four of them in the activity's fields. It also gives eight views a click listener that
 * forwards to the activity's single onClick, so onClick must tell the views apart by the clicked
 * view. unbind clears the four fields again.
 */
package com.dalneno.videopaper.my;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.videopaper.R;

public class LocalPicPreviewActivity$$ViewBinder<T extends com.dalneno.videopaper.my.LocalPicPreviewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description in its message when the id is missing, so
    // every id here must exist in the bound layout. castView then converts the view to the
    // declared field type.
    view = finder.findRequiredView(source, R.id.pic_preview, "field 'picPreview'");
    target.picPreview = finder.castView(view, R.id.pic_preview, "field 'picPreview'");
    view = finder.findRequiredView(source, R.id.ll_fun_layout, "field 'settingView'");
    // settingView and homeBtn are declared as plain View, so they are stored without a cast.
    target.settingView = view;
    view = finder.findRequiredView(source, R.id.at_player_view, "field 'playerView'");
    target.playerView = finder.castView(view, R.id.at_player_view, "field 'playerView'");
    // The home button is the only view that is both kept in a field and wired to onClick.
    view = finder.findRequiredView(source, R.id.img_home, "field 'homeBtn' and method 'onClick'");
    target.homeBtn = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks. Every listener in bind calls the
    // same target.onClick and passes the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_set_wallpaper, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_set_lock, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_set_global, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_share, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_publish, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.img_close, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_save, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the four stored fields are cleared. The click listeners set in bind stay attached to
   * their views.
   */
  @Override public void unbind(T target) {
    target.picPreview = null;
    target.settingView = null;
    target.playerView = null;
    target.homeBtn = null;
  }
}
