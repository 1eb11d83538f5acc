/*
 * Adapter for the search page's rank grid. loadData fetches the rank list, logs each item's type
 * before and after sorting it by ascending type, and getItemCount caps the grid at maxItems. As a
 * result, only the three entries with the lowest types are shown. Each bound cell gets a rounded
 * thumbnail and a title chosen by its type.
 */
package com.dalneno.search.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.data.source.DataSource;
import com.dalneno.corelib.image.RoundCornerDisplayer;
import com.dalneno.corelib.rv.BaseRecyclerViewHolder;
import com.dalneno.corelib.rv.EnhanceRecyclerAdapter;
import com.dalneno.corelib.util.DensityUtil;
import com.dalneno.search.R;
import com.dalneno.search.data.SearchDataSource;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.Collections;

/**
 * 排行榜adapter 显示：静态壁纸、视频、QQ微信
 */
public class FLSearchRankAdapter extends EnhanceRecyclerAdapter<RankItem> {
    /**
     * Upper bound returned by getItemCount; FLSearchRankView gives its grid the same number of
     * columns.
     */
    private static int maxItems = 3; // 最大显示数为3

    private Context context;

    public FLSearchRankAdapter(Context context, int layoutId) {
        super(context, layoutId);
        this.context = context;
    }

    @Override
    protected void onBindHolder(final BaseRecyclerViewHolder holder, final int position) {
        super.onBindHolder(holder, position);
        // One placeholder covers loading, empty and failed images; corners are rounded by 6dp
        // converted to pixels.
        RankItem data = getItem(position);
        // 初始化ImageView
        holder.setImage(R.id.iv_thumb, data.imageUrl, new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .cacheInMemory(true).cacheOnDisk(true)
                .showImageOnLoading(com.dalneno.corelib.R.drawable.ic_loading_placehold)
                .showImageForEmptyUri(com.dalneno.corelib.R.drawable.ic_loading_placehold)
                .showImageOnFail(com.dalneno.corelib.R.drawable.ic_loading_placehold)
                .considerExifParams(true).displayer(new RoundCornerDisplayer(DensityUtil.dip2px(AppContext.getContext(), 6.0F), ImageView.ScaleType.CENTER_CROP)).build());

        String title = "";
        // These type codes are the ones FLSearchRankView uses to choose the target screen: 4, 71
        // or 71001, and 80026. Any other type gets an empty title.
        if (data.type == 4) {
            title = context.getResources().getString(R.string.fl_search_rank_wallpaper);
        } else if (data.type == 71 || data.type == 71001) {
            title = context.getResources().getString(R.string.fl_search_rank_video);
        } else if (data.type == 80026) {
            title = context.getResources().getString(R.string.fl_search_rank_qq_wechat);
        }
        holder.setText(R.id.tv_title, title);
    }

    @Override
    protected DataSource<RankItem> loadData(Bundle bundle) {
        DataSource dataSource = SearchDataSource.getRankList(context);
        for (int i = 0; i < dataSource.items.size(); i++) {
            Log.d("lh123", "" + ((RankItem) dataSource.items.get(i)).type);
        }
        // Sorts through RankItem.compareTo, that is by ascending type, before getItemCount trims
        // the list.
        Collections.sort(dataSource.items);
        Log.d("lh123", "----------");
        for (int i = 0; i < dataSource.items.size(); i++) {
            Log.d("lh123", "" + ((RankItem) dataSource.items.get(i)).type);
        }
        return dataSource;
    }

    @Override
    public int getItemCount() {
        int size = getDataList().size();
        // Four items give 3; two items give whatever the base class counts.
        return size > maxItems ? maxItems : super.getItemCount();
    }
}
