// Stand-in for the Baidu Mobads ad SDK: this app has no ad network SDK, so every load answers
// "no ad" (onAdFailed / onNativeFail) through the listener, on the main thread.
package com.baidu.mobad.feeds;

import android.view.View;

import java.util.List;

/** One loaded native ad; the stand-in never loads one. */
public interface NativeResponse {
    enum MaterialType {
        NORMAL, VIDEO, HTML
    }

    String getBaiduLogoUrl();

    String getIconUrl();

    String getImageUrl();

    int getMainPicHeight();

    int getMainPicWidth();

    List<String> getMultiPicUrls();

    String getTitle();

    String getAdLogoUrl();

    String getDesc();

    String getBrandName();

    boolean isDownloadApp();

    void recordImpression(View view);

    void handleClick(View view);

    MaterialType getMaterialType();
}
