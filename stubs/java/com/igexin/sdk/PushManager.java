// Stand-in for the Getui push SDK (com.igexin.sdk.PushManager): this app has no push service, so
// the SDK never connects, gives no client id and delivers no message.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class serviceClass) {
    }

    public void registerPushIntentService(Context context, Class intentServiceClass) {
    }

    /** null: no client id without a push service */
    public String getClientid(Context context) {
        return null;
    }

    public boolean bindAlias(Context context, String alias, String sn) {
        return false;
    }
}
