/*
 * Binds a media grid cell showing a cover image and a like count. The cover's size comes from the
 * screen width. One image style is used for UGC items and another, with a blurred background, for
 * the rest. Each created inner holder registers a listener with the shared MemoryCache. When a
 * cached item with the same video id changes, its like count and like state are copied into the
 * bound item and the count text is redrawn without a rebind.
 */
package com.draralio.sdk.ui.cp;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralio.sdk.common.util.CacheListener;
import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.common.util.MemoryCache;
import com.draralio.sdk.common.util.YLMathUtil;
import com.draralio.sdk.entity.MediaInfo;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.uibase.ui.adapter.viewholder.ItemViewHolder;
import com.draralio.sdk.uibase.util.ImageLoader;
import com.draralio.sdk.uibase.util.UiUtil;

/**
 * 媒体Holder
 */

public class CpVideoViewHolder extends ItemViewHolder<MediaInfo,CpVideoViewHolder.InnerViewHolder>{
    /**
     * Read on every bind, so setUgc affects only cells bound after the call.
     */
    private boolean isUgc = true;

    @Override
    public InnerViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View itemView = View.inflate(parent.getContext(), R.layout.yl_cpdetail_holder, null);
        InnerViewHolder innerViewHolder = new InnerViewHolder(itemView);
        MemoryCache.getInstance().addListener(innerViewHolder.cacheListener);
        return innerViewHolder;
    }

    @Override
    public void onBindViewHolder(InnerViewHolder holder, int position, MediaInfo mediaInfo) {
        if (mediaInfo != null) {
            holder.mediaInfo = mediaInfo;
            ViewGroup.LayoutParams params = holder.cover.getLayoutParams();
            // Half the screen width with a height 1.46 times that; on a 1080px-wide screen this
            // gives 540 by 788 (540 * 1.46 = 788.4, truncated).
            params.width = FSScreen.getScreenWidth(holder.cover.getContext()) / 2;
            params.height = (int)(params.width * 1.46);
            holder.cover.setLayoutParams(params);
            // The blur layer gets the same params object, so it always matches the cover's size.
            holder.coverBlur.setLayoutParams(params);
            ImageLoader.load(holder.cover, mediaInfo.getImage());
            holder.likeCount.setText(YLMathUtil.toRoundString(mediaInfo.getLike_num()));
            // Non-UGC items are fitted whole with a blurred, rounded copy behind them, while UGC
            // items are stretched to fill and rounded by 5dp over a placeholder.
            if (!isUgc) {
                ImageLoader.load(holder.cover,mediaInfo.getImage());
                ImageLoader.loadBlurRound(holder.coverBlur,mediaInfo.getImage(),10,1, UiUtil.dip2px(holder.cover.getContext(), 2));
                holder.cover.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                holder.cover.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoader.loadRound(holder.cover, mediaInfo.getImage(), UiUtil.dip2px(holder.cover.getContext(), 5), R.drawable.yl_ui_bg_video_place_holder);
            }
        }
    }

    public class InnerViewHolder extends RecyclerView.ViewHolder{
        public ImageView cover;
        public ImageView coverBlur;//封面模糊遮罩层。
        public TextView likeCount;
        public MediaInfo mediaInfo;
        private CacheListener cacheListener = new CacheListener() {
            @Override
            public void onCacheMediaChange(MediaInfo mediaInfo) {
                // 当点赞数改变了则更新UI
                if (mediaInfo.getVideo_id().equals(InnerViewHolder.this.mediaInfo.getVideo_id())) {
                    // Updating the bound object keeps the like state in step for any later reads
                    // of this holder's item.
                    InnerViewHolder.this.mediaInfo.setLike_num(mediaInfo.getLike_num());
                    InnerViewHolder.this.mediaInfo.setIsLike(mediaInfo.getIsLike());
                    likeCount.setText(YLMathUtil.toRoundString(InnerViewHolder.this.mediaInfo.getLike_num()));
                }
            }
        };

        public InnerViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView)itemView.findViewById(R.id.cover);
            likeCount = (TextView)itemView.findViewById(R.id.tv_like_count);
            coverBlur = (ImageView)itemView.findViewById(R.id.iv_cover_blur);
        }
    }

    public void setUgc(boolean ugc) {
        isUgc = ugc;
    }
}
