// Stand-in for the Baidu Mobads ad SDK: this app has no ad network SDK, so every load answers
// "no ad" (onAdFailed / onNativeFail) through the listener, on the main thread.
package com.baidu.mobads;

public class AdSettings {
    public static void setKey(String[] keywords) {
    }
}
