package com.dalneno.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service process the push SDK keeps its connection in (FLPushManager.init hands it to the
 * SDK). It offers no binding of its own.
 */
public class FLPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
