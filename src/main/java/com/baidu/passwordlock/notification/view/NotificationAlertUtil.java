/*
 * Builds the prompt cards shown on the lock screen. Each check method fills a fresh
 * LPromptNotification with an id, layout type, icon, strings and a Callback, or returns null when
 * its setting says the prompt should not appear. The callbacks' open and close submit analytics
 * events. For the two conditional prompts, both buttons also update the flag that the check reads,
 * so answering either way records the prompt as handled. showHitForCloseSystemLock runs from the
 * system-lock prompt's open path: it opens the system password screen, then half a second later a
 * tip activity, and isHitToSet91Pass records that this path succeeded.
 */
package com.baidu.passwordlock.notification.view;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.Toast;

import cn.com.nd.wallpaper.R;

import com.baidu.passwordlock.notification.LNotification;
import com.baidu.passwordlock.notification.LPromptNotification;
import com.baidu.screenlock.analytics.AnalyticsManager;
import com.baidu.screenlock.analytics.BaseAnalyticsManager;
import com.baidu.screenlock.core.common.constants.LockCommonGlobal;
import com.baidu.screenlock.core.lock.activity.LockTipOperationActivity;
import com.baidu.screenlock.core.lock.lockcore.manager.SystemTrustManager;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;
import com.baidu.screenlock.lockcore.manager.ReadSystemMemoryManager;
import com.nd.hilauncherdev.kitset.util.LockSystemUtil;

/**
 * Apart from isHitToSet91Pass every member is static and keeps no state, so each call builds a new
 * notification and callback and the caller decides whether to display it.
 */
public class NotificationAlertUtil {
    /**
     * 是否在Hit常识弹窗中 点击了去设置密码
     */
    public static boolean isHitToSet91Pass = false;

