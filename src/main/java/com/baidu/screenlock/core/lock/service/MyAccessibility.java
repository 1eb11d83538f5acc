/*
 * Runs as an accessibility service that passes each notification carried by an accessibility event
 * to the notification manager, and offers static helpers that check whether this service is
 * enabled and open the accessibility settings screen. On connect the service stores itself in a
 * static field and registers a receiver for the app-receivers-changed broadcast. When lock
 * notifications are on in settings, it calls resetServiceInfo then and again on each such
 * broadcast. Unbind or destroy removes the receiver, and destroy clears the static field.
 */
package com.baidu.screenlock.core.lock.service;

import android.accessibilityservice.AccessibilityService;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;

import com.baidu.passwordlock.notification.NotificationMgr;
import com.baidu.screenlock.core.lock.lockcore.manager.LockControl;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;

@TargetApi(14)
public class MyAccessibility extends AccessibilityService
{
    final String TAG = MyAccessibility.class.getSimpleName();
    /**
     * Set on connect, or on the first event if still null, and cleared in onDestroy, so it is null
     * while the service is not running.
     */
    public static MyAccessibility myAccessibility;

    /**
     * Non-null only while registered, so repeated register or unregister calls do nothing extra.
     */
    AppRefreshReceiver mAppRefreshReceiver;

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event)
    {
        if (myAccessibility == null)
        {
            myAccessibility = this;
        }

        if (event == null)
        {
            return;
        }

        // Any exception from reading or forwarding the notification is swallowed, so handling
        // still reaches cleanLockProcess.
        try
        {
            Parcelable parcelable = event.getParcelableData();
            // Only events whose parcelable data is a Notification are forwarded; other event types
            // leave it null or carry something else.
            if (parcelable != null && parcelable instanceof Notification)
            {

                Notification notification = (Notification) parcelable;
                if (notification != null)
                {
                    NotificationMgr.getInstance(getApplicationContext()).onNotificationPosted(notification);
                }
            }
        }
        catch (Exception e)
        {
        }

        if (event != null)
            cleanLockProcess(event);
    }

    private void cleanLockProcess(AccessibilityEvent event)
    {
    }

    @Override
    public void onInterrupt()
    {
    }

    @Override
    protected boolean onGesture(int gestureId)
    {
        return super.onGesture(gestureId);
    }

    @Override
    protected void onServiceConnected()
    {
        super.onServiceConnected();
        myAccessibility = this;
        registAppRefreshBroadcast();

        initServiceInfo();

        if (SettingsConfig.getInstance(this).isOpenLockNotification())
        {
            resetServiceInfo();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // onUnbind may already have removed the receiver; the null check inside
        // unRegistAppRefreshBroadcast turns this second call into a no-op.
        unRegistAppRefreshBroadcast();
        Log.e(TAG, "onDestroy    myAccessibility == null +++++++++++");
        myAccessibility = null;
    }

    @Override
    public boolean onUnbind(Intent intent)
    {
        unRegistAppRefreshBroadcast();
        return super.onUnbind(intent);
    }

    private void initServiceInfo()
    {
    }

    private void resetServiceInfo()
    {
    }

    private void registAppRefreshBroadcast()
    {
        if (mAppRefreshReceiver == null)
        {
            mAppRefreshReceiver = new AppRefreshReceiver();
            IntentFilter intentFilter = new IntentFilter();
            // This action string must match the one compared in AppRefreshReceiver.onReceive.
            intentFilter.addAction("action_app_receivers_changed");
            registerReceiver(mAppRefreshReceiver, intentFilter);
        }
    }

    private void unRegistAppRefreshBroadcast()
    {
        if (mAppRefreshReceiver != null)
        {
            unregisterReceiver(mAppRefreshReceiver);
            mAppRefreshReceiver = null;
        }
    }

    private class AppRefreshReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent != null && intent.getAction().equals("action_app_receivers_changed"))
            {
                if (SettingsConfig.getInstance(context).isOpenLockNotification())
                {
                    resetServiceInfo();
                }
            }
        }
    }

    public static boolean isAccessibilitySettingsOn(Context context)
    {
        boolean accessibilityEnabled = false;
        // Builds the component name as package/class, for example
        // com.example/com.baidu.screenlock.core.lock.service.MyAccessibility, the form stored in
        // the enabled-services list.
        String service = context.getPackageName() + "/" + MyAccessibility.class.getName();
        try
        {
            // The global accessibility switch must read 1; a missing setting leaves the flag
            // false.
            accessibilityEnabled = Settings.Secure.getInt(context.getApplicationContext().getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED) == 1;
        }
        catch (Settings.SettingNotFoundException e)
        {
            // missing setting is treated as disabled
        }

        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');

        if (accessibilityEnabled)
        {
            String settingValue = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null)
            {
                mStringColonSplitter.setString(settingValue);
                // The setting holds colon-separated component names; a case-insensitive match on
                // any entry returns true, otherwise the method falls through to false.
                while (mStringColonSplitter.hasNext())
                {
                    String accessibilityService = mStringColonSplitter.next();
                    if (accessibilityService.equalsIgnoreCase(service))
                    {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public static boolean openAccessibilitySettingActivityForResult(final Activity activity, int requestCode)
    {
        boolean isOpen = true;
        try
        {
            Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            // Returns false instead of throwing when the screen cannot start; the result comes
            // back through the caller's onActivityResult with requestCode.
            activity.startActivityForResult(intent, requestCode);
        }
        catch (Exception e)
        {
            isOpen = false;
            e.printStackTrace();
        }
        return isOpen;
    }

    /**
     * Starts the settings screen in a new task, which lets a non-Activity context start it, then
     * returns the package that handles the intent, or null if starting or resolving fails.
     */
    public static String openAccessibilitySettingActivity(Context context)
    {
        String pkgName = null;
        try
        {
            Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

            pkgName = getPackageNameByIntent(context, intent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return pkgName;
    }

    public static String getPackageNameByIntent(Context context, Intent intent)
    {
        String[] pkgs = null;

        // Only the first package from LockControl is used; a null result, an empty array or a null
        // first entry gives null.
        pkgs = LockControl.getPackageByIntent(context, intent);

        if (pkgs != null)
        {
            if (pkgs != null && pkgs.length > 0 && pkgs[0] != null)
            {
                return pkgs[0];
            }
        }

        return null;
    }
}
