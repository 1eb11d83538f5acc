/*
 * Submits the lock UI unlock-action event to HiAnalytics on every call to doAnalytics.
 */
package com.baidu.screenlock.core.common.manager;

import android.content.Context;

import com.baidu.screenlock.analytics.AnalyticsConstant;
import com.baidu.screenlock.analytics.HiAnalytics;

/**
 * 解锁统计
 */
public class UnLockAnalyticsManager {

    /**
     * 每次解锁上报一次解锁动作
     */
    public static void doAnalytics(Context context) {
        HiAnalytics.instance(context).submitEvent(context, AnalyticsConstant.EVENT_EVENT_LOCKUI_UNLOCK_ACTION);
    }
}
