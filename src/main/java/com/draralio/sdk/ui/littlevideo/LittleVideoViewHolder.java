/*
 * Binds one MediaInfo to a full-height page of a vertical feed, with a cover image, an empty
 * player container, like and comment counts, author, title and an optional text ad.
 * onCreateViewHolder wires the views once per holder and routes taps to the listeners set on this
 * object. The listener fields are read at event time, so the setters can be called after holders
 * exist. onBindViewHolder fills the views for each item. Every handler reads the holder's
 * mediaInfo field at tap time, so it acts on the item bound now, not the one bound when the holder
 * was created.
 */
package com.draralio.sdk.ui.littlevideo;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralio.sdk.common.util.YLMathUtil;
import com.draralio.sdk.entity.MediaInfo;
import com.draralio.sdk.report.YLReport;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.Adjump;
import com.draralio.sdk.ui.configs.LittleVideoConfig;
import com.draralio.sdk.ui.configs.YLUIConfig;
import com.draralio.sdk.uibase.ui.adapter.viewholder.ItemViewHolder;
import com.draralio.sdk.uibase.util.ImageLoader;

/**
 * 小视频条目：整屏一条，封面、播放容器、点赞、评论、作者与标题；单击暂停/继续，双击点赞
 */
public class LittleVideoViewHolder extends ItemViewHolder<MediaInfo, LittleVideoViewHolder.InnerViewHolder> {

    /**
     * When set and already laid out, this gives the height each item is stretched to in
     * onBindViewHolder.
     */
    private LinearLayoutManager mLayoutManager;
    private LittleVideoCommentListener mCommentListener;
    private OnLikeViewListener mOnLikeViewListener;
    private LittleVideoLikeListener mHeartListener;

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    public void setCommentListener(LittleVideoCommentListener listener) {
        mCommentListener = listener;
    }

    public void setOnLikeViewListener(OnLikeViewListener listener) {
        mOnLikeViewListener = listener;
    }

    public void setHeartListener(LittleVideoLikeListener listener) {
        mHeartListener = listener;
    }

