// Stand-in for the Baidu Mobads ad SDK: this app has no ad network SDK, so every load answers
// "no ad" (onAdFailed / onNativeFail) through the listener, on the main thread.
package com.baidu.mobads;

import android.os.Handler;
import android.os.Looper;

/** Posts a "no ad" answer to the main thread, as the SDK delivers its callbacks there. */
public final class NoFill {
    public static final String REASON = "no ad: ad SDK not available";

    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    private NoFill() {
    }
}