    /**
     * Unlike the other two checks this one has no condition and never returns null. Because the
     * show event is submitted on every call, building the card without displaying it still counts
     * as a show.
     */
    public static LPromptNotification checkConsumePowerAlertEnable(Context context, final int count) {
        AnalyticsManager.submitEvent(context, BaseAnalyticsManager.AnalyticsType.Event_1_Tap_Boost_Show);
        // Refreshes the memory figures before AVALIMITMEMORY is read into the text, so the text
        // shows the current value rather than whatever an earlier call left.
        ReadSystemMemoryManager.setData(context);
        LPromptNotification notification = new LPromptNotification();
        notification.id = "checkConsumePowerAlertEnable";
        notification.isOpenPassword = false;
        notification.removable = false;
        notification.layoutType = LayoutType.ConsumePower;
        notification.icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.lock_m_lockgp_zns_rp_with_one_key_clear);
        notification.title = context.getResources().getString(R.string.lockgp_one_tap_clean_consume_power);
        // Both numbers are turned into strings with "" + so they fill the string placeholders in
        // the resources; a count of 5 appears in the button as "5".
        notification.text = context.getResources().getString(R.string.lockgp_one_tap_clean_limit_memory, "" + ReadSystemMemoryManager.AVALIMITMEMORY);
        notification.okText = context.getResources().getString(R.string.lockgp_one_tap_clean_one_tap_clear, "" + count);
        notification.cancelText = context.getResources().getString(R.string.lock_s_bd_l_ges_cancel_btn_text);
        notification.callback = new LNotification.Callback() {

            @Override
            public void open(Context ctx, LNotification lNotification) {
                // Only a broadcast with this action name is sent, through the application context
                // rather than ctx; the cleaning itself is left to whichever receiver listens for
                // it.
                Intent intent = new Intent("ConsumePowerNotificationView");
                LockCommonGlobal.getApplicationContext().sendBroadcast(intent);
                AnalyticsManager.submitEvent(ctx, BaseAnalyticsManager.AnalyticsType.Event_1_Tap_Boost_Click);
            }

            @Override
            public void close(Context ctx, LNotification lNotification) {
                // Cancelling only records the event; unlike the other prompts no flag is changed,
                // so the next call builds the same card again.
                AnalyticsManager.submitEvent(ctx, BaseAnalyticsManager.AnalyticsType.Event_1_Tap_Boost_Cancel);
            }
        };
        return notification;
    }

    /**
     * Returns null unless SystemTrustManager still reports the tip as open, which both buttons
     * below change by calling setHasOpenSystemTrustTips.
     */
    public static LPromptNotification checkSystemRecentsEnable(final Context context) {
        boolean isTips = SystemTrustManager.isOpenSystemTrustTips(context);
        if (isTips) {
            LPromptNotification systemRecentsEnableNotification = new LPromptNotification();
            systemRecentsEnableNotification.id = "checkSystemRecentsEnable";
            systemRecentsEnableNotification.isHideTitle = true;
            systemRecentsEnableNotification.removable = false;
            systemRecentsEnableNotification.layoutType = LayoutType.Button_1;
            systemRecentsEnableNotification.icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.lock_m_zns_rp_with_system_recents_enable);
            systemRecentsEnableNotification.title = context.getResources().getString(R.string.lock_s_settings_msg_systemlock_close_title);
            systemRecentsEnableNotification.text = context.getResources().getString(R.string.lock_s_settings_msg_system_recentsenable_close_desc);
            systemRecentsEnableNotification.cancelText = context.getResources().getString(R.string.lock_s_settings_msg_systemlock_close_btn_cancel);
            systemRecentsEnableNotification.okText = context.getResources().getString(R.string.lock_s_settings_msg_system_recentsenable_btn_open_right_now);
            systemRecentsEnableNotification.callback = new LNotification.Callback() {

                @Override
                public void open(Context ctx, LNotification lNotification) {
                    Intent intent = new Intent();
                    // The activity is addressed by class name inside the calling app's own
                    // package, so this class holds no compile-time reference to it.
                    intent.setClassName("" + ctx.getPackageName(), "com.baidu.screenlock.settings.OpenRecentActivity");
                    LockSystemUtil.startActivitySafely(ctx, intent);
                    // Recorded after the launch attempt; because close does the same, either
                    // answer marks the tip as handled.
                    SystemTrustManager.setHasOpenSystemTrustTips(ctx);
                    AnalyticsManager.submitEvent(ctx, BaseAnalyticsManager.AnalyticsType.Event_Add_TO_System_Trust_List_Dialog_Set);
                }

                @Override
                public void close(Context ctx, LNotification lNotification) {
                    // The toast text is hard-coded here rather than read from resources, unlike
                    // the card's own strings.
                    Toast.makeText(ctx, "\u53ef\u4ee5\u6253\u5f00\u300c\u9501\u5c4f\u8bbe\u7f6e > \u89e3\u51b3\u9501\u5c4f\u5f02\u5e38\u6d88\u5931\u300d\u8bbe\u7f6e", Toast.LENGTH_LONG).show();
                    SystemTrustManager.setHasOpenSystemTrustTips(ctx);
                    AnalyticsManager.submitEvent(ctx, BaseAnalyticsManager.AnalyticsType.Event_Add_TO_System_Trust_List_Dialog_Cancle);
                }
            };
            // The display event is logged when the card is built, not when it is actually shown.
            AnalyticsManager.submitEvent(context, BaseAnalyticsManager.AnalyticsType.Event_Add_TO_System_Trust_List_Dialog_Display);
            return systemRecentsEnableNotification;
        }
        return null;
    }

    /**
     * 判断是否有系统锁屏，有就提示关闭
     */
    public static LPromptNotification checkSystemLockCloseAlertEnable(final Context context) {
        // Both conditions must hold: the stored prompt flag is still set and the user is not
        // marked as a fingerprint user; otherwise null is returned.
        if (SettingsConfig.getInstance(context).isNotificationSystemLockCloseHit() &&
                !SettingsConfig.getInstance(context).isFingerPrintUser()) {
            LPromptNotification systemLockCloseNotification = new LPromptNotification();
            systemLockCloseNotification.id = "checkSystemLockCloseAlertEnable";
            systemLockCloseNotification.isHideTitle = true;
            systemLockCloseNotification.removable = false;
            systemLockCloseNotification.layoutType = LayoutType.Button_1;
            systemLockCloseNotification.icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.lock_m_zns_rp_with_systemlock_close);
            systemLockCloseNotification.title = context.getResources().getString(R.string.lock_s_settings_msg_systemlock_close_title);
            systemLockCloseNotification.text = context.getResources().getString(R.string.lock_s_settings_msg_systemlock_close_desc);
            systemLockCloseNotification.cancelText = context.getResources().getString(R.string.lock_s_settings_msg_systemlock_close_btn_cancel);
            systemLockCloseNotification.okText = context.getResources().getString(R.string.lock_s_settings_msg_systemlock_close_btn_open_right_now);
            systemLockCloseNotification.callback = new LNotification.Callback() {

                @Override
                public void open(Context ctx, LNotification lNotification) {
                    // The try covers only the activity launch and the flag. If it throws,
                    // isHitToSet91Pass stays false, but the prompt flag is still cleared and the
                    // event still logged.
                    try {
                        showHitForCloseSystemLock(ctx);
                        isHitToSet91Pass = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Clearing the flag makes the next call of checkSystemLockCloseAlertEnable
                    // return null, whichever button was pressed.
                    SettingsConfig.getInstance(ctx).setNotificationSystemLockCloseHit(false);
                    AnalyticsManager.submitEvent(ctx, BaseAnalyticsManager.AnalyticsType.Event_Close_System_Psw_Dialog_Set);
                }

                @Override
                public void close(Context ctx, LNotification lNotification) {
                    Toast.makeText(ctx, "\u53ef\u4ee5\u6253\u5f00\u300c\u9501\u5c4f\u8bbe\u7f6e>\u53bb\u9664\u591a\u91cd\u9501\u5c4f\u300d\u4e2d\u89e3\u51b3\u591a\u91cd\u9501\u5c4f\u95ee\u9898", Toast.LENGTH_LONG).show();
                    SettingsConfig.getInstance(ctx).setNotificationSystemLockCloseHit(false);
                    AnalyticsManager.submitEvent(ctx, BaseAnalyticsManager.AnalyticsType.Event_Close_System_Psw_Dialog_Cancle);
                }
            };
            AnalyticsManager.submitEvent(context, BaseAnalyticsManager.AnalyticsType.Event_Close_System_Psw_Dialog_Display);
            return systemLockCloseNotification;
        }
        return null;

    }

    /**
     * The no-argument Handler binds to the calling thread's Looper, so this must run on a thread
     * that has one, such as the main thread; otherwise the constructor throws, which the caller's
     * try/catch absorbs.
     */
    public static void showHitForCloseSystemLock(final Context ctx) {
        LockSystemUtil.startActivitySafely(ctx, new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD));
        Handler tempHandle = new Handler();
        // The 500 ms delay lets the password screen start first, so the tip activity is launched
        // after it.
        tempHandle.postDelayed(new Runnable() {
            public void run() {
                Intent intent = new Intent(ctx, LockTipOperationActivity.class);
                intent.putExtra("MOBILE_PHONE_SYSTEM_TYPE", 800);
                LockSystemUtil.startActivitySafely(ctx, intent);
            }
        }, 500);
    }
}
