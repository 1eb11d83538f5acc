/*
 * Wraps one Baidu NativeResponse as a NativeAdItem. The content getters read straight from the
 * response, getAdType derives a layout type from it, and clicks go both to the SDK and to the
 * report listener set by BaiduAdPlatform. Video ads are shown through bindVideoView, which
 * inflates a layout holding an XNativeView, binds the response to it and registers it with the
 * NativeViewPool. Scroll, pause, resume and destroy are then forwarded to that pool, which decides
 * which registered view renders. recordImpression starts the base class's visibility check and
 * also records the impression with the SDK.
 */
package com.dalneno.adSdk.adPlatform;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobads.component.XNativeView;
import com.dalneno.felinksdk.R;

import java.util.List;

public class BaiduNativeAdItem extends NativeAdItem {

    private NativeResponse response;
    private XNativeView videoView;
    private NativeViewPool viewPool;
    private boolean videoRendered = false;
    private ViewGroup videoContainer;

    /**
     * index is the item's 1-based position in its loaded batch and goes to every show and click
     * report.
     */
    public BaiduNativeAdItem(NativeResponse nativeResponse, int index) {
        this.adIndex = index;
        response = nativeResponse;
    }

    /**
     * 获取广告平台图片logo或者文字(可能为空，具体需要查看的广告平台后台是否配置)
     */
    @Override
    public AdPlatformLogo getAdPlatformLogo() {
        AdPlatformLogo logo = new AdPlatformLogo();
        // Only the URL is filled; the bitmap field stays null.
        logo.adPlatformLogo = response.getBaiduLogoUrl();
        return logo;
    }

    /**
     * 获取图标url
     */
    @Override
    public String getIconUrl() {
        return response.getIconUrl();
    }

    /**
     * 获取主图url
     */
    @Override
    public String getImageUrl() {
        return response.getImageUrl();
    }

    /**
     * 获取图片高度
     */
    @Override
    public int getImageHeight() {
        return response.getMainPicHeight();
    }

    /**
     * 获取图片宽度
     */
    @Override
    public int getImageWidth() {
        return response.getMainPicWidth();
    }

    /**
     * 获取多张主图的Url列表
     */
    @Override
    public List<String> getImgList() {
        return response.getMultiPicUrls();
    }

    /**
     * 获取app名称或者广告标题
     */
    @Override
    public String getTitle() {
        return response.getTitle();
    }

    /**
     * 获取广告商标或者为空
     */
    @Override
    public String getLogoUrl() {
        return response.getAdLogoUrl();
    }

    /**
     * 获取广告描述内容
     */
    @Override
    public String getDescription() {
        return response.getDesc();
    }

    /**
     * 获取品牌名称或者为空
     */
    @Override
    public String getBrandName() {
        return response.getBrandName();
    }


    /**
     * 是否为下载类广告
     * true：点击后下载文件（如：apk文件）
     * false：点击后自动跳转网页
     */
    @Override
    public boolean isDownloadApp() {
        return response.isDownloadApp();
    }

    /**
     * 预加载视频广告（适用于视频类广告）
     * 注意：在onAdLoaded之后，可做预加载处理，主要适用于视频类广告加载，提高视频广告的播放流畅度
     */
    @Override
    public void preLoadVideo() {
    }

    /**
     * 将广告绑定到自定义的view上(ViewGroup填充父窗口。如holder.convertView)
     * List<View> doNotAddClick 因策略限制不能添加点击事件的view，需第三方另行绑定(比如下载按钮添加点击会被审核不过)。
     */
    @Override
    public void bindAdToView(ViewGroup parentAdView, List<View> doNotAddClick) {
    }

