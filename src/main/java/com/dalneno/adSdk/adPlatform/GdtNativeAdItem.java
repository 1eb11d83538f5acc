/*
 * Wraps one GDT native ad, either an older media ad object or a newer unified ad object, behind
 * the SDK's NativeAdItem interface. The useUnifiedAd flag picks which wrapped object every getter
 * and lifecycle call uses. bindVideoView inflates a reusable video layout and attaches it.
 * showVideoView then binds and plays the media ad, and bindAdToView wraps the caller's layout in a
 * NativeAdContainer for the unified ad. recordImpression, the scroll, pause and resume hooks and
 * dispatchDownloadStatus forward the host's events and queries to the chosen object.
 */
package com.dalneno.adSdk.adPlatform;

import android.content.Context;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalneno.adSdk.common.ViewVisibility;
import com.dalneno.felinksdk.R;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeMediaADData;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class GdtNativeAdItem extends NativeAdItem {

    private NativeMediaADData mediaAd;
    private NativeUnifiedADData unifiedAd;

    private ViewGroup videoLayout;
    private ViewGroup posterContainer;
    private ImageView posterImage;
    private MediaView mediaView;
    private boolean volumeOn;

    /**
     * Getters read unifiedAd only when this flag is true and mediaAd otherwise. An item built from
     * NativeUnifiedADData must therefore have it set to true before any getter or lifecycle call
     * runs.
     */
    private boolean useUnifiedAd = false;

    public void setUseUnifiedAd(boolean useUnifiedAd) {
        this.useUnifiedAd = useUnifiedAd;
    }

    /**
     * Tracks whether mediaAd is bound to the current mediaView. bindVideoView resets it whenever
     * the layout is attached afresh, so showVideoView binds again after each reattach.
     */
    private boolean mediaBound = false;

    public GdtNativeAdItem(NativeMediaADData data, int adIndex) {
        mediaAd = data;
        this.adIndex = adIndex;
    }

    public GdtNativeAdItem(NativeUnifiedADData data, int adIndex) {
        unifiedAd = data;
        this.adIndex = adIndex;
    }

    protected boolean isSameAd(NativeMediaADData data) {
        // Returns false when this item wraps only a unified ad, because mediaAd is then null.
        return mediaAd != null && mediaAd.equalsAdData(data);
    }

    @Override
    public AdPlatformLogo getAdPlatformLogo() {
        return new AdPlatformLogo();
    }

    @Override
    public String getIconUrl() {
        return useUnifiedAd ? unifiedAd.getIconUrl() : mediaAd.getIconUrl();
    }

    @Override
    public String getImageUrl() {
        return useUnifiedAd ? unifiedAd.getImgUrl() : mediaAd.getImgUrl();
    }

    @Override
    public int getImageHeight() {
        return 0;
    }

    @Override
    public int getImageWidth() {
        return 0;
    }

    @Override
    public List<String> getImgList() {
        return useUnifiedAd ? unifiedAd.getImgList() : mediaAd.getImgList();
    }

    @Override
    public String getTitle() {
        return useUnifiedAd ? unifiedAd.getTitle() : mediaAd.getTitle();
    }

    @Override
    public String getLogoUrl() {
        return "";
    }

    @Override
    public String getDescription() {
        return useUnifiedAd ? unifiedAd.getDesc() : mediaAd.getDesc();
    }

    @Override
    public String getBrandName() {
        return "";
    }

    @Override
    public boolean isDownloadApp() {
        return useUnifiedAd ? unifiedAd.isAppAd() : mediaAd.isAPP();
    }

    @Override
    public void preLoadVideo() {
        if (!useUnifiedAd) {
            // Hands the volume chosen in the last bindVideoView call to the media ad. The unified
            // path sets its own muted autoplay in bindVideoView instead.
            mediaAd.setVolumeOn(volumeOn);
        }
    }

    /**
     * Does nothing for unified ads or before bindVideoView has found a mediaView. The media ad is
     * bound once per attach, the poster is hidden, and playback starts only when the ad is mostly
     * on screen.
     */
    protected void showVideoView() {
        if (!useUnifiedAd && mediaView != null) {
            mediaView.setVisibility(View.VISIBLE);
            if (!mediaBound) {
                mediaBound = true;
                mediaAd.bindView(mediaView, true);
            }
            if (posterContainer != null) {
                posterContainer.setVisibility(View.GONE);
                // Play is tied to the poster container existing, so a layout without that
                // container never starts playback here.
                if (isMostlyVisible()) {
                    mediaAd.play();
                }
            }
        }
    }

    private boolean isMostlyVisible() {
        // The threshold is strict: a container 61% visible plays, while one exactly 60% visible
        // does not.
        return ViewVisibility.getVisiblePercent(adContain) > 60;
    }

    @Override
    public void bindAdToView(ViewGroup viewcontainer, List<View> views) {
        // Applies only to unified ads. The container must hold exactly one child, and that child
        // must be a ViewGroup, or the call only logs a message.
        if (useUnifiedAd && viewcontainer != null) {
            if (viewcontainer.getChildCount() == 1 && viewcontainer.getChildAt(0) instanceof ViewGroup) {
                NativeAdContainer container;
                if (!(viewcontainer.getChildAt(0) instanceof NativeAdContainer)) {
                    // Inflated with a null root so it has no parent yet. The cast relies on this
                    // layout's root being a NativeAdContainer.
                    container = (NativeAdContainer) LayoutInflater.from(viewcontainer.getContext()).inflate(R.layout.gdt_container_layout, null);
                    // Each child is saved with its own layout params so it keeps its sizing once
                    // moved into the wrapper.
                    List<Pair<View, ViewGroup.LayoutParams>> list = new ArrayList<>();
                    for (int i = 0; i < viewcontainer.getChildCount(); i++) {
                        View child = viewcontainer.getChildAt(i);
                        Pair<View, ViewGroup.LayoutParams> pair = new Pair<>(child, child.getLayoutParams());
                        list.add(pair);
                    }
                    // Children must leave their old parent before addView on the wrapper, or
                    // Android throws because a view can have only one parent.
                    viewcontainer.removeAllViews();
                    for (int i = 0; i < list.size(); i++) {
                        container.addView(list.get(i).first, list.get(i).second);
                    }
                    viewcontainer.addView(container);
                    unifiedAd.bindAdToView(viewcontainer.getContext(), container, null, views);
                } else {
                    // On a later bind the wrapper is already in place and is reused, so views are
                    // not wrapped twice.
                    container = (NativeAdContainer) viewcontainer.getChildAt(0);
                    unifiedAd.bindAdToView(viewcontainer.getContext(), container, null, views);
                }
            } else {
                Log.d("xxx", "GDT 自渲染2.0接入要求传入的视图下套一个空的ViewGroup布局,详见demo工程");
            }
        }
    }

    @Override
    public void bindVideoView(ViewGroup videoContainer, boolean volumeOn) {
        this.volumeOn = volumeOn;
        // Inflated once per item and reused on later binds.
        if (videoLayout == null) {
            videoLayout = (ViewGroup) LayoutInflater.from(videoContainer.getContext()).inflate(R.layout.feed_video_gdt_layout, null);
        }
        // All setup runs only when the layout is detached. If it is still attached to any parent,
        // the call keeps only the new volume.
        if (videoLayout.getParent() == null) {
            mediaBound = false;
            posterContainer = videoLayout.findViewById(R.id.img_poster_contain);
            posterImage = videoLayout.findViewById(R.id.img_poster);

            // A poster loaded from the ad image covers the video area only for a media ad whose
            // video is not loaded yet. Unified ads never show it.
            if (useUnifiedAd || mediaAd.isVideoLoaded()) {
                if (posterContainer != null) {
                    posterContainer.setVisibility(View.GONE);
                }
            } else {
                if (posterContainer != null && posterImage != null) {
                    posterContainer.setVisibility(View.VISIBLE);
                    Glide.with(posterImage.getContext()).load(getImageUrl()).into(posterImage);
                }
            }
            // Clears whatever the recycled container held before adding this item's layout at full
            // width.
            videoContainer.removeAllViews();
            videoContainer.addView(videoLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Looked up after attaching; showVideoView depends on this field being set.
            mediaView = videoLayout.findViewById(R.id.gdt_media_view);
            if (!useUnifiedAd) {
                mediaAd.preLoadVideo();
            } else {
                // Unified ads bind their media view here with muted autoplay. The listener below
                // only logs each video event.
                unifiedAd.bindMediaView(mediaView, new VideoOption.Builder().setAutoPlayMuted(true).setAutoPlayPolicy(0).build(), new NativeADMediaListener() {
                    @Override
                    public void onVideoInit() {
                        Log.d("xxx", "onVideoInit: ");
                    }

                    @Override
                    public void onVideoLoading() {
                        Log.d("xxx", "onVideoLoading: ");
                    }

                    @Override
                    public void onVideoReady() {
                        Log.d("xxx", "onVideoReady: ");
                    }

                    @Override
                    public void onVideoLoaded(int videoDuration) {
                        Log.d("xxx", "onVideoLoaded: ");
                    }

                    @Override
                    public void onVideoStart() {
                        Log.d("xxx", "onVideoStart: ");
                    }

                    @Override
                    public void onVideoPause() {
                        Log.d("xxx", "onVideoPause: ");
                    }

                    @Override
                    public void onVideoResume() {
                        Log.d("xxx", "onVideoResume: ");
                    }

                    @Override
                    public void onVideoCompleted() {
                        Log.d("xxx", "onVideoCompleted: ");
                    }

                    @Override
                    public void onVideoError(AdError adError) {
                        Log.d("xxx", "onVideoError: " + adError.toString());
                    }

                    @Override
                    public void onVideoStop() {
                        Log.d("xxx", "onVideoStop: ");
                    }

                    @Override
                    public void onVideoClicked() {
                        Log.d("xxx", "onVideoClicked: ");
                    }
                });
            }
        }
    }

    /**
     * Passes the click to the media ad first, then notifies the item listener. recordImpression
     * installs it only for media ads.
     */
    protected View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!useUnifiedAd) {
                mediaAd.onClicked(v);
            }
            if (adItemListener != null) {
                adItemListener.onAdClick();
            }
        }
    };

    @Override
    public void recordImpression(ViewGroup adContainer, View clickContainer) {
        if (adContainer != null) {
            if (!useUnifiedAd) {
                // The exposure goes to the media ad before the base class records the impression.
                mediaAd.onExposured(adContainer);
            }
            super.recordImpression(adContainer, false);
            // Click handling is attached here only for media ads. For unified ads, clicks come
            // through the container bound in bindAdToView.
            if (!useUnifiedAd) {
                adContainer.setOnClickListener(clickListener);
                if (clickContainer != null) {
                    clickContainer.setOnClickListener(clickListener);
                }
            }
        }
    }


    public void reportShow(Context context) {
        reportListener.nativeAdReportOnShow(context, adIndex);
    }

    public void reportClick(Context context) {
        // lastTouchDownXY comes from the base class and is sent with the click report.
        reportListener.nativeAdOnClicked(context, adIndex, lastTouchDownXY);
    }

    @Override
    public int getAdType() {
        // Maps the GDT ad pattern type to the SDK's ad type
        if (!useUnifiedAd) {
            switch (mediaAd.getAdPatternType()) {
                case 1:
                case 4:
                    return AD_TYPE_LARGE_PIC_AD;
                case 2:
                    return AD_TYPE_VIDEO;
                case 3:
                    return AD_TYPE_GROUP_PIC_AD;
                default:
                    return AD_TYPE_UNKNOWN;
            }
        } else {
            switch (unifiedAd.getAdPatternType()) {
                case 1:
                case 4:
                    return AD_TYPE_LARGE_PIC_AD;
                case 2:
                    return AD_TYPE_VIDEO;
                case 3:
                    return AD_TYPE_GROUP_PIC_AD;
                default:
                    return AD_TYPE_UNKNOWN;
            }
        }
    }

    @Override
    public void onScroll(int dy, View recyclerView) {
        if (!useUnifiedAd) {
            mediaAd.onScroll(dy, recyclerView);
        }
    }

    @Override
    public void onPause() {
        if (!useUnifiedAd) {
            // Pause stops only a media ad; a unified ad gets no call here, though it is resumed in
            // onResume.
            mediaAd.stop();
        }
    }

    @Override
    public void onResume() {
        if (!useUnifiedAd) {
            mediaAd.resume();
        } else {
            unifiedAd.resume();
        }
    }

    @Override
    public void destroy() {
        if (!useUnifiedAd) {
            mediaAd.destroy();
        } else {
            unifiedAd.destroy();
        }
        // The listener is cleared after destroy, so a later dispatchDownloadStatus does nothing.
        onDownloadListener = null;
    }

    /**
     * Reads the download state from whichever wrapped object exists, whatever the flag says. It
     * checks mediaAd first and falls back to unifiedAd. Nothing happens when no listener is set or
     * the ad is not an app ad.
     */
    public void dispatchDownloadStatus() {
        if (onDownloadListener != null) {
            if (mediaAd != null && mediaAd.isAPP()) {
                // Statuses 0, 1 and 2 map to idle, installed and needs upgrade. Statuses 4 and 32
                // map to active and paused and pass the current progress. Status 8 maps to
                // finished and 16 to failed. Any other value fires no callback.
                switch (mediaAd.getAPPStatus()) {
                    case 0:
                        onDownloadListener.onIdle();
                        break;
                    case 1:
                        onDownloadListener.onInstalled();
                        break;
                    case 2:
                        onDownloadListener.onNeedUpgrade();
                        break;
                    case 4:
                        onDownloadListener.onDownloadActive(mediaAd.getProgress());
                        break;
                    case 8:
                        onDownloadListener.onDownloadFinished();
                        break;
                    case 16:
                        onDownloadListener.onDownloadFailed();
                        break;
                    case 32:
                        onDownloadListener.onDownloadPaused(mediaAd.getProgress());
                        break;
                }
            } else if (unifiedAd != null && unifiedAd.isAppAd()) {
                // Uses the same status-to-callback mapping as the media branch above, applied to
                // the unified ad.
                switch (unifiedAd.getAppStatus()) {
                    case 0:
                        onDownloadListener.onIdle();
                        break;
                    case 1:
                        onDownloadListener.onInstalled();
                        break;
                    case 2:
                        onDownloadListener.onNeedUpgrade();
                        break;
                    case 4:
                        onDownloadListener.onDownloadActive(unifiedAd.getProgress());
                        break;
                    case 8:
                        onDownloadListener.onDownloadFinished();
                        break;
                    case 16:
                        onDownloadListener.onDownloadFailed();
                        break;
                    case 32:
                        onDownloadListener.onDownloadPaused(unifiedAd.getProgress());
                        break;
                }
            }
        }
    }

}
