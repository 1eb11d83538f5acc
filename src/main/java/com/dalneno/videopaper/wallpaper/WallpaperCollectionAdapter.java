/*
 * Feeds a paged grid of collection cards whose data source and tap target depend on the wallpaper
 * type in the load params. loadData stores the type and asks ConfigManager for video (2),
 * QQ/WeChat (3) or static (any other value) collections for the current page. onBindHolder fills
 * each card, and a tap opens the matching common list activity with the collection's title and
 * resId.
 */
package com.dalneno.videopaper.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.util.IntentUtils;
import com.dalneno.corelib.util.image.ImageDisplayOptions;
import com.dalneno.corelib.data.source.DataSource;
import com.dalneno.corelib.rv.BaseRecyclerAdapter;
import com.dalneno.corelib.rv.BaseRecyclerViewHolder;
import com.dalneno.corelib.rv.EnhanceRecyclerAdapter;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.config.ConfigManager;
import com.dalneno.videopaper.wallpaper.model.CollectionItem;
import com.dalneno.videopaper.wallpaper.qqwechat.QQWechatWallpaperCommonListActivity;
import com.dalneno.videopaper.wallpaper.staticpaper.StaticWallpaperCommonListActivity;
import com.dalneno.videopaper.wallpaper.video.VideoWallpaperCommonListActivity;

public class WallpaperCollectionAdapter extends EnhanceRecyclerAdapter<CollectionItem> {

  /**
   * Set on each loadData call and read when a card is tapped, so taps follow the type of the
   * latest load.
   */
  private int wallpaperType;

  /**
   * Static and shared by every instance; there is one view type, so every row uses the card
   * layout.
   */
  private static BaseRecyclerAdapter.LayoutProvider viewTypeProvider = new BaseRecyclerAdapter.LayoutProvider() {
    @Override
    public int getViewType(int position) {
      return 0;
    }

    @Override
    public int getLayoutId(int viewType) {
      return R.layout.item_collection_card;
    }
  };

  public WallpaperCollectionAdapter(Context context) {
    super(context, viewTypeProvider);
    setLoadMoreEnabled(true);
  }

  @Override
  public void onBindHolder(BaseRecyclerViewHolder holder, int position) {
    super.onBindHolder(holder, position);

    final CollectionItem item = getItem(position);
    if(null != item) {
      holder.setData(item);
      holder.setImage(R.id.iv_collection_thumb, item.thumbUrl, ImageDisplayOptions.VIDEO_ROUNDED_OPTIONS);
      holder.setText(R.id.tv_collection_title, item.title);
      holder.setOnClickListener(R.id.iv_collection_thumb, holder);

      // TextUtils.isEmpty is also true for null. An empty tag is set to GONE so it takes no space;
      // otherwise a tag such as sea shows as #sea.
      if (!TextUtils.isEmpty(item.tag)) {
        holder.setVisibility(R.id.tv_collection_tag, View.VISIBLE);
        holder.setText(R.id.tv_collection_tag, "#" + item.tag);
      } else {
        holder.setVisibility(R.id.tv_collection_tag, View.GONE);
      }

      holder.setOnClickListener(R.id.iv_collection_thumb, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent();
          // 2 opens video lists, 3 opens QQ/WeChat lists, and 1, 0 or any other value opens static
          // lists; the analytics id below follows the same split.
          if (2 == wallpaperType) {
            intent.setClass(AppContext.getContext(), VideoWallpaperCommonListActivity.class);
          } else if (3 == wallpaperType) {
            intent.setClass(AppContext.getContext(), QQWechatWallpaperCommonListActivity.class);
          } else {
            intent.setClass(AppContext.getContext(), StaticWallpaperCommonListActivity.class);
          }

          intent.putExtra("extra_title", item.title);
          // Every collection tap sends page type 7 and the collection's resId, whichever activity
          // is the target.
          intent.putExtra("extra_page_type", 7);
          intent.putExtra("extra_res_id", item.resId);
          IntentUtils.startActivity(AppContext.getContext(), intent);
          Analytics.onEvent(AppContext.getContext(), 2 == wallpaperType ? 11000125 : 3 == wallpaperType ? 11000131 : 11000117, AppContext.getContext().getResources().getString(R.string.wallpaper_collection_click));
        }
      });
    }
  }

  @Override
  protected DataSource<CollectionItem> loadData(Bundle params) {
    // Bundle.getInt returns 0 when the key is missing, which falls through to static collections.
    wallpaperType = params.getInt("extra_wallpaper_type");
    return 2 == wallpaperType ? ConfigManager.getVideoCollections(pageIndex, pageSize)
            : (3 == wallpaperType ? ConfigManager.getQQWechatCollections(pageIndex, pageSize) : ConfigManager.getStaticCollections(pageIndex, pageSize));
  }

}
