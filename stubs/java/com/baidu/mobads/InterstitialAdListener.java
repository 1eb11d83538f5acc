// Stand-in for the Baidu Mobads ad SDK: this app has no ad network SDK, so every load answers
// "no ad" (onAdFailed / onNativeFail) through the listener, on the main thread.
package com.baidu.mobads;

public interface InterstitialAdListener {
    void onAdReady();

    void onAdPresent();

    void onAdClick(InterstitialAd ad);

    void onAdDismissed();

    void onAdFailed(String reason);
}
