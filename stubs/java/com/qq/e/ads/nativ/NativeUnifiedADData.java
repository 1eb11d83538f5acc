// Stand-in for the Tencent GDT ad SDK (com.qq.e): this app has no ad network SDK, so every
// load answers "no ad" through the listener, on the main thread.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

/** One loaded ad of the unified native API; the stand-in never loads one. */
public interface NativeUnifiedADData {
    String getIconUrl();

    String getImgUrl();

    List<String> getImgList();

    String getTitle();

    String getDesc();

    boolean isAppAd();

    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickViews);

    void bindMediaView(MediaView view, VideoOption option, NativeADMediaListener listener);

    int getAdPatternType();

    void resume();

    void destroy();

    int getAppStatus();

    int getProgress();

    void setNativeAdEventListener(NativeADEventListener listener);
}
