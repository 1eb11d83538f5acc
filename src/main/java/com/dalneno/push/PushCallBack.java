package com.dalneno.push;

import android.content.Context;

/**
 * Push messages handed to the app, set through FLPushManager.init.
 */
public interface PushCallBack {
    void onNotificationMessageArrived(Context context, String msg);

    void onNotificationMessageClicked(Context context, String msg);

    /**
     * A pass-through message: its description and its custom content (a JSON or uri string).
     */
    void onReceiveMessageData(Context context, String desc, String customContent);
}
