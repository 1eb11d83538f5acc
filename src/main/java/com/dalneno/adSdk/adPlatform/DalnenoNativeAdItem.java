/*
 * Adapts one server-supplied sub item to the NativeAdItem interface by mapping its fields to the
 * getters. The screenshot-based getters fall back to an empty string, zero or an empty list when
 * there are no screenshots. recordImpression connects the two listeners below to the container and
 * the optional video view. The touch listener stores where the finger went down, and the click
 * listener reports that point to reportListener with this item's adIndex. The video, scroll and
 * lifecycle hooks do nothing for this item type.
 */
package com.dalneno.adSdk.adPlatform;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.adSdk.request.RequestResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Native ad item built from one DalnenoAdSubItem. Clicks are reported through reportListener with
 * this item's adIndex.
 */
public class DalnenoNativeAdItem extends NativeAdItem {

    /**
     * reportListener is used without a null check, so it must be set before any wired view can be
     * clicked. adItemListener is optional and is only told after the report has been sent.
     */
    protected View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            reportListener.nativeAdOnClicked(v.getContext(), adIndex, lastTouchDownXY);
            if (adItemListener != null) {
                adItemListener.onAdClick();
            }
        }
    };

    /**
     * Only ACTION_DOWN updates the stored point, so a click reports where the touch began.
     * Returning false leaves the event to the view's own handling, which is what lets onClick
     * fire.
     */
    protected View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                lastTouchDownXY[0] = event.getX();
                lastTouchDownXY[1] = event.getY();
            }
            return false;
        }
    };

    private RequestResult.DalnenoAdItem.DalnenoAdSubItem subItem;

    /**
     * extFields is exposed as dalnenoAdExtendData, and adIndex is the value handed to
     * reportListener on each click.
     */
    public DalnenoNativeAdItem(RequestResult.DalnenoAdItem.DalnenoAdSubItem item, int adIndex) {
        this.subItem = item;
        this.adIndex = adIndex;
        dalnenoAdExtendData = item.extFields;
    }

    @Override
    public String getIconUrl() {
        // icon must be non-null here, since its src is read without a check.
        return subItem.icon.src;
    }

    @Override
    public String getImageUrl() {
        // Only the first screenshot is treated as the main image. getImageHeight and getImageWidth
        // use the same screenshot and the same fallback.
        if (subItem.screenshots != null && subItem.screenshots.size() > 0) {
            return subItem.screenshots.get(0).src;
        }
        return "";
    }

    @Override
    public int getImageHeight() {
        if (subItem.screenshots != null && subItem.screenshots.size() > 0) {
            return subItem.screenshots.get(0).height;
        }
        return 0;
    }

    @Override
    public int getImageWidth() {
        if (subItem.screenshots != null && subItem.screenshots.size() > 0) {
            return subItem.screenshots.get(0).width;
        }
        return 0;
    }

    @Override
    public List<String> getImgList() {
        // Returns a new list on every call, in screenshot order; it is empty, not null, when there
        // are no screenshots.
        ArrayList<String> list = new ArrayList<>();
        if (subItem.screenshots != null && subItem.screenshots.size() > 0) {
            for (RequestResult.DalnenoAdItem.DalnenoAdSubItem.Screenshot screenshot : subItem.screenshots) {
                list.add(screenshot.src);
            }
        }
        return list;
    }

    @Override
    public String getTitle() {
        return subItem.title;
    }

    @Override
    public String getLogoUrl() {
        return subItem.adPlatformIcon;
    }

    @Override
    public String getDescription() {
        return subItem.desc;
    }

    @Override
    public String getBrandName() {
        return subItem.adSourceMark;
    }

    @Override
    public boolean isDownloadApp() {
        // True only for actionName 12 or 13; every other value counts as not a download ad.
        return subItem.actionName == 12 || subItem.actionName == 13;
    }

    @Override
    public void preLoadVideo() {
    }

    @Override
    public void bindVideoView(ViewGroup container, boolean autoPlay) {
    }

    @Override
    public void bindAdToView(ViewGroup container, List<View> imgViews) {
    }

    @Override
    public void recordImpression(ViewGroup container, View video) {
        // A null container returns before the impression is recorded or any listener is attached.
        if (container == null) {
            return;
        }
        super.recordImpression(container,true);
        // Container and video share the same listeners, so a click on either goes through one
        // report path. Android's setters replace any listeners these views held before.
        container.setOnClickListener(clickListener);
        container.setOnTouchListener(touchListener);
        if (video != null) {
            video.setOnClickListener(clickListener);
            video.setOnTouchListener(touchListener);
        }
    }

    @Override
    public void onScroll(int firstVisibleIndex, View videoView) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void destroy() {
    }

    // 将内容类型映射为广告展示类型
    @Override
    public int getAdType() {
        // Example: contentType 3 returns AD_TYPE_UNKNOWN, just like any unmatched value such as 1
        // or 6.
        if (subItem.contentType == 5) {
            return AD_TYPE_GROUP_PIC_AD;
        } else if (subItem.contentType == 3) {
            return AD_TYPE_UNKNOWN;
        } else if (subItem.contentType == 2) {
            return AD_TYPE_SMALL_PIC;
        } else if (subItem.contentType == 4) {
            return AD_TYPE_LARGE_PIC_AD;
        }
        return AD_TYPE_UNKNOWN;
    }

    @Override
    public AdPlatformLogo getAdPlatformLogo() {
        // A new object is built on each call, carrying the same adPlatformIcon that getLogoUrl
        // returns.
        AdPlatformLogo adPlatformLogo = new AdPlatformLogo();
        adPlatformLogo.adPlatformLogo = subItem.adPlatformIcon;
        return adPlatformLogo;
    }
}
