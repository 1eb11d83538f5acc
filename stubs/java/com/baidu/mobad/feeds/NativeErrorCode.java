// Stand-in for the Baidu Mobads ad SDK: this app has no ad network SDK, so every load answers
// "no ad" (onAdFailed / onNativeFail) through the listener, on the main thread.
package com.baidu.mobad.feeds;

public enum NativeErrorCode {
    LOAD_AD_FAILED, INTERNAL_ERROR, CONFIG_ERROR
}