    @Override
    public InnerViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        final InnerViewHolder holder = new InnerViewHolder(inflater.inflate(R.layout.yl_item_little_video, parent, false));
        final GestureDetector detector = new GestureDetector(parent.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            // Fires only once the double-tap timeout passes without a second tap, so a double tap
            // never also counts as a single tap.
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mOnLikeViewListener != null) {
                    // The position is read at tap time and can be RecyclerView.NO_POSITION while
                    // the item is being removed or the adapter is changing.
                    mOnLikeViewListener.onSingleClick(holder, holder.getAdapterPosition());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mOnLikeViewListener != null) {
                    mOnLikeViewListener.onDoubleClick(holder.mediaInfo, holder, holder.getAdapterPosition());
                }
                return true;
            }
        });
        holder.touchLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detector.onTouchEvent(event);
            }
        });
        holder.heart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHeartListener != null) {
                    // holder.mediaInfo is passed unchecked, so the listener gets null if no item
                    // has been bound yet.
                    mHeartListener.onClickLike(holder.mediaInfo, holder, holder.getAdapterPosition());
                }
            }
        });
        holder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCommentListener != null && holder.mediaInfo != null) {
                    mCommentListener.onClickComment(holder.mediaInfo);
                }
            }
        });
        holder.textAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps only when the bound item carries an AdEntity; otherwise the tap does
                // nothing.
                if (holder.mediaInfo != null && holder.mediaInfo.getExtraEntity() instanceof AdEntity) {
                    Adjump.jump(v.getContext(), v, (AdEntity) holder.mediaInfo.getExtraEntity());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(InnerViewHolder holder, int position, MediaInfo data) {
        // 同一条重新绑定（如加载更多后刷新列表）时保留正在播放的播放器
        if (holder.mediaInfo != data) {
            // A different item is being bound, so drop any player left from the previous item and
            // restore the idle look: cover shown, play icon and mobile-network tip hidden.
            holder.playerLayout.removeAllViews();
            holder.stillLayout.setVisibility(View.VISIBLE);
            holder.play.setVisibility(View.GONE);
            holder.isMobileShow(false);
        }
        // Assigned after the comparison above so that the next bind can tell whether the item
        // changed.
        holder.mediaInfo = data;
        holder.heart.setTag(data);
        // Makes every item exactly as tall as the list, giving one item per screen; skipped while
        // the height is still 0 before the first layout.
        if (mLayoutManager != null && mLayoutManager.getHeight() > 0) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            params.height = mLayoutManager.getHeight();
            holder.itemView.setLayoutParams(params);
        }
        ImageLoader.loadWithDefault(holder.still, data.getImage(), R.drawable.yl_ui_bg_video_place_holder);
        holder.title.setText(data.getTitle());
        MediaInfo.Provider provider = data.getProvider();
        // Example: a provider name "abc" shows "@abc"; a missing provider or name shows an empty
        // string.
        holder.cpName.setText(provider == null || provider.getName() == null ? "" : "@" + provider.getName());
        // The comment button shows only when the configured comment type's value is above 0, and
        // its count follows the same visibility.
        holder.comment.setVisibility(LittleVideoConfig.getInstance().getCommentType().getValue() > 0 ? View.VISIBLE : View.GONE);
        holder.commentCount.setVisibility(holder.comment.getVisibility());
        holder.share.setVisibility(YLUIConfig.getInstance().isLittleShareShow() ? View.VISIBLE : View.GONE);
        Object extra = data.getExtraEntity();
        AdEntity textAd = extra instanceof AdEntity ? (AdEntity) extra : null;
        // Needs an AdEntity with at least one material whose first title is non-empty; only that
        // first material's title is shown, after the yl_ad_s prefix string.
        if (textAd != null && textAd.getMaterials() != null && !textAd.getMaterials().isEmpty()
                && !TextUtils.isEmpty(textAd.getMaterials().get(0).getTitle())) {
            holder.textAd.setVisibility(View.VISIBLE);
            holder.textAd.setText(holder.itemView.getContext().getString(R.string.yl_ad_s) + textAd.getMaterials().get(0).getTitle());
        } else {
            holder.textAd.setVisibility(View.GONE);
        }
        holder.updateInfo(data);
        // Runs on every bind, so rebinding the same item reports it again.
        YLReport.instance().reportVideoShow(data);
    }

    /**
     * mediaInfo is the item last bound and stays null until the first bind; the click handlers set
     * up in onCreateViewHolder read it at tap time.
     */
    public class InnerViewHolder extends RecyclerView.ViewHolder {
        public MediaInfo mediaInfo;
        public ViewGroup playerLayout;
        public View stillLayout;
        public View play;
        public ImageView heart;
        private final View touchLayout;
        private final ImageView still;
        private final TextView likeCount;
        private final View comment;
        private final TextView commentCount;
        private final View share;
        private final TextView title;
        private final TextView cpName;
        private final TextView textAd;
        private final View mobileTip;

        InnerViewHolder(View itemView) {
            super(itemView);
            playerLayout = (ViewGroup) itemView.findViewById(R.id.layout_player);
            stillLayout = itemView.findViewById(R.id.layout_still);
            still = (ImageView) itemView.findViewById(R.id.still);
            touchLayout = itemView.findViewById(R.id.layout_touch);
            play = itemView.findViewById(R.id.iv_play);
            heart = (ImageView) itemView.findViewById(R.id.iv_like);
            likeCount = (TextView) itemView.findViewById(R.id.tv_like_count);
            comment = itemView.findViewById(R.id.iv_comment);
            commentCount = (TextView) itemView.findViewById(R.id.tv_comment_count);
            share = itemView.findViewById(R.id.iv_share);
            title = (TextView) itemView.findViewById(R.id.tv_media_title);
            cpName = (TextView) itemView.findViewById(R.id.tv_cp_name);
            textAd = (TextView) itemView.findViewById(R.id.tv_ad_text);
            mobileTip = itemView.findViewById(R.id.tv_mobile_tip);
        }

        /**
         * 显示点赞状态、点赞数与评论数
         */
        public void updateInfo(MediaInfo info) {
            heart.setSelected(info.isLike());
            likeCount.setText(YLMathUtil.toRoundString(info.getLike_num()));
            commentCount.setText(YLMathUtil.toRoundString(info.getComment_num()));
        }

        /**
         * 移动网络下未播放时的提示
         */
        public void isMobileShow(boolean show) {
            mobileTip.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public interface LittleVideoCommentListener {
        void onClickComment(MediaInfo mediaInfo);
    }

    public interface LittleVideoLikeListener {
        void onClickLike(MediaInfo mediaInfo, InnerViewHolder holder, int position);
    }

    /**
     * Receives taps on the touch layer, each with the adapter position at tap time.
     */
    public interface OnLikeViewListener {
        void onSingleClick(RecyclerView.ViewHolder holder, int position);

        void onDoubleClick(MediaInfo mediaInfo, InnerViewHolder holder, int position);
    }
}
