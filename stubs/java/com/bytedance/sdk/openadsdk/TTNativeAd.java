// Stand-in for the ByteDance Pangle ad SDK (com.bytedance.sdk.openadsdk): this app has no ad
// network SDK, so every load answers with an error ("no ad") through the listener, on the main thread.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** A loaded native ad; the stand-in never loads one. */
public interface TTNativeAd {
    Bitmap getAdLogo();

    TTImage getIcon();

    List<TTImage> getImageList();

    String getTitle();

    String getDescription();

    String getSource();

    View getAdView();

    int getImageMode();

    int getInteractionType();

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener);

    void setDownloadListener(TTAppDownloadListener listener);

    void setActivityForDownloadApp(Activity activity);

    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
