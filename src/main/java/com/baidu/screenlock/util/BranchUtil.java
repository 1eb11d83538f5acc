/*
 * Keeps the branch and channel passed at startup and uses them to start analytics, then records an
 * app-start event and, when a system screen password is set, a second event. registerBranch should
 * run before setupAnalytics, because the channel is read when analytics is initialized and is an
 * empty string until it is registered.
 */
package com.baidu.screenlock.util;

import android.content.Context;

import com.baidu.screenlock.LockAPI;
import com.baidu.screenlock.lockanalytics.LockNdAnalytics;
import com.baidu.screenlock.lockanalytics.LockNdAnalyticsConstant;
import com.baidu.screenlock.lockcore.service.LockerMgr;

public class BranchUtil {
    private static String branchName = "";

    private static String channelName = "";

    public static void registerBranch(String branch, String channel) {
        branchName = branch;
        channelName = channel;
    }

    public static void setupAnalytics(Context context) {
        try {
            // For the one fixed package that isSEM matches, a fixed channel string replaces the
            // registered channel.
            if (isSEM(context)) {
                LockNdAnalytics.initialize(context, 0, "YOUR_APP_KEY", "x48JOlp49j37IOj4lMY63vedCkRpweab");
            } else {
                LockNdAnalytics.initialize(context, 0, "YOUR_APP_KEY", channelName);
            }
            LockNdAnalytics.onEvent(context, LockNdAnalyticsConstant.SubmitType.EVENT_APP_START, LockAPI.getLockCfgPackageName(context));
            if (LockerMgr.isAndroidSystemPwd(context)) {
                LockNdAnalytics.onEvent(context, LockNdAnalyticsConstant.SubmitType.EVENT_HAS_SYSTEM_PSW, LockAPI.getLockCfgPackageName(context));

            }
        } catch (Exception e) {
            // Any failure during setup is printed and not rethrown to the caller.
            e.printStackTrace();
        }
    }

    public static boolean isSEM(Context content) {
        if (content != null) {
            return "com.nd.android.pandahome2".equals(content.getPackageName());
        }
        return false;
    }

}
