/*
 * Static facade over a single NdAnalyticsImpl. initialize creates it once and stores the app
 * settings in Constant, and then startup and the onEvent overloads forward to it. initialize must
 * run first, or the int-id onEvent overloads throw NullPointerException. startup and the
 * SubmitType overload instead catch and print any exception rather than propagating it.
 */
package com.baidu.screenlock.lockanalytics;

import android.content.Context;

import com.nd.hilauncherdev.kitset.util.LockTelephoneTool;

import java.util.Map;

/***
 * 重新封装的ND数据统计
 * 
 */
public final class LockNdAnalytics {
    private static NdAnalyticsImpl sAnalytics;
    /**
     * Holds the time of the last successful startup post in memory only. It resets to 0 in each
     * new process, so the first startup call there passes the interval check.
     */
    private static long START_UP_TIME = 0L;
    public static long UP_LOAD_TIME = 0L;
    /**
     * 1000 * 60 * 60 * 4 = 14,400,000 ms, which is 4 hours.
     */
    private static final long START_UP_TIME_SPACE = 1000 * 60 * 60 * 4L;
    public static final long UP_LOAD_TIME_SPACE = 1000 * 60 * 60 * 4L;
    private LockNdAnalytics() {
    }

    /***
     * 初始化
     * 
     * @param context
     * @param appId
     * @param appKey
     * @param channel
     */
    public static void initialize(Context context, int appId, String appKey, String channel) {
        if (context == null) {
            throw new NullPointerException("9Analytics : Null context");
        }
        // Stores the application context rather than the one passed in, such as an Activity.
        Constant.appContext = context.getApplicationContext();

        // appId, appKey and channel are stored only on the first call. Later calls refresh
        // appContext and run init again but keep the first settings.
        if (sAnalytics == null) {
            sAnalytics = new NdAnalyticsImpl();
            Constant.appId = appId;
            Constant.appKey = appKey;
            Constant.channel = channel;
        }
        sAnalytics.init();
    }

    private static void paramVerify(Context context) {
        if (sAnalytics == null) {
            throw new NullPointerException("9Analytics : hasn't been initialized.");
        }
        if (context == null) {
            throw new NullPointerException("9Analytics : Null context");
        }
    }

    /***
     * 启动数据，有网络且距上次上报满4小时才上报
     */
    public static void startup(Context context) {
        try {
            // The network is checked before the interval, so calls made while offline never use up
            // the 4-hour window.
            if (!LockTelephoneTool.isNetworkAvailable(context)) {
                return;
            }

            long now = System.currentTimeMillis();
            // Example: with the last post at 10:00, a call at 13:59 is under 14,400,000 ms and
            // returns, while a call at 14:00 passes.
            if (now - START_UP_TIME < START_UP_TIME_SPACE) {
                return;
            }
            paramVerify(context);
            sAnalytics.postIntervalActivity(context);

            // Set only after postIntervalActivity returns without throwing, so a failed attempt
            // can retry on the next call.
            START_UP_TIME = now;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 事件数据
     * 
     * @param context
     */
    public static void onEvent(Context context, LockNdAnalyticsConstant.SubmitType type, String label) {
        try {
            // Null types and None (id 0) are dropped without posting anything.
            if (type == null || type == LockNdAnalyticsConstant.SubmitType.None) {
                return;
            }

            // A non-null label overrides type.label. Every SubmitType here is built with a null
            // label, so passing a null label sends null.
            String submitTitle = type.label;
            if (label != null) {
                submitTitle = label;
            }
            onEvent(context, type.id, submitTitle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These overloads always pass 0 as the module id.
     */
    public static void onEvent(Context context, int id) {
        paramVerify(context);
        sAnalytics.postEvent(context, 0, id, null, null, null);
    }

    public static void onEvent(Context context, int id, String label) {
        paramVerify(context);
        sAnalytics.postEvent(context, 0, id, label, null, null);
    }

    public static void onEvent(Context context, int id, String label, Map<String, String> map, String extra) {
        paramVerify(context);
        sAnalytics.postEvent(context, 0, id, label, map, extra);
    }

}
