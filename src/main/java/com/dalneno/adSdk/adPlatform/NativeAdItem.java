/*
 * Base class for one feed ad item: subclasses expose the ad's content and binding, and this class
 * holds the listeners, the item's index and the impression tracking. A subclass calls
 * recordImpression(group, visible) when its container is bound. That stores the container and
 * starts onShowHandler, which polls visibility until the container is more than 80% visible and
 * then calls the ReportListener once. If the container has left the window, polling stops and
 * reattachListener restarts it when the same container is attached again. The report listener must
 * be set before a check can report, since the handler calls it directly.
 */
package com.dalneno.adSdk.adPlatform;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.adSdk.adListener.NativeAdListener;
import com.dalneno.adSdk.common.ViewVisibility;

import java.util.List;

/**
 * 信息流广告item
 */
public abstract class NativeAdItem {

    /**
     * Platform logo given as a URL or a bitmap; either may be null, depending on the subclass.
     */
    public static class AdPlatformLogo {
        public String adPlatformLogo;
        public Bitmap adPlatformLogoBitmap;
    }

    /**
     * Implemented by the platform adapter to send tracking reports. index is the item's adIndex,
     * and touchXY holds the x and y of the click.
     */
    public interface ReportListener {
        void nativeAdReportOnShow(Context context, int index);

        void nativeAdOnClicked(Context context, int index, float[] touchXY);
    }

    public static final int AD_TYPE_SMALL_PIC = 0;//小图片广告
    public static final int AD_TYPE_LARGE_PIC_AD = 1;//大图片广告
    public static final int AD_TYPE_GROUP_PIC_AD = 2;//组图广告
    public static final int AD_TYPE_VIDEO = 3;//视频
    public static final int AD_TYPE_UNKNOWN = 4;//未知类型
    /**
     * Equals the number of AD_TYPE values above, 0 through 4.
     */
    public static final int AD_TYPE_COUNT = 5;//类型总数
    public static final int APP_DOWNLOAD_STATE_ACTIVE = 1;
    public static final int APP_DOWNLOAD_STATE_FAILED = 2;
    public static final int APP_DOWNLOAD_STATE_FINISHED = 3;
    public static final int APP_DOWNLOAD_STATE_IDLE = 0;
    public static final int APP_DOWNLOAD_STATE_INSTALLED = 4;
    public static final int APP_DOWNLOAD_STATE_PAUSE = 5;

    protected OnDownloadListener onDownloadListener;
    protected NativeAdListener adItemListener;//adItem监听回调
    protected ReportListener reportListener;

    /**
     * Two entries, x then y, passed as the click point to nativeAdOnClicked.
     */
    protected float[] lastTouchDownXY = new float[2];//记录手指第一次触摸的坐标

    /**
     * Positions start at 1; platform adapters set the real value for each item.
     */
    protected int adIndex = 1;

    /**
     * Set once the show report is sent, which stops all further visibility checks for this item.
     */
    protected boolean hasReportOnShow = false;//相应的视频埋点上报状态
    protected boolean hasReportOnClick = false;
    protected ViewGroup adContain;

    protected Object dalnenoAdExtendData;//列表中item不管是否是广告，都有这个extenddata

    public Object getDalnenoAdExtendData() {
        return dalnenoAdExtendData;
    }

    //容器可见，需要在此处记录广告的展现，不同的平台自己做处理
    protected void recordImpression(ViewGroup group, boolean visible) {
        // The latest container replaces any earlier one, and both the handler and the reattach
        // listener use this field.
        adContain = group;
        //需要填充的时候，顺便触发一次显示事件
        if (visible && !hasReportOnShow) {
            // Any queued check is dropped before a new one is queued 10 ms later, so repeated
            // calls keep a single polling chain.
            onShowHandler.removeMessages(0);
            onShowHandler.sendMessageDelayed(onShowHandler.obtainMessage(0), 10);
        }
    }