    /**
     * 将视频广告绑定到自定义的view上(ViewGroup填充父窗口。如holder.convertView)
     * bindVideoView，bindAdToView不能同时使用,否则会有问题。.
     * 如果bindAdToView已经使用，则使用图片替代视频uri。
     * 将根据autoPlay参数，开始播放或暂停播放
     */
    @Override
    public void bindVideoView(ViewGroup parentAdView, boolean autoPlay) {
        // The video layout is inflated once per item and then reused. It is inflated with no
        // parent, so the addView below supplies its layout params.
        if(videoContainer == null) {
            videoContainer = (ViewGroup) LayoutInflater.from(parentAdView.getContext()).inflate(R.layout.native_video_baidu_layout, null);
        }
        // The layout is attached only while it has no parent, so binding again while it is
        // attached changes nothing. The host view's earlier children are removed before the layout
        // is added.
        if(videoContainer.getParent() == null) {
            videoView = (XNativeView) videoContainer.findViewById(R.id.baidu_feed_video_view);
            if(videoView != null) {
                parentAdView.removeAllViews();
                parentAdView.addView(videoContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                videoView.setNativeItem(response);
                // Registration is skipped without a pool; the pool ignores a view it already
                // holds.
                if (viewPool != null) {
                    viewPool.addView(videoView);
                }
            }
        }

        if (!videoRendered) {
            parentAdView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(videoView != null) {
                        Log.e("xxx", "baiduVideoView.render() " + adIndex);
                    }
                }
            }, 50);
        }
    }

    @Override
    public void recordImpression(ViewGroup complexView, View trackingView) {
        // A null view records nothing. Otherwise the base visibility check starts with visible set
        // to true, and the same click listener serves the container and the optional tracking
        // view.
        if(complexView != null) {
            super.recordImpression(complexView, true);

            response.recordImpression(complexView);

            // 点击事件
            complexView.setOnClickListener(clickListener);

            if(trackingView != null) {
                trackingView.setOnClickListener(clickListener);
            }
        }
    }

    protected View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The SDK handles the click first. The click is then reported with this item's index
            // and the last recorded touch point, and the host listener is told only if one is set.
            response.handleClick(view);
            reportListener.nativeAdOnClicked(view.getContext(), adIndex, lastTouchDownXY);
            if (BaiduNativeAdItem.this.adItemListener != null) {
                BaiduNativeAdItem.this.adItemListener.onAdClick();
            }
        }
    };

    public void setViewPool(NativeViewPool viewPool) {
        this.viewPool = viewPool;
    }

    /**
     * 返回广告的类型
     */
    @Override
    public int getAdType() {
        // The checks run in order: video comes before pictures, and three or more multi-pic URLs
        // come before a single image. A response with an image URL and three multi-pic URLs gives
        // AD_TYPE_GROUP_PIC_AD; one with neither gives AD_TYPE_SMALL_PIC.
        int nativeAdType = AD_TYPE_SMALL_PIC;
        if (response.getMaterialType() == NativeResponse.MaterialType.VIDEO) {
            nativeAdType = AD_TYPE_VIDEO;
        } else if (response.getMultiPicUrls() != null && response.getMultiPicUrls().size() > 2) {
            nativeAdType = AD_TYPE_GROUP_PIC_AD;
        } else if (!TextUtils.isEmpty(response.getImageUrl())) {
            nativeAdType = AD_TYPE_LARGE_PIC_AD;
        }
        return nativeAdType;
    }

    @Override
    public void onScroll(int firstPosition, View view) {
        // Acts only after a video has been bound and a pool exists. The scroll arguments are not
        // used, because the pool picks what to render from view visibility.
        if (videoView != null && viewPool != null) {
            viewPool.renderNextView();
        }
    }

    @Override
    public void onPause() {
        if(videoView != null && viewPool != null) {
            viewPool.pause();
        }
    }

    @Override
    public void onResume() {
        if(videoView != null && viewPool != null) {
            viewPool.resume();
        }
    }

    /**
     * 释放相关资源（重点是视频广告相关资源）
     */
    @Override
    public void destroy() {
        // Empties the pool shared with the other video items, not only this item's view; the
        // pool's current view remains set.
        if(videoView != null && viewPool != null) {
            viewPool.clearViews();
        }
    }
}
