// Stand-in for the Tencent GDT ad SDK (com.qq.e): this app has no ad network SDK, so every
// load answers "no ad" through the listener, on the main thread.
package com.qq.e.comm.util;

import android.os.Handler;
import android.os.Looper;

/** Posts a "no ad" answer to the main thread, as the SDK delivers its callbacks there. */
public final class NoFill {
    public static final int NO_AD = 5004;

    public static AdError error() {
        return new AdError(NO_AD, "no ad: ad SDK not available");
    }

    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    private NoFill() {
    }
}
