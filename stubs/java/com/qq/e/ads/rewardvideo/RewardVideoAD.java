// Stand-in for the Tencent GDT ad SDK (com.qq.e): this app has no ad network SDK, so every
// load answers "no ad" through the listener, on the main thread.
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.util.NoFill;

public class RewardVideoAD {
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        NoFill.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(NoFill.error());
            }
        });
    }

    /** never loaded, so it counts as already shown */
    public boolean hasShown() {
        return true;
    }

    public long getExpireTimestamp() {
        return 0;
    }

    public void showAD() {
    }
}
