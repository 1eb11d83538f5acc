// Stand-in for the Baidu Mobads ad SDK: this app has no ad network SDK, so every load answers
// "no ad" (onAdFailed / onNativeFail) through the listener, on the main thread.
package com.baidu.mobads;

import android.content.Context;
import android.widget.RelativeLayout;

/** A banner view; it loads once it has a listener and answers onAdFailed. */
public class AdView extends RelativeLayout {

    public static void setAppSid(Context context, String appSid) {
    }

    public AdView(Context context, String adPlaceId) {
        super(context);
    }

    public void setListener(final AdViewListener listener) {
        NoFill.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed(NoFill.REASON);
            }
        });
    }

    public void destroy() {
    }
}
