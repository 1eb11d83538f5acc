// Stand-in for the Baidu Mobads ad SDK: this app has no ad network SDK, so every load answers
// "no ad" (onAdFailed / onNativeFail) through the listener, on the main thread.
package com.baidu.mobads;

import android.content.Context;
import android.widget.RelativeLayout;

/** Loads as soon as it is created; answers onAdFailed. */
public class SplashAd {
    public static void setMaxVideoCacheCapacityMb(int mb) {
    }

    public static void setAppSid(Context context, String appSid) {
    }

    public SplashAd(Context context, RelativeLayout container, final SplashAdListener listener, String adPlaceId, boolean canClick) {
        NoFill.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed(NoFill.REASON);
            }
        });
    }
}
