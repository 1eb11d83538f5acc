package com.dalneno.push;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Receives what the push SDK delivers: the client id (extra "clientId") and pass-through messages
 * (extras "desc" and "payload"), and hands messages to the PushCallBack set in FLPushManager.init.
 */
public class FLIntentService extends IntentService {

    public FLIntentService() {
        super("FLIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String clientId = intent.getStringExtra("clientId");
        if (!TextUtils.isEmpty(clientId)) {
            PushReporter.Companion.saveClientId(this, clientId);
        }
        String payload = intent.getStringExtra("payload");
        if (!TextUtils.isEmpty(payload)) {
            FLPushManager.Companion.getInstance().getPushCallBack()
                    .onReceiveMessageData(this, intent.getStringExtra("desc"), payload);
        }
    }
}
