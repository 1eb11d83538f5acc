/*
 * Renders a single full-screen video ad item in a RecyclerView and handles its clicks.
 * onCreateViewHolder inflates the layout once per holder and attaches click listeners to the cover
 * image and the click overlay. onBindViewHolder runs for each reuse: it clears the leftover cover
 * image and container content, sizes the row, fills the text from the first material and reports a
 * show. The ad's own view then either renders into the container or a buffered show event is
 * reported. The listeners read holder.adEntity only when a click happens, so they always act on
 * the most recently bound entity.
 */
package com.draralio.sdk.ui.ad.core.littlevideo;

import android.animation.ValueAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.report.AdReportBody;
import com.draralio.sdk.report.YLReport;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.ad.Adjump;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.report.AdReport;
import com.draralio.sdk.uibase.ui.adapter.viewholder.ItemViewHolder;
import com.draralio.sdk.uibase.util.ImageLoader;

@SuppressWarnings("all")
public class LittleVideoAdViewHolder extends ItemViewHolder<AdEntity, LittleVideoAdViewHolder.InnerViewHolder> {




    @Override
    public InnerViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.yl_item_ad_videoview, parent, false);
        InnerViewHolder holder = new InnerViewHolder(itemView);
        // Both listeners share the holder rather than an entity, so they do not need to be
        // recreated when the holder is rebound.
        holder.cover.setOnClickListener(new VideoOnClickListener(holder));
        holder.clickView.setOnClickListener(new VideoOnClickListener(holder));
        return holder;
    }

    @Override
    public void onBindViewHolder(InnerViewHolder holder, int position, AdEntity data) {
        // Holders are recycled, so the previous item's cover image and rendered ad views must be
        // removed before the new data is applied.
        holder.cover.setImageDrawable(null);
        holder.container.removeAllViews();

        // The cast only works if rootView's layout params are RecyclerView.LayoutParams; any other
        // params type throws ClassCastException.
        RecyclerView.LayoutParams itemViewParams = (RecyclerView.LayoutParams) holder.rootView.getLayoutParams();
        int realWidth = FSScreen.getScreenWidth(holder.itemView.getContext());
        itemViewParams.width = realWidth;
        // When there are no materials, binding stops here and the row stays with an empty cover
        // and an empty container.
        if (data == null || data.getMaterials()== null || data.getMaterials().size() == 0) {
            return;
        }
        // MATCH_PARENT makes each item as tall as the list, giving one ad per screen.
        itemViewParams.height = RecyclerView.LayoutParams.MATCH_PARENT;
        holder.rootView.setLayoutParams(itemViewParams);
        holder.adEntity = data;
        // 具体内容显现
        AdEntity.Material material = data.getMaterials().get(0);

        // The ad tag is always shown; a null or empty title leaves the tag on its own instead of
        // appending "null".
        holder.title.setText(TextUtils.isEmpty(material.getTitle()) ? "[广告] " : "[广告] " + material.getTitle());
        holder.desc.setText(TextUtils.isEmpty(material.getSubTitle()) ? "" : material.getSubTitle());

        // A show is reported on every bind, before the outcome of rendering is known.
        AdReport.getInstance().reportShow(data, holder.rootView);
        boolean isRendered = false;
        if (data.getAdView() != null) {
            // The detail indicator is shown only when the loaded object is a TTFeedAd, and is
            // reset to GONE otherwise so a reused holder does not keep it.
            if (data.getLoad() instanceof TTFeedAd) {
                holder.checkDetail.setVisibility(View.VISIBLE);
            } else {
                holder.checkDetail.setVisibility(View.GONE);
            }
            // The ad view draws into container and uses clickView as its click target; the boolean
            // it returns decides whether the cover stays visible.
            isRendered = data.getAdView().registerInteraction(true, data, holder.container, holder.clickView);
        } else {
            // 请求失败的 缓冲下
            AdReportBody body = new AdReportBody();
            body.setAd_id(data.getAdSlotId());
            body.setAd_source(String.valueOf(202));
            body.setAd_type(data.getAdPos());
            body.setPos(data.getPosition());
            body.setBuffer(1);
            body.setReq_id(data.getReqId());
            // This body uses the same fields as the one built in jumpAd, including the fixed
            // source string and buffer flag 1, but is sent as AD_SHOW.
            YLReport.instance().report(YLReport.EVENT.AD_SHOW, body);
        }
        // When the SDK view rendered, the cover is hidden so the container shows through;
        // otherwise the cover image is the visible content.
        holder.cover.setVisibility(isRendered ? View.GONE : View.VISIBLE);
        // The image loads even when the cover is hidden, with black shown until it arrives or if
        // it fails.
        ImageLoader.loadWithDefault(holder.cover, material.getImg(), android.R.color.black);
    }


    public class InnerViewHolder extends RecyclerView.ViewHolder {

        public TextView title;

        public AdEntity adEntity;

        private TextView desc;
        private ImageView cover;  // 图片

        private ViewGroup container;  // 容器
        ValueAnimator animator;
        ValueAnimator.AnimatorUpdateListener updateListener;

        private View rootView;  // holder的rootView

        private View clickView; // 点击事件响应

        private View checkDetail;

        public InnerViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            cover = itemView.findViewById(R.id.cover);
            desc = itemView.findViewById(R.id.desc);
            rootView = itemView.findViewById(R.id.layout_root);

            container = itemView.findViewById(R.id.container);
            clickView = itemView.findViewById(R.id.clickview);
            checkDetail = itemView.findViewById(R.id.checkdetail);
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
            // adEntity stays null until a bind gets past the empty-materials check, so clicks
            // before then do nothing.
            if (data == null) {
                return;
            }
            AdReportBody body = new AdReportBody();
            body.setAd_id(data.getAdSlotId());
            body.setAd_source(String.valueOf(202));
            body.setAd_type(data.getAdPos());
            body.setPos(data.getPosition());
            body.setBuffer(1);
            body.setReq_id(data.getReqId());
            // The click is reported before the jump, so a failing jump does not prevent the
            // report.
            YLReport.instance().report(YLReport.EVENT.AD_CLICK, body);
            Adjump.jump(view.getContext(), view, data);
        }


    }
}
