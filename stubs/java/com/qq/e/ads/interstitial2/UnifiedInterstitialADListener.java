// Stand-in for the Tencent GDT ad SDK (com.qq.e): this app has no ad network SDK, so every
// load answers "no ad" through the listener, on the main thread.
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
    void onADReceive();

    void onNoAD(AdError error);

    void onADOpened();

    void onADExposure();

    void onADClicked();

    void onADLeftApplication();

    void onADClosed();
}
