/*
 * Lists one topic's videos in a three-column grid, using PagedListActivity's showList for the
 * title and list. TopicAdapter loads each page from ConfigManager by the topic id and, on a
 * successful first page, inserts the first ad returned for the "topic" slot as a MaterialItem.
 * Clicks on videos and ads alike go to AdListHelper with the adapter and position, so positions
 * include the inserted ad.
 */
package com.dalneno.videopaper.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.corelib.ad.AdvertLoader;
import com.dalneno.corelib.analytics.AnalyticsKeys;
import com.dalneno.corelib.bean.AdvertHelper;
import com.dalneno.corelib.bean.MaterialItem;
import com.dalneno.corelib.data.source.DataSource;
import com.dalneno.corelib.rv.AdExtendRecyclerAdapter;
import com.dalneno.corelib.rv.BaseRecyclerViewHolder;
import com.dalneno.corelib.rv.OnItemClickListener;
import com.dalneno.corelib.util.image.ImageDisplayOptions;
import com.dalneno.corelib.widget.GridItemDecoration;
import com.dian91.ad.AdvertSDKManager;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.net.ConfigManager;
import com.dalneno.videopaper.recommend.AdListHelper;

import java.util.List;

/**
 * 视频专题：标题extra_tag_name，专题id extra_tag_id。第一页插入广告位"topic"的一条列表广告，
 * 点击视频或广告交给AdListHelper
 */
public class TopicListActivity extends PagedListActivity {

    /** 列表广告插在第几项 */
    private static final int AD_POSITION = 2;

    /**
     * A single helper per activity, used for every item click.
     */
    private final AdListHelper adListHelper = new AdListHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras may be absent; a null topic id is passed on to the adapter and a null name
        // to showList.
        final TopicAdapter adapter = new TopicAdapter(this, getIntent().getStringExtra("extra_tag_id"));
        GridItemDecoration decoration = new GridItemDecoration();
        decoration.setSpacing(5, 5, 5, 5);
        showList(getIntent().getStringExtra("extra_tag_name"), new GridLayoutManager(this, 3), adapter)
                .addItemDecoration(decoration);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, int viewType) {
                adListHelper.onItemClick(TopicListActivity.this, adapter, AnalyticsKeys.DATA_TYPE_PAGED,
                        AnalyticsKeys.FROM_DISCOVER, position);
            }
        });
    }

    /**
     * 专题视频：缩略图加标题
     */
    static class TopicAdapter extends AdExtendRecyclerAdapter<MaterialItem> {

        private final String topicId;

        TopicAdapter(Context context, String topicId) {
            super(context, R.layout.wallpaper_rank_grid_item, true);
            this.topicId = topicId;
            // Tags this adapter's items with FROM_DISCOVER, the same source the click handler
            // passes to AdListHelper.
            this.source = AnalyticsKeys.FROM_DISCOVER;
        }

        @Override
        protected DataSource<MaterialItem> loadData(Bundle extras) {
            // Uses the adapter's current pageIndex and pageSize; pageIndex 1 is treated as the
            // first page.
            DataSource<MaterialItem> dataSource = ConfigManager.getTopicVideos(topicId, pageIndex, pageSize);
            // Ads are added only to a successful load of page 1, so that page gets at most one ad
            // and other pages none.
            if (pageIndex == 1 && dataSource != null && dataSource.getStatus().isSuccess()) {
                List<AdvertSDKManager.AdvertInfo> adverts = AdvertLoader.load(context, "topic");
                if (!adverts.isEmpty()) {
                    // Math.min keeps the index in range: with 5 items the ad goes to index 2,
                    // third in the grid; with 1 item it goes to index 1, the end; with none it is
                    // the only item.
                    dataSource.items.add(Math.min(AD_POSITION, dataSource.items.size()),
                            AdvertHelper.toMaterialItem(adverts.get(0)));
                }
            }
            return dataSource;
        }

        @Override
        protected void onBindHolder(BaseRecyclerViewHolder holder, int position) {
            MaterialItem item = getItem(position);
            holder.setData(item);
            // The shared rank grid layout has a rank number view, hidden here because topic lists
            // are not ranked.
            holder.setVisibility(R.id.tv_rank_index, View.GONE);
            holder.setImage(R.id.iv_wallpaper_thumb, item.thumbUrl, ImageDisplayOptions.VIDEO_ROUNDED_OPTIONS);
            holder.setText(R.id.tv_wallpaper_title, item.title);
        }
    }
}
