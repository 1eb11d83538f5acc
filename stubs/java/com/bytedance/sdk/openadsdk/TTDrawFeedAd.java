// Stand-in for the ByteDance Pangle ad SDK (com.bytedance.sdk.openadsdk): this app has no ad
// network SDK, so every load answers with an error ("no ad") through the listener, on the main thread.
package com.bytedance.sdk.openadsdk;

public interface TTDrawFeedAd extends TTFeedAd {
    void setCanInterruptVideoPlay(boolean canInterrupt);
}