    /**
     * Created without an explicit Looper, so it runs on the thread that constructs the item, and
     * that thread must have a Looper. Every message starts a visibility check. Once the container
     * is over 80% visible, the show report fires only once; otherwise the check repeats every 200
     * ms while the container is attached to a window, and starts again once it is re-attached.
     */
    private Handler onShowHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (!hasReportOnShow) {
                // Only values above 80 count: a container exactly 80% visible keeps polling.
                int visiblePercent = ViewVisibility.getVisiblePercent(adContain);
                if (visiblePercent > 80) {
                    hasReportOnShow = true;
                    reportListener.nativeAdReportOnShow(adContain.getContext(), adIndex);
                } else if (adContain.getWindowToken() != null) {
                    onShowHandler.sendMessageDelayed(onShowHandler.obtainMessage(0), 200);
                } else {
                    // Removing before adding keeps at most one registration of the listener on the
                    // container.
                    adContain.removeOnAttachStateChangeListener(reattachListener);
                    adContain.addOnAttachStateChangeListener(reattachListener);
                }
            }
        }
    };

    private final View.OnAttachStateChangeListener reattachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            // The listener removes itself on the first attach, so it fires once per registration.
            // It restarts checks only if the view is still the tracked container, since
            // recordImpression may have switched to another one.
            v.removeOnAttachStateChangeListener(this);
            if (v == adContain) {
                onShowHandler.removeMessages(0);
                onShowHandler.sendMessageDelayed(onShowHandler.obtainMessage(0), 10);
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
        }
    };

    protected void setReportListener(ReportListener reportListener) {
        this.reportListener = reportListener;
    }

    public void setAdItemListener(NativeAdListener adItemListener) {
        this.adItemListener = adItemListener;
    }

    public NativeAdListener getAdItemListener() {
        return this.adItemListener;
    }

    public void setOnDownloadListener(OnDownloadListener onDownloadListener) {
        this.onDownloadListener = onDownloadListener;
    }

    /**
     * 获取平台上托logo
     */
    public abstract AdPlatformLogo getAdPlatformLogo();

    /**
     * 获取图标url
     */
    public abstract String getIconUrl();

    /**
     * 获取主图url
     */
    public abstract String getImageUrl();

    /**
     * 获取图片高度
     */
    public abstract int getImageHeight();

    /**
     * 获取图片宽度
     */
    public abstract int getImageWidth();

    /**
     * 获取多张主图的Url列表
     */
    public abstract List<String> getImgList();

    /**
     * 获取app名称或者广告标题
     */
    public abstract String getTitle();

    /**
     * 获取广告商标或者为空
     */
    public abstract String getLogoUrl();

    /**
     * 获取广告描述内容
     */
    public abstract String getDescription();

    /**
     * 获取品牌名称或者为空
     */
    public abstract String getBrandName();

    /**
     * 返回广告的类型
     */
    public abstract int getAdType();

    /**
     * 是否为下载类广告
     * true：点击后下载文件（如：apk文件）
     * false：点击后自动跳转网页
     */
    public abstract boolean isDownloadApp();

    /**
     * 预加载视频广告（适用于视频类广告）
     * 注意：在onAdLoaded之后，可做预加载处理，主要适用于视频类广告加载，提高视频广告的播放流畅度
     */
    public abstract void preLoadVideo();

    /**
     * 将广告绑定到自定义的view上(ViewGroup填充父窗口。如holder.convertView)
     * List<View> doNotAddClick 因策略限制不能添加点击事件的view，需第三方另行绑定(比如下载按钮添加点击会被审核不过)。
     */
    public abstract void bindAdToView(ViewGroup parentAdView, List<View> doNotAddClick);

    /**
     * 将视频广告绑定到自定义的view上(ViewGroup填充父窗口。如holder.convertView)
     * bindVideoView，bindAdToView不能同时使用,否则会有问题。.
     * 如果bindAdToView已经使用，则使用图片替代视频uri。
     * 将根据autoPlay参数，开始播放或暂停播放
     */
    public abstract void bindVideoView(ViewGroup parentAdView, boolean autoPlay);

    /**
     * 将广告绑定到自定义的view上(当bindAdToView界面较复杂时，使用此方法。)
     * complexView 如果因策略限制不能添加点击事件的view需传入。
     */
    public abstract void recordImpression(@NonNull ViewGroup complexView, View complexView1);

    /**
     * 列表滑动时回调。
     * 主要用于自播放视频滚动暂停等功能.前提是混合列表中有自播放视频.
     * 推荐使用方式：
     * 1.适用于listview/recyclerview要实现自动播放视频广告的列表播放。
     * 2.复写onScrollStateChanged，调用完super.onScrollStateChanged后调用。
     * 3.业务接入方要保证调用频率,在可见item变化时调用；不能在onScroll高频率调用该方法。
     *
     * @param firstPosition listview.getFirstVisiblePosition() - listview.getHeaderViewsCount()
     */
    public abstract void onScroll(int firstPosition, View view);

    /**
     * 页面切换需要调用此方法(暂停视频广告等自动播放的广告)
     * 前提列表中有自播放广告视频.
     */
    public abstract void onPause();

    /**
     * 页面切换需要调用此方法(还原视频广告等自动播放的广告)
     * 前提列表中有自播放广告视频.
     */
    public abstract void onResume();

    /**
     * 释放相关资源（重点是视频广告相关资源）
     */
    public abstract void destroy();
}
