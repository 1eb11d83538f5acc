/*
 * Loads adverts and shows one of them, moving to the next one on each call. The last shown index
 * and a refresh flag are kept in ConfigPreferences between calls. The Handler is created on the
 * calling thread and handed to the switcher. Because new Handler() binds to the current thread's
 * Looper, rotateAdvert must be called from a thread that has one.
 */
package com.dalneno.videopaper.service;

import android.content.Context;
import android.os.Handler;

import com.dian91.ad.AdvertSDKManager;
import com.dalneno.corelib.ad.AdvertLoader;
import com.dalneno.corelib.ad.AdvertSwitcher;
import com.dalneno.corelib.common.ConfigPreferences;

import java.util.List;

public class AdRotator {

    public static void rotateAdvert(final Context context) {
        final Handler mHandler = new Handler();
        AdvertLoader.init();
        AdvertLoader.loadAdverts(
                context,
                new AdvertLoader.Callback() {
                    @Override
                    public void onLoaded(List<AdvertSDKManager.AdvertInfo> advertInfo) {
                        // A null or empty result shows nothing and leaves the stored index and
                        // refresh flag as they were.
                        if (advertInfo != null && advertInfo.size() > 0) {
                            boolean isRefreshed = ConfigPreferences.getInstance(context).isAdvertRefreshed();
                            int lastIndex = ConfigPreferences.getInstance(context).getAdvertIndex();
                            if (isRefreshed) {
                                // 已刷新：重置广告序号
                                ConfigPreferences.getInstance(context).setAdvertIndex(0);
                                ConfigPreferences.getInstance(context).setAdvertRefreshed(false);
                            } else {
                                // The index advances only if lastIndex + 1 is a valid position.
                                // With 3 adverts and lastIndex 2, the check 2 >= 3 fails and the
                                // index wraps to 0. A list that shrank below the stored index also
                                // wraps to 0.
                                if (advertInfo.size() - 1 >= lastIndex + 1) {
                                    ConfigPreferences.getInstance(context).setAdvertIndex(lastIndex + 1);
                                } else {
                                    ConfigPreferences.getInstance(context).setAdvertIndex(0);
                                }
                            }
                            int index = ConfigPreferences.getInstance(context).getAdvertIndex();
                            // 切换广告
                            AdvertSwitcher.getInstance().showAdvert(context, mHandler, advertInfo.get(index));
                        }
                    }
                });
    }
}
