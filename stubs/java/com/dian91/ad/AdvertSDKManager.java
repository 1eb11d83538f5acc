// Stand-in for the 91 advert SDK (com.dian91.ad), an ad service that isn't rebuilt here: only the
// members the app calls. The app loads its adverts itself (corelib.ad.AdvertLoader); this holds
// their type and lets the app release the SDK.
package com.dian91.ad;

public final class AdvertSDKManager {

    private AdvertSDKManager() {
    }

    /** Frees what the SDK holds; the stand-in holds nothing. */
    public static void release() {
    }

    /** One advert as the SDK hands it on. */
    public static class AdvertInfo {
        public int id;
        public String name;
        public String picUrl;
        public String actionUrl;
        public String linkUrl;
        public String clickUrl;
    }
}
