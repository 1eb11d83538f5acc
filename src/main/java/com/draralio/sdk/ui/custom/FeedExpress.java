/*
 * Loads a feed of media through a signed request and shows its first item as a card inside a
 * caller's view group, or only reports the data to a listener. The show calls reset state and
 * start the request. onNext either drops the result after destroy, reports no data, or passes the
 * list to the private show. That show reports success, inflates and fills the card, and reports
 * the impression. A click on the card opens the video player. Listener callbacks use this
 * instance's hashCode as the request key, and destroy clears the view and listener so that a late
 * response is ignored.
 */
package com.draralio.sdk.ui.custom;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draralio.sdk.common.util.FFCheck;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.common.util.FSString;
import com.draralio.sdk.entity.MediaInfo;
import com.draralio.sdk.entity.MediaList;
import com.draralio.sdk.net.NSubscriber;
import com.draralio.sdk.net.request.YLFeedRequest;
import com.draralio.sdk.report.YLReport;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.video.VideoActivity;
import com.draralio.sdk.uibase.util.ImageLoader;

import java.util.List;

/**
 * 自定义布局相关
 */
public class FeedExpress implements View.OnClickListener {
    private ViewGroup mRootView;
    private MediaInfo mMediaInfo;
    private CustomListener mCustomListener;
    private String TAG = FeedExpress.class.getSimpleName();
    public FeedExpress() {}

    public void show(ViewGroup rootView, String pageId, CustomListener customListener) {
        // The default range asks for items 0 to 1.
        show(rootView, pageId, 0, 1, customListener);
    }


    public void show(final ViewGroup rootView, String pageId,
                     final int start,
                     final int end,
                     CustomListener customListener) {
        // Clearing the item first means a click before the new response arrives does nothing.
        mMediaInfo = null;
        this.mRootView = rootView;
        mCustomListener = customListener;
        if (mRootView == null && mCustomListener == null) {
            FSLogcat.e(TAG, "feedExpress must pass rootView or customLister !!!");
            return;
        }

        // Old content is cleared at once, so the root stays empty until a response fills it.
        if (mRootView != null)
            mRootView.removeAllViews();

        // The same timestamp is both sent and signed, so the two must come from this one value.
        final long ts = System.currentTimeMillis();
        String sign = FFCheck.ss(ts);

        YLFeedRequest.instance()
                .subFeed(ts, sign, start,end, pageId, new NSubscriber<MediaList>() {
                    @Override
                    public void onError(Throwable e) {
                        dealError(e);
                    }

                    @Override
                    public void onNext(MediaList mediaLists) {
                        super.onNext(mediaLists);
                        // After destroy both fields are null, so a late response is dropped here.
                        if (mRootView == null && mCustomListener == null) {
                            FSLogcat.e(TAG, "feedExpress destoryed");
                            return;
                        } else if (mediaLists == null || mediaLists.getData() == null || mediaLists.getData().size() == 0) {
                            FSLogcat.e(TAG, "feedExpress request no data");
                            noData();
                            return;
                        }
                        show(mediaLists.getData());
                    }
                });
    }

    private void show(List<MediaInfo> medias) {
        for (MediaInfo mediaInfo : medias) {
            // Every item gets the same prid before the listener sees the list.
            mediaInfo.setPrid("16");
        }
        dealSuccess(medias);

        // Only the first item is shown; the empty-list check in onNext means index 0 exists.
        this.mMediaInfo = medias.get(0);

        // In listener-only mode nothing is inflated, and the caller renders from onSuccess.
        if (mRootView != null) {
            mRootView.removeAllViews();
            LayoutInflater.from(mRootView.getContext()).inflate(R.layout.yl_item_feed_express, mRootView);
            initViews();
            initListeners();
        }
    }

    private void initViews() {
        int rootWidth = mRootView.getWidth();
        //如果测量为0，则从外面宽度开始测量。
        if (rootWidth == 0) {
            rootWidth = mRootView.getMeasuredWidth();
        }
        // 如果设置了padding 那么内部的图片显示区域就要减去padding的宽度。
        int availableWidth = rootWidth - (mRootView.getPaddingLeft() + mRootView.getPaddingRight());
        // The card area is 16:9 of the width inside the padding; for a 720px root with 20px on
        // each side this gives 680 by 382 (6120 / 16 = 382.5, truncated).
        int availableHeight = availableWidth * 9 / 16;

        View layoutContent = mRootView.findViewById(R.id.layout_content);
        TextView tvCPName = (TextView) mRootView.findViewById(R.id.tv_cp_name);
        TextView tvMediaTitle = (TextView) mRootView.findViewById(R.id.tv_media_title);
        ImageView ivMediaCover = (ImageView) mRootView.findViewById(R.id.iv_media_cover);


        TextView tvMediaVideoTime = (TextView) mRootView.findViewById(R.id.tv_media_video_time);
        TextView tvMediaPlayCount = (TextView) mRootView.findViewById(R.id.tv_media_play_count);
        ImageView ivCPHead = (ImageView) mRootView.findViewById(R.id.iv_cp_head);


        // The cast requires layout_content's parent in the inflated layout to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutContent.getLayoutParams();
        params.width = availableWidth;
        params.height = availableHeight;
        layoutContent.setLayoutParams(params);
        tvMediaTitle.setText(mMediaInfo.getTitle());
        ImageLoader.loadWithDefault(ivMediaCover, mMediaInfo.getImage(), R.drawable.yl_ui_bg_video_place_holder);
        tvMediaVideoTime.setText(FSString.formatDuration(mMediaInfo.getDuration()));
        tvMediaPlayCount.setVisibility(View.GONE);
        // The provider name and avatar are shown only when the provider has both a non-empty id
        // and a non-empty name.
        if (mMediaInfo.getProvider() != null && !TextUtils.isEmpty(mMediaInfo.getProvider().getId())
                && !TextUtils.isEmpty(mMediaInfo.getProvider().getName())) {
            tvCPName.setVisibility(View.VISIBLE);
            ivCPHead.setVisibility(View.VISIBLE);
            tvCPName.setText(mMediaInfo.getProvider().getName());
            ImageLoader.load(ivCPHead, mMediaInfo.getProvider().getAvatar());
        } else {
            tvCPName.setVisibility(View.GONE);
            ivCPHead.setVisibility(View.GONE);
        }
        // The impression is reported each time the card is filled, before the listener's onShow.
        YLReport.instance().reportVideoShow(mMediaInfo);
        dealShow();
    }

    private void initListeners() {
        mRootView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Null before the first response and after destroy, so those clicks do nothing.
        if (mMediaInfo != null) {
            VideoActivity.start(v.getContext(), mMediaInfo);
            dealClick();
        }
    }

    public void destroy() {
        mMediaInfo = null;
        mRootView = null;
        mCustomListener = null;
    }

    private void dealSuccess(List<MediaInfo> infos) {
        if (mCustomListener != null) {
            // hashCode lets a listener that is shared by several instances tell their callbacks
            // apart.
            mCustomListener.onSuccess(hashCode(), infos);
        }
    }

    private void noData() {
        if (mCustomListener != null) {
            mCustomListener.noData(hashCode());
        }
    }

    private void dealError(Throwable e) {
        if (mCustomListener != null) {
            mCustomListener.onError(hashCode(), e);
        }
    }

    private void dealShow() {
        if (mCustomListener != null) {
            mCustomListener.onShow(mRootView, mMediaInfo);
        }
    }

    private void dealClick() {
        if (mCustomListener != null) {
            mCustomListener.onClick(mRootView, mMediaInfo);
        }
    }
}
