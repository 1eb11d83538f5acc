/*
 * Registers with the push service and turns each data message into a notification that opens on
 * tap. The payload is expected to be a URI whose scheme comes from the action_scheme_push resource
 * and whose remainder is JSON with title and content. The whole URI is handed to
 * UriDispatchActivity when the notification is tapped. The arrival and click callbacks only log.
 */
package com.dalneno.videopaper.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.util.NotificationUtil;
import com.dalneno.push.FLPushManager;
import com.dalneno.push.PushCallBack;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.UriDispatchActivity;

import org.json.JSONObject;

public class PushHelper {

    public static void registerPush(final Context context) {
        FLPushManager.Companion.getInstance().init(context, new PushCallBack() {
            @Override
            public void onNotificationMessageArrived(Context context, String msg) {
                Log.d("PushDebug", "onNotificationMessageArrived:" + msg);
            }

            @Override
            public void onNotificationMessageClicked(Context context, String msg) {
                Log.d("PushDebug", "onNotificationMessageClicked:" + msg);
            }

            @Override
            public void onReceiveMessageData(Context ctx, String desc, String customContent) {
                Log.d("PushDebug", "onReceiveMessageData:" + desc + ",json:" + customContent);
                // Uses the context passed to registerPush, not the callback's ctx.
                showPushNotification(context, customContent);
            }
        });
    }

    private static void showPushNotification(Context context, String uri) {
        try {
            // Logged before parsing, so the count includes messages that later fail to parse.
            Analytics.onEvent(AppContext.getContext(), 32300003, AppContext.getContext().getResources().getString(R.string.message_push_message_receive));

            int requestCode = 0;
            // requestCode 0 with FLAG_UPDATE_CURRENT means pushes with equal URIs share one
            // PendingIntent, whose extras are replaced each time.
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;

            Intent backIntent = new Intent(context, UriDispatchActivity.class);
            backIntent.setData(Uri.parse(uri));

            PendingIntent getBackPendingIntent = PendingIntent.getActivity(context, requestCode, backIntent, flags);

            String title = "";
            String message = "";
            String json = uri.replace(context.getResources().getString(R.string.action_scheme_push) + "://", "");
            try {
                JSONObject jsonObject = new JSONObject(json);
                title = jsonObject.optString("title");
                message = jsonObject.optString("content");

                // A missing title falls back to the app name, and missing content leaves the text
                // empty.
                if (TextUtils.isEmpty(title)) {
                    title = context.getResources().getString(R.string.app_name);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            NotificationManager manager = NotificationUtil.getNotificationManager(context);
            NotificationCompat.Builder builder = NotificationUtil.getNotificationBuilder(context);

            builder.setSmallIcon(R.drawable.logo)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setContentIntent(getBackPendingIntent);
            Notification n = builder.build();
            // Tapping the notification also dismisses it.
            n.flags |= Notification.FLAG_AUTO_CANCEL;
            // Posted under a fixed id, so each new push replaces the previous one. The cancel then
            // removes any notification shown under the other id.
            manager.notify(R.string.download_push_action_success, n);
            manager.cancel(R.string.download_push_action_ing);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
