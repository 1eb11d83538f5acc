// Stand-in for the Tencent GDT ad SDK (com.qq.e): this app has no ad network SDK, so every
// load answers "no ad" through the listener, on the main thread.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.util.NoFill;

public class UnifiedInterstitialAD {
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        NoFill.post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(NoFill.error());
            }
        });
    }

    /** nothing was loaded, so nothing shows */
    public void show() {
    }

    public void destroy() {
    }
}
