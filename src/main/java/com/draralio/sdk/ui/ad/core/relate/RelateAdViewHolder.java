/*
 * Binds an AdEntity as one row of a related-media list. An entity without materials collapses the
 * row to zero height. Otherwise the row shows a tagged title, an optional subtitle and a rounded
 * cover whose size is set once the image loads. After reporting the show and calling onExpose, the
 * row lets the entity's ad view register its clicks. If that view does not render, the holder's
 * own listeners open the ad through Adjump.
 */
package com.draralio.sdk.ui.ad.core.relate;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.ad.Adjump;
import com.draralio.sdk.ui.ad.core.AdSizeUtils;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.report.AdReport;
import com.draralio.sdk.uibase.ui.adapter.viewholder.ItemViewHolder;
import com.draralio.sdk.uibase.util.ImageLoader;

@SuppressWarnings("all")
public class RelateAdViewHolder extends ItemViewHolder<AdEntity, RelateAdViewHolder.InnerViewHolder> {

    public RelateAdViewHolder() {
    }

    @Override
    public InnerViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.yl_item_media_detail, parent, false);
        return new InnerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(InnerViewHolder holder, int position, AdEntity data) {

        final RecyclerView.LayoutParams itemViewParams = (RecyclerView.LayoutParams) holder.rootView.getLayoutParams();
        if (data == null || data.getMaterials()== null || data.getMaterials().size() == 0) {
            // Zero height hides an empty ad without removing it from the adapter; the next real
            // bind restores WRAP_CONTENT.
            itemViewParams.height = 0;
            holder.rootView.setLayoutParams(itemViewParams);
            return;
        }

        itemViewParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
        holder.rootView.setLayoutParams(itemViewParams);


        int realWidth = FSScreen.getScreenWidth(holder.rootView.getContext());
        realWidth = realWidth - holder.rootView.getPaddingLeft() - holder.rootView.getPaddingRight();
        int height = realWidth / 2 * 9 / 16;
        holder.adEntity = data;
        // 具体内容显现
        AdEntity.Material material = data.getMaterials().get(0);

        // The ad prefix string is always added. A null title is appended as the text "null" by
        // string concatenation.
        holder.mTvAdTitle.setText(holder.itemView.getContext().getString(R.string.yl_ad_s) + material.getTitle());

        // Setting visibility both ways matters because a reused holder may have hidden the
        // description earlier.
        if (TextUtils.isEmpty(material.getSubTitle())) {
            holder.mTvAdDesc.setVisibility(View.GONE);
        } else {
            holder.mTvAdDesc.setVisibility(View.VISIBLE);
            holder.mTvAdDesc.setText(material.getSubTitle());
        }

        // The cover is loaded with corner radius 20, and its size is set only in the callback,
        // after the image's dimensions are known.
        ImageLoader.loadRound(holder.mImAdCover, material.getImg(), 20, new ImageLoader.Callback() {
            @Override
            public void ready(Drawable drawable, int w, int h) {
                int imgWidth = FSScreen.getScreenWidth(holder.rootView.getContext());
                float scale = AdSizeUtils.getImageScale(w, h);
                ViewGroup.LayoutParams params = holder.mImAdCover.getLayoutParams();
                params.width = imgWidth / 2;
                // For a 1080-pixel screen and a scale of 1.5, the cover is 540 wide and 360 tall;
                // the scale comes from AdSizeUtils.getImageScale(w, h).
                params.height = (int) ((imgWidth / 2) / scale);
                holder.mImAdCover.setLayoutParams(params);
                holder.mImAdCover.setImageDrawable(drawable);
            }
        });

        
        AdReport.getInstance().reportShow(data, holder.itemView);
        // The show report and onExpose both run on every bind, before the ad view registers.
        data.onExpose(holder.itemView);


        holder.itemView.setOnClickListener(null);
        holder.mImAdCover.setOnClickListener(null);
        boolean isRendered = false;
        if (data.getAdView() != null) {
            // The cast requires itemView to be a ViewGroup. The whole row is passed as the
            // container and the cover as the click target.
            isRendered = data.getAdView().registerInteraction(false, data, (ViewGroup) holder.itemView, holder.mImAdCover);
        }

        // Listeners set by an earlier bind are cleared before the SDK view registers.
        if (!isRendered) {
            // Fresh listeners are attached on each fallback bind; they read holder.adEntity only
            // when a click happens.
            holder.itemView.setOnClickListener(new VideoOnClickListener(holder));
            holder.mImAdCover.setOnClickListener(new VideoOnClickListener(holder));
        }
    }


    public class InnerViewHolder extends RecyclerView.ViewHolder {


        public AdEntity adEntity;

        // 广告item
        public View rootView;  // holder的rootView

        public TextView mTvAdTitle; // 标题栏
        public TextView mTvAdDesc; // 描述
        public ImageView mImAdCover;  // 图片


        public InnerViewHolder(View itemView) {
            super(itemView);
            // 广告属性初始化
            rootView = itemView.findViewById(R.id.layout_video_cell);
            mTvAdTitle = itemView.findViewById(R.id.tv_cp_name);
            mTvAdDesc = itemView.findViewById(R.id.tv_media_title);
            mImAdCover = itemView.findViewById(R.id.iv_media_cover);
        }
    }

    class VideoOnClickListener implements View.OnClickListener {

        InnerViewHolder holder;

        VideoOnClickListener(InnerViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            jumpAd(v);
        }

        private void jumpAd(View view) {
            AdEntity data = holder.adEntity;
            // The jump uses whatever entity the most recent bind stored in the holder.
            Adjump.jump(view.getContext(), view, data);
        }

    }
}
