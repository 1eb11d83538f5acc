/*
 * Holds process-wide analytics settings as mutable static fields. The SDK version and endpoint
 * strings are fixed. The context, app id, key and channel are empty until
 * LockNdAnalytics.initialize fills them in, and other classes read them after that.
 */
package com.baidu.screenlock.lockanalytics;

import android.content.Context;

public class Constant {

    /** SDK版本号 */
    public static final String sVersion = "V2.4";

    /** 应用启动地址url */
    public static final String Startup_Url = "http://startup.analytics.example/api2.ashx";
    /** 应用事件上传地址url */
    public static final String ReportBufferData_Url = "http://report.analytics.example/api2.ashx";

    /** context */
    public static Context appContext = null;

    /** client id */
    public static int appId = 0;
    /**
     * Null until initialize assigns it.
     */
    public static String appKey;

    /** User Identifier */
    public static String uid = null;

    /** 连续会话间隔时长 */
    public static long continueSessionMills = 30 * 1000L;

    /** 启动类事件是否每天只上报一次 */
    public static boolean reportStartupOnlyOnceADay = false;
    
    /** 应用的发布渠道 */
    public static String channel = "";
    
    /** 自定义参数 */
    public static CustomParamBuilder customParamBuilder = new CustomParamBuilder();
    
    /** 是否以开启异常收集*/
    public static boolean gatherException = true;
    
}
