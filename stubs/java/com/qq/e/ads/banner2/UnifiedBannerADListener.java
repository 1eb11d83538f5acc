// Stand-in for the Tencent GDT ad SDK (com.qq.e): this app has no ad network SDK, so every
// load answers "no ad" through the listener, on the main thread.
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {
    void onNoAD(AdError error);

    void onADReceive();

    void onADExposure();

    void onADClosed();

    void onADClicked();

    void onADLeftApplication();

    void onADOpenOverlay();

    void onADCloseOverlay();
}
