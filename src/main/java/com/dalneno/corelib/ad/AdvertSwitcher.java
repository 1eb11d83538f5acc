/*
 * Shows one advert at a time as a system notification. showAdvert moves onto the given Handler's
 * thread and builds a notification titled with the advert's name, whose tap opens the advert URL.
 * All adverts share NOTIFICATION_ID, so each new one replaces the one on screen instead of
 * stacking.
 */
package com.dalneno.corelib.ad;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.dalneno.corelib.R;
import com.dian91.ad.AdvertSDKManager;

/**
 * 轮换展示桌面广告：以通知展示当前广告，新的广告替换上一条
 */
public class AdvertSwitcher {

    private static final String CHANNEL_ID = "corelib_advert";

    /** 同一个通知id，展示新广告时替换旧的 */
    private static final int NOTIFICATION_ID = 0x0ad1;

    private static AdvertSwitcher sInstance;

    public static synchronized AdvertSwitcher getInstance() {
        if (sInstance == null) {
            sInstance = new AdvertSwitcher();
        }
        return sInstance;
    }

    /**
     * 通过handler展示广告，点击打开广告地址(优先actionUrl，其次linkUrl)
     */
    public void showAdvert(final Context context, Handler handler, final AdvertSDKManager.AdvertInfo info) {
        // A null context or advert returns before anything is posted, so notifyAdvert never sees
        // one.
        if (context == null || info == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The runnable runs later, so it uses the application context, which outlives any
                // Activity the caller passed.
                notifyAdvert(context.getApplicationContext(), info);
            }
        });
    }

    private void notifyAdvert(Context context, AdvertSDKManager.AdvertInfo info) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists with the same settings has no effect, so
            // doing this for every advert is harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.corelib_advert_channel_name), NotificationManager.IMPORTANCE_LOW));
        }
        // A zero icon id means the app declares none, so the builder falls back to the platform
        // default icon.
        int icon = context.getApplicationInfo().icon;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.sym_def_app_icon)
                .setContentTitle(info.name)
                .setAutoCancel(true);
        String url = !TextUtils.isEmpty(info.actionUrl) ? info.actionUrl : info.linkUrl;
        // Without a usable URL the notification gets no tap action and only shows the name.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            builder.setContentIntent(PendingIntent.getActivity(context, NOTIFICATION_ID, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
