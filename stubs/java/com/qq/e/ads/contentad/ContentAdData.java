// Stand-in for the Tencent GDT ad SDK (com.qq.e): this app has no ad network SDK, so every
// load answers "no ad" through the listener, on the main thread.
package com.qq.e.ads.contentad;

import com.qq.e.ads.ContentAdType;

public interface ContentAdData {
    ContentAdType getType();
}
