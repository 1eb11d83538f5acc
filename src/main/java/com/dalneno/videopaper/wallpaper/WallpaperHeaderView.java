/*
 * Shows four entrances (VIP-free, preferential, ranking and collections) and opens the matching
 * screen for the wallpaper type the host set. onClick sends type 2 to video screens, 3 to
 * QQ/WeChat screens and any other value to static screens. It logs 11000120, 11000127 or 11000113
 * respectively, with a label for the entrance. The two list entrances share one common list
 * activity per type and differ only by title and page type. Ranking uses a separate rank activity
 * per type, and collections passes the type on to WallpaperCollectionListActivity.
 */
package com.dalneno.videopaper.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.util.IntentUtils;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.wallpaper.qqwechat.QQWechatRankListActivity;
import com.dalneno.videopaper.wallpaper.qqwechat.QQWechatWallpaperCommonListActivity;
import com.dalneno.videopaper.wallpaper.staticpaper.StaticRankListActivity;
import com.dalneno.videopaper.wallpaper.staticpaper.StaticWallpaperCommonListActivity;
import com.dalneno.videopaper.wallpaper.video.VideoRankListActivity;
import com.dalneno.videopaper.wallpaper.video.VideoWallpaperCommonListActivity;

public class WallpaperHeaderView extends LinearLayout implements View.OnClickListener {

  /**
   * Defaults to 1, which falls into the static branches, until setWallpaperType is called.
   */
  private int wallpaperType = 1;

  private TextView rankEntrance;
  private TextView vipFreeEntrance;
  private TextView preferentialEntrance;
  private TextView collectionEntrance;

  public WallpaperHeaderView(Context context) {
    super(context);
    initView(context);
  }

  public WallpaperHeaderView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public WallpaperHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  /**
   * Inflated without a parent, then added at full width and wrapped height; all three constructors
   * come through here.
   */
  private void initView(Context context) {
    LayoutParams linearLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    addView(inflate(context, R.layout.wallpaper_header_view, null), linearLayoutParams);

    vipFreeEntrance = (TextView) findViewById(R.id.entrance_vip_free);
    preferentialEntrance = (TextView) findViewById(R.id.entrance_preferential);
    rankEntrance = (TextView) findViewById(R.id.entrance_rank);
    collectionEntrance = (TextView) findViewById(R.id.entrance_collection);

    vipFreeEntrance.setOnClickListener(this);
    preferentialEntrance.setOnClickListener(this);
    rankEntrance.setOnClickListener(this);
    collectionEntrance.setOnClickListener(this);
  }

  /**
   * Read at click time, so the host may change it after the view is built; values other than 2 and
   * 3 act as static.
   */
  public void setWallpaperType(int type) {
    this.wallpaperType = type;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // Each case is braced so it can declare its own intent.
      case R.id.entrance_vip_free: {
        Intent intent = new Intent();
        if (2 == wallpaperType) {
          intent.setClass(AppContext.getContext(), VideoWallpaperCommonListActivity.class);
          Analytics.onEvent(AppContext.getContext(), 11000120, AppContext.getContext().getResources().getString(R.string.wallpaper_click_entrance_vip_free));
        } else if (3 == wallpaperType) {
          intent.setClass(AppContext.getContext(), QQWechatWallpaperCommonListActivity.class);
          Analytics.onEvent(AppContext.getContext(), 11000127, AppContext.getContext().getResources().getString(R.string.wallpaper_click_entrance_vip_free));
        } else {
          intent.setClass(AppContext.getContext(), StaticWallpaperCommonListActivity.class);
          Analytics.onEvent(AppContext.getContext(), 11000113, AppContext.getContext().getResources().getString(R.string.wallpaper_click_entrance_vip_free));
        }
        // VIP-free sends page type 11 and its title, whichever list activity was chosen.
        intent.putExtra("extra_title", AppContext.getContext().getResources().getString(R.string.wallpaper_entrance_vip_free));
        intent.putExtra("extra_page_type", 11);
        IntentUtils.startActivity(AppContext.getContext(), intent);
        break;
      }
      case R.id.entrance_preferential: {
        Intent intent = new Intent();
        if (2 == wallpaperType) {
          intent.setClass(AppContext.getContext(), VideoWallpaperCommonListActivity.class);
          Analytics.onEvent(AppContext.getContext(), 11000120, AppContext.getContext().getResources().getString(R.string.wallpaper_click_entrance_preferencial));
        } else if (3 == wallpaperType) {
          intent.setClass(AppContext.getContext(), QQWechatWallpaperCommonListActivity.class);
          Analytics.onEvent(AppContext.getContext(), 11000127, AppContext.getContext().getResources().getString(R.string.wallpaper_click_entrance_preferencial));
        } else {
          intent.setClass(AppContext.getContext(), StaticWallpaperCommonListActivity.class);
          Analytics.onEvent(AppContext.getContext(), 11000113, AppContext.getContext().getResources().getString(R.string.wallpaper_click_entrance_preferencial));
        }
        intent.putExtra("extra_title", AppContext.getContext().getResources().getString(R.string.wallpaper_entrance_preferential));
        // Preferential differs from VIP-free only in its title and in page type 6.
        intent.putExtra("extra_page_type", 6);
        IntentUtils.startActivity(AppContext.getContext(), intent);
        break;
      }
      // Rank screens are separate activities per type and get no extras.
      case R.id.entrance_rank: {
        Intent intent = new Intent();
        if (2 == wallpaperType) {
          intent.setClass(AppContext.getContext(), VideoRankListActivity.class);
          Analytics.onEvent(AppContext.getContext(), 11000120, AppContext.getContext().getResources().getString(R.string.wallpaper_click_entrance_rank));
        } else  if (3 == wallpaperType) {
          intent.setClass(AppContext.getContext(), QQWechatRankListActivity.class);
          Analytics.onEvent(AppContext.getContext(), 11000127, AppContext.getContext().getResources().getString(R.string.wallpaper_click_entrance_rank));
        } else {
          intent.setClass(AppContext.getContext(), StaticRankListActivity.class);
          Analytics.onEvent(AppContext.getContext(), 11000113, AppContext.getContext().getResources().getString(R.string.wallpaper_click_entrance_rank));
        }
        IntentUtils.startActivity(AppContext.getContext(), intent);
        break;
      }
      case R.id.entrance_collection:{
        Intent intent = new Intent();
        intent.setClass(AppContext.getContext(), WallpaperCollectionListActivity.class);
        // Passes the raw type on. The list activity reads it with default 1 and forwards it to
        // WallpaperCollectionAdapter.loadData, so type 3 here loads QQ/WeChat collections whose
        // taps open QQ/WeChat lists.
        intent.putExtra(WallpaperCollectionListActivity.EXTRA_WALLPAPER_TYPE, wallpaperType);
        IntentUtils.startActivity(AppContext.getContext(), intent);
        // Uses the same id for each type as the other entrances, but is logged after the activity
        // starts.
        Analytics.onEvent(AppContext.getContext(), 2 == wallpaperType ? 11000120 : 3 == wallpaperType ? 11000127 : 11000113, AppContext.getContext().getResources().getString(R.string.wallpaper_click_entrance_collection));
        break;
      }
    }
  }
}
