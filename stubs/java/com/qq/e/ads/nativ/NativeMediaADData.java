// Stand-in for the Tencent GDT ad SDK (com.qq.e): this app has no ad network SDK, so every
// load answers "no ad" through the listener, on the main thread.
package com.qq.e.ads.nativ;

import android.view.View;

import com.qq.e.ads.contentad.ContentAdData;

import java.util.List;

/** One loaded ad of the old native media API; the stand-in never loads one. */
public interface NativeMediaADData extends ContentAdData {
    boolean equalsAdData(NativeMediaADData data);

    String getIconUrl();

    String getImgUrl();

    List<String> getImgList();

    String getTitle();

    String getDesc();

    boolean isAPP();

    void setVolumeOn(boolean volumeOn);

    void bindView(MediaView view, boolean useDefaultController);

    void play();

    boolean isVideoLoaded();

    void preLoadVideo();

    void onClicked(View view);

    void onExposured(View view);

    int getAdPatternType();

    void onScroll(int dy, View view);

    void stop();

    void resume();

    void destroy();

    int getAPPStatus();

    int getProgress();
}
