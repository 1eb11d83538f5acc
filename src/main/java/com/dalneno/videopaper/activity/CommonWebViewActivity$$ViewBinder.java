/*
 * Binds CommonWebViewActivity's annotated fields and click handlers to the views of its layout,
 * and clears those fields on unbind. bind looks up each id with findRequiredView, which fails with
 * the given description when the view is missing, and then casts the view to the field's type.
 * Four operate-bar containers send their clicks to target.onViewClicked through ButterKnife's
 * DebouncingOnClickListener, which guards against rapid repeated clicks.
 */
package com.dalneno.videopaper.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.videopaper.R;

public class CommonWebViewActivity$$ViewBinder<T extends CommonWebViewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the views are looked up in; ButterKnife.bind(activity) passes the
   * activity itself.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is used only in the error raised when the id is absent from the
    // layout.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.browser_web_progressbar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.browser_web_progressbar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.profile_webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.profile_webview, "field 'webView'");
    view = finder.findRequiredView(source, R.id.browser_operate_bar, "field 'operateBar'");
    // operateBar is declared as a plain View, so it is assigned without castView.
    target.operateBar = view;
    view = finder.findRequiredView(source, R.id.browser_retreat_image, "field 'retreatImage'");
    target.retreatImage = finder.castView(view, R.id.browser_retreat_image, "field 'retreatImage'");
    view = finder.findRequiredView(source, R.id.browser_advance_image, "field 'advanceImage'");
    target.advanceImage = finder.castView(view, R.id.browser_advance_image, "field 'advanceImage'");
    view = finder.findRequiredView(source, R.id.browser_refresh_image, "field 'refreshImage'");
    target.refreshImage = finder.castView(view, R.id.browser_refresh_image, "field 'refreshImage'");
    view = finder.findRequiredView(source, R.id.browser_home_image, "field 'homeImage'");
    target.homeImage = finder.castView(view, R.id.browser_home_image, "field 'homeImage'");
    // Clicks are taken on the container ids (browser_retreat and so on), while the image views
    // inside them are bound separately as fields.
    view = finder.findRequiredView(source, R.id.browser_retreat, "method 'onViewClicked'");
    // Each container gets its own listener, and all of them call the one method, which switches on
    // the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.browser_advance, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.browser_refresh, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.browser_home, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Only the eight fields are cleared; the click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.progressBar = null;
    target.webView = null;
    target.operateBar = null;
    target.retreatImage = null;
    target.advanceImage = null;
    target.refreshImage = null;
    target.homeImage = null;
  }
}
