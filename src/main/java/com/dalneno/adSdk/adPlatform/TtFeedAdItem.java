/*
 * Wraps one TTFeedAd as a NativeAdItem, so feed UI code can read its texts, images and type, place
 * the SDK's own ad view, and receive clicks, the first impression and app-download progress. The
 * constructor attaches the download bridge for download-type ads. recordImpression registers the
 * container with the SDK, after which click and show events reach the shared report listener along
 * with this item's adIndex. Click and show reports depend on reportListener having been set before
 * recordImpression runs.
 */
package com.dalneno.adSdk.adPlatform;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.util.ArrayList;
import java.util.List;

public class TtFeedAdItem extends NativeAdItem {

    private TTFeedAd feedAd;
    /**
     * Keeps the show report to a single call per item even when the SDK raises onAdShow more than
     * once.
     */
    private boolean impressionRecorded = false;

    /**
     * adIndex is the 1-based position assigned by the loader. The download bridge is bound only
     * when isDownloadApp is true at construction.
     */
    public TtFeedAdItem(TTFeedAd feedAd, int adIndex) {
        this.feedAd = feedAd;
        this.adIndex = adIndex;

        if (isDownloadApp()) {
            bindDownloadListener();
        }
    }

    /**
     * Every callback checks onDownloadListener at the moment it fires, so the listener can be set
     * after construction, and callbacks become no-ops once destroy clears it.
     */
    private void bindDownloadListener() {
        feedAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                if (onDownloadListener != null) {
                    onDownloadListener.onIdle();
                }
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (onDownloadListener != null) {
                    // Progress is a percentage computed on longs before the cast; 250 of 1000
                    // bytes gives 25. A total of 0 reports 0 rather than dividing by zero.
                    if (totalBytes == 0) {
                        onDownloadListener.onDownloadActive(0);
                    } else {
                        onDownloadListener.onDownloadActive((int) ((currBytes * 100) / totalBytes));
                    }
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                // Same percentage rule as active progress, including 0 for an unknown total.
                if (onDownloadListener != null) {
                    if (totalBytes == 0) {
                        onDownloadListener.onDownloadPaused(0);
                    } else {
                        onDownloadListener.onDownloadPaused((int) ((currBytes * 100) / totalBytes));
                    }
                }
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (onDownloadListener != null) {
                    onDownloadListener.onDownloadFailed();
                }
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (onDownloadListener != null) {
                    onDownloadListener.onDownloadFinished();
                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (onDownloadListener != null) {
                    onDownloadListener.onInstalled();
                }
            }
        });
    }

    @Override
    public void preLoadVideo() {

    }

    @Override
    public AdPlatformLogo getAdPlatformLogo() {
        // The logo is provided only as the SDK's bitmap; getLogoUrl returns null.
        AdPlatformLogo adPlatformLogo = new AdPlatformLogo();
        adPlatformLogo.adPlatformLogoBitmap = feedAd.getAdLogo();
        return adPlatformLogo;
    }

    @Override
    public String getIconUrl() {
        return feedAd.getIcon().getImageUrl();
    }

    @Override
    public String getImageUrl() {
        // The first image's URL is used, or an empty string when the list is empty; width and
        // height likewise fall back to 0.
        return feedAd.getImageList().size() > 0 ? feedAd.getImageList().get(0).getImageUrl() : "";
    }

    @Override
    public int getImageWidth() {
        return feedAd.getImageList().size() > 0 ? feedAd.getImageList().get(0).getWidth() : 0;
    }

    @Override
    public int getImageHeight() {
        return feedAd.getImageList().size() > 0 ? feedAd.getImageList().get(0).getHeight() : 0;
    }

    @Override
    public List<String> getImgList() {
        // Collects every image URL in the SDK's order, giving an empty list when there are none.
        List<String> imgUrls = new ArrayList<>();
        if (feedAd.getImageList().size() > 0) {
            for (TTImage image : feedAd.getImageList()) {
                imgUrls.add(image.getImageUrl());
            }
        }
        return imgUrls;
    }

    @Override
    public String getTitle() {
        return feedAd.getTitle();
    }

    @Override
    public String getDescription() {
        return feedAd.getDescription();
    }

    @Override
    public String getBrandName() {
        // The brand name is taken from the SDK's source field.
        return feedAd.getSource();
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    @Override
    public void bindAdToView(ViewGroup container, List<View> clickView) {

    }

    @Override
    public void bindVideoView(ViewGroup videoContent, boolean videoAutoPlay) {
        // The SDK's view is added only when it has no parent, since Android refuses to add a view
        // that already has one. If the view is attached elsewhere, videoContent is left unchanged.
        View adView = feedAd.getAdView();
        if (adView != null) {
            if (adView.getParent() == null) {
                videoContent.removeAllViews();
                videoContent.addView(adView);
            }
        }
    }

    @Override
    public void recordImpression(final ViewGroup adContainer, View videoContent) {
        super.recordImpression(adContainer, false);

        // The whole container is the click area, and videoContent, when given, is the creative
        // area; both click callbacks send the same report.
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(adContainer);

        List<View> creativeViewList = new ArrayList<>();
        if (videoContent != null) {
            creativeViewList.add(videoContent);
        }

        feedAd.registerViewForInteraction(adContainer, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                if (ad != null) {
                    // The click report carries the last recorded touch-down point and this item's
                    // position.
                    reportListener.nativeAdOnClicked(view.getContext(), adIndex, lastTouchDownXY);

                    if (adItemListener != null) {
                        adItemListener.onAdClick();
                    }
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                if (ad != null) {
                    reportListener.nativeAdOnClicked(view.getContext(), adIndex, lastTouchDownXY);

                    if (adItemListener != null) {
                        adItemListener.onAdClick();
                    }
                }
            }

            @Override
            public void onAdShow(TTNativeAd ttNativeAd) {
                if (ttNativeAd != null) {
                    // The flag is set before reporting, so only the first onAdShow reaches
                    // nativeAdReportOnShow.
                    if (!impressionRecorded) {
                        impressionRecorded = true;

                        reportListener.nativeAdReportOnShow(adContainer.getContext(), adIndex);
                    }
                }
            }
        });

        // 3: 视频广告
        if (getAdType() == AD_TYPE_VIDEO) {
            // For video ads a video listener is attached, but its callbacks only log or do
            // nothing.
            feedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                @Override
                public void onVideoLoad(TTFeedAd ttFeedAd) {
                    Log.e("xxx", "onVideoLoad ");
                }

                @Override
                public void onVideoError(int errorCode, int extraCode) {
                }

                @Override
                public void onVideoAdStartPlay(TTFeedAd ttFeedAd) {
                }

                @Override
                public void onVideoAdPaused(TTFeedAd ttFeedAd) {
                }

                @Override
                public void onVideoAdContinuePlay(TTFeedAd ttFeedAd) {
                }
            });
        }
    }

    @Override
    public int getAdType() {
        // Maps the SDK's image mode onto local types: 2 is small picture, 3 large picture, 4 group
        // picture, 5 video, and anything else is unknown. It is recomputed from feedAd on every
        // call.
        int adType;
        // 穿山甲图片模式映射为本地广告类型
        switch (feedAd.getImageMode()) {
            case 2:
                adType = AD_TYPE_SMALL_PIC;
                break;
            case 3:
                adType = AD_TYPE_LARGE_PIC_AD;
                break;
            case 4:
                adType = AD_TYPE_GROUP_PIC_AD;
                break;
            case 5:
                adType = AD_TYPE_VIDEO;
                break;
            default:
                adType = AD_TYPE_UNKNOWN;
                break;
        }
        return adType;
    }

    @Override
    public void onScroll(int adShowRate, View container) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public boolean isDownloadApp() {
        // An interaction type of 4 marks a download ad, which also decides at construction whether
        // the download bridge is bound.
        return feedAd.getInteractionType() == 4 ? true : false;
    }

    @Override
    public void destroy() {
        // Clearing the download listener makes later download callbacks no-ops; nothing else is
        // released.
        onDownloadListener = null;
    }
}
