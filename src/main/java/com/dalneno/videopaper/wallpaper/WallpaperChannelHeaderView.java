/*
 * Shows a header row of four wallpaper channel entrances and opens the matching screen when one is
 * tapped. Every constructor inflates the same layout through initView and sends all four taps to
 * onClick. onClick starts WallpaperMainActivity with a number for the channel, or
 * WallpaperDiyActivity, then logs one analytics event id with a label for each entrance.
 */
package com.dalneno.videopaper.wallpaper;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.WallpaperDiyActivity;
import com.dalneno.videopaper.activity.WallpaperMainActivity;

public class WallpaperChannelHeaderView extends LinearLayout implements View.OnClickListener {
  private TextView qqWechatEntrance;
  private TextView staticEntrance;
  private TextView videoEntrance;
  private TextView diyEntrance;

  public WallpaperChannelHeaderView(Context context) {
    super(context);
    initView(context);
  }

  public WallpaperChannelHeaderView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public WallpaperChannelHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  private void initView(Context context) {
    // The layout is inflated without a parent and then added at full width and wrapped height, so
    // these params, not any on the layout root, decide its size.
    LayoutParams linearLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    addView(inflate(context, R.layout.wallpaper_channel_header_view, null), linearLayoutParams);

    // findViewById finds these inside the child just added; each id must exist in the layout, or
    // the listener calls below fail.
    staticEntrance = (TextView) findViewById(R.id.entrance_static);
    videoEntrance = (TextView) findViewById(R.id.entrance_video);
    qqWechatEntrance = (TextView) findViewById(R.id.entrance_qqwechat);
    diyEntrance = (TextView) findViewById(R.id.entrance_diy);

    staticEntrance.setOnClickListener(this);
    videoEntrance.setOnClickListener(this);
    qqWechatEntrance.setOnClickListener(this);
    diyEntrance.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // Static passes 1, video passes 2 and QQ/WeChat passes 0 to WallpaperMainActivity.start.
      // Every branch uses the application context and the same event id, and only the label
      // changes.
      case R.id.entrance_static:
        WallpaperMainActivity.start(AppContext.getContext(), 1);
        Analytics.onEvent(AppContext.getContext(), 11000109, R.string.wallpaper_channel_click_static);
        break;
      case R.id.entrance_video:
        WallpaperMainActivity.start(AppContext.getContext(), 2);
        Analytics.onEvent(AppContext.getContext(), 11000109, R.string.wallpaper_channel_click_dynamic);
        break;
      case R.id.entrance_qqwechat:
        WallpaperMainActivity.start(AppContext.getContext(), 0);
        Analytics.onEvent(AppContext.getContext(), 11000109, R.string.wallpaper_channel_click_qqwechat);
        break;
      case R.id.entrance_diy:
        WallpaperDiyActivity.start(AppContext.getContext());
        Analytics.onEvent(AppContext.getContext(), 11000109, R.string.wallpaper_channel_click_diy);
        break;

    }
  }
}
