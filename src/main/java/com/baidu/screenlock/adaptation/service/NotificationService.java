/*
 * Receives notification callbacks from the system and passes them to NotificationMgr, which gets
 * this listener on bind and has it cleared on destroy. Each callback catches its own exception and
 * submits the same analytics event, with a second value that tells which step failed. Only
 * onStartCommand sets the static instance, so getInstance returns null until the service has been
 * started that way.
 */
package com.baidu.screenlock.adaptation.service;

import android.content.Intent;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.baidu.passwordlock.notification.NotificationMgr;
import com.baidu.screenlock.analytics.HiAnalytics;

public class NotificationService extends NotificationListenerService {
    private static final String TAG = NotificationService.class.getSimpleName();

    public static NotificationService getInstance() {
        return mNotificationService;
    }

    /**
     * Public and static; onStartCommand is the only place that assigns it.
     */
    public static NotificationService mNotificationService = null;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "NotificationService onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "onStartCommand");
        mNotificationService = this;
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.e(TAG, "NotificationService onBind");
        IBinder ibind = null;
        try {
            // If super.onBind throws, null is returned. If only the registration throws, the
            // binder from super is still returned.
            ibind = super.onBind(intent);
            NotificationMgr.getInstance(this).setNotificationListenerService(this);
        } catch (Exception e) {
            e.printStackTrace();
            HiAnalytics.instance(this).submitEvent(this, 31020206, "1");
        }
        return ibind;
    }

    @Override
    public StatusBarNotification[] getActiveNotifications() {
        StatusBarNotification[] activeNotifications;
        try {
            // On failure an empty array is returned instead of null, so callers can iterate over
            // the result without a null check.
            activeNotifications = super.getActiveNotifications();
        } catch (Exception e) {
            e.printStackTrace();
            activeNotifications = new StatusBarNotification[0];
            HiAnalytics.instance(this).submitEvent(this, 31020206, "5");
        }

        return activeNotifications;
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            // The manager's reference is cleared only after super.onDestroy; if that call throws,
            // this line is skipped.
            NotificationMgr.getInstance(this).setNotificationListenerService(null);
        } catch (Exception e) {
            e.printStackTrace();
            HiAnalytics.instance(this).submitEvent(this, 31020206, "6");
        }
        Log.e(TAG, "NotificationService onDestroy");
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        try {
            // A failure here reports "3", and the matching failure in onNotificationRemoved
            // reports "4".
            NotificationMgr.getInstance(NotificationService.this).onNotificationPosted(sbn);
        } catch (Exception e) {
            e.printStackTrace();
            HiAnalytics.instance(this).submitEvent(this, 31020206, "3");
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        try {
            NotificationMgr.getInstance(NotificationService.this).onNotificationRemoved(sbn);
        } catch (Exception e) {
            e.printStackTrace();
            HiAnalytics.instance(this).submitEvent(this, 31020206, "4");
        }
    }
}
