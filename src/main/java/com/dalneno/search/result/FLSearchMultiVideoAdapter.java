/*
 * RecyclerView adapter that shows search video results as cards, each with a thumbnail and a
 * description. It hides two other parts of the card layout. The adapter keeps its own list, filled
 * by setItems, and the caller must notify it afterwards, which FLSearchMultiVideoView does.
 * Tapping a card logs an analytics event and opens the material detail screen with the whole list,
 * the tapped item and the current search keyword.
 */
package com.dalneno.search.result;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.corelib.analytics.AnalyticsKeys;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.bean.MaterialItem;
import com.dalneno.corelib.util.image.ImageDisplayOptions;
import com.dalneno.corelib.router.DetailRouter;
import com.dalneno.corelib.widget.ScaleImageView;
import com.dalneno.search.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FLSearchMultiVideoAdapter extends RecyclerView.Adapter {
    /**
     * Owned by the adapter; setItems copies elements into it rather than keeping the caller's
     * list.
     */
    private List<MaterialItem> items = new ArrayList<MaterialItem>();
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only ever returns SearchMultiVideoRecyclerHolder.
        this.bindHolder((SearchMultiVideoRecyclerHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createHolder(parent, viewType);
    }

    public FLSearchMultiVideoAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clears the list first, then adds. A null or empty argument leaves the list empty.
     */
    public void setItems(List<MaterialItem> items) {
        if (this.items.size() > 0) {
            this.items.clear();
        }
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
    }

    public SearchMultiVideoRecyclerHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent. viewType is not used, since every row is the same card.
        View view = LayoutInflater.from(context).inflate(R.layout.fl_search_item_unit_card, null);
        return new SearchMultiVideoRecyclerHolder(view);
    }

    public void bindHolder(SearchMultiVideoRecyclerHolder holder, int position) {
        // Captured per bind, so the click listener opens the item bound to this holder at that
        // moment.
        final MaterialItem item = items.get(position);
        holder.setThumbUrl(item.thumbUrl);
        holder.setDescription(item.desc);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onEvent(AppContext.getContext(), 11000165, AppContext.getContext().getResources().getString(R.string.search_multi_click_video));
                // Passes the adapter's whole list and the tapped item, with the keyword read from
                // FLSearchResultView at the time of the tap.
                DetailRouter.openMaterialDetail(AppContext.getContext(), items, item, 1,
                        FLSearchResultView.searchKeyword, "", AnalyticsKeys.SEARCH_SOURCE,
                        10, 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class SearchMultiVideoRecyclerHolder extends RecyclerView.ViewHolder {
        private ScaleImageView thumbView;
        private TextView descView;

        public SearchMultiVideoRecyclerHolder(View rootView) {
            super(rootView);
            thumbView = (ScaleImageView) rootView.findViewById(R.id.iv_video_thumb);
            descView = (TextView) rootView.findViewById(R.id.tv_video_desc);
            // The extra card views are hidden once per holder. Holders are reused, so binding does
            // not need to hide them again.
            rootView.findViewById(R.id.tv_favor_num).setVisibility(View.GONE);
            rootView.findViewById(R.id.container_praise).setVisibility(View.GONE);
        }

        public void setThumbUrl(String thumbUrl) {
            ImageLoader.getInstance().displayImage(thumbUrl, thumbView, ImageDisplayOptions.VIDEO_UNIT_ITEM_OPTIONS);
        }

        public void setDescription(String desc) {
            descView.setVisibility(View.VISIBLE);
            descView.setText(desc);
        }
    }

}
