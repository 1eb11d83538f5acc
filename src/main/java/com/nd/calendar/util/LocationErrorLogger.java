/*
 * Writes location-failure reports to the Android error log under one tag. Each public method
 * passes a fixed stage label, or for city lookups a tab-separated dump of a LocationInfo, to one
 * private builder. That builder adds the current permission, GPS provider, network provider and
 * network state. The environment checks run when the report is logged, through the shared
 * application context, so they show the state at logging time.
 */
package com.nd.calendar.util;

import android.text.TextUtils;
import android.util.Log;

import com.ralrazo.location.provider.SystemLocator;
import com.dalneno.corelib.app.AppContext;

/**
 * 定位流程异常日志类
 */
public class LocationErrorLogger {

    /**
     * Tag used for every report, so one log filter shows them all.
     */
    private static final String TAG = "QZS";

    /**
     * Builds a brace-delimited, multi-line block and logs it at error level. Each status line
     * calls LocationUtils or NetworkUtils afresh with AppContext.getContext().
     */
    private static void logLocationError(String stage, Exception e) {
        // A null or empty stage skips logging entirely, including the status queries.
        if (!TextUtils.isEmpty(stage)) {
            String logInfo = "{\n" +
                    "\tExceptionStep:" + stage + "\n" +
                    "\tPermission:" + LocationUtils.hasLocationPermission(AppContext.getContext()) + "\n" +
                    "\tGPS State:" + LocationUtils.isGpsEnabled(AppContext.getContext()) + "\n" +
                    "\tAGPS State:" + LocationUtils.isNetworkProviderEnabled(AppContext.getContext()) + "\n" +
                    "\tNetwork State:" + NetworkUtils.getNetworkStateName(NetworkUtils.getNetworkState()) + "\n" +
                    "}";
            Log.e(TAG, "Location Exception: \n" + logInfo);
        }
    }

    /**
     * Overload for failures that carry no exception.
     */
    private static void logLocationError(String stage) {
        logLocationError(stage, null);
    }

    /**
     * 百度定位结果为空
     */
    public static void logBaiduReceiveNull() {
        // Each label below differs from every other, and the label is the only part that tells
        // these simple reports apart in the log.
        logLocationError("baiduLocationReceiveNull");
    }

    /**
     * 百度定位异常
     */
    public static void logBaiduException(Exception e) {
        logLocationError("baiduLocationException", e);
    }

    /**
     * 百度定位结果无效
     */
    public static void logBaiduInvalidResult() {
        logLocationError("baiduLocationInvalidResult");
    }

    /**
     * 百度定位超时
     */
    public static void logBaiduTimeout() {
        logLocationError("baiduLocationTimeout");
    }

    /**
     * 百度定位其他错误
     */
    public static void logBaiduOtherError() {
        logLocationError("baiduLocationOtherError");
    }

    /**
     * android 定位不可用
     */
    public static void logAndroidUnavailable() {
        logLocationError("androidLocationUnavailable");
    }

    /**
     * android 定位异常
     */
    public static void logAndroidException(Exception e) {
        logLocationError("androidLocationException", e);
    }

    /**
     * android 定位管理器接收结果发生异常
     */
    public static void logAndroidReceiveException(Exception e) {
        logLocationError("androidLocationReveiveException", e);
    }

    /**
     * android NETWORK定位得不到数据
     */
    public static void logNetworkInvalidResult() {
        logLocationError("androidNetworkInvalidResult");
    }

    /**
     * android GPS 得不到数据
     */
    public static void logGpsInvalidResult() {
        logLocationError("androidGPSInvalidResult");
    }

    /**
     * The next three cover a timer, GPS or network path that produced no location. Their labels
     * appear after ExceptionStep.
     */
    public static void logTimerNullResult() {
        logLocationError("androidTimerNullResult");
    }

    public static void logGpsNullResult() {
        logLocationError("androidGPSNullResult");
    }

    public static void logNetworkNullResult() {
        logLocationError("androidNetworkNullResult");
    }

    /**
     * 城市定位接口 得到的值为空
     */
    public static void logCityLocationEmpty(SystemLocator.LocationInfo locationInfo) {
        // The whole field dump becomes the stage label and appears after ExceptionStep.
        // subDistrict is printed under the key poi, and null fields print as "null". A null
        // locationInfo throws here, before anything is logged.
        StringBuilder logInfoBuilder = new StringBuilder();
        logInfoBuilder.append("cityLocationEmptyData latitude:")
                .append(locationInfo.latitude).append("\t")
                .append("longitude:").append(locationInfo.longitude).append("\t")
                .append("province:").append(locationInfo.province).append("\t")
                .append("city:").append(locationInfo.city).append("\t")
                .append("district:").append(locationInfo.district).append("\t")
                .append("address:").append(locationInfo.address).append("\t")
                .append("poi:").append(locationInfo.subDistrict).append("\t")
                .append("locationWhere:").append(locationInfo.locationWhere);

        logLocationError(logInfoBuilder.toString());
    }

    /**
     * 城市定位接口错误
     */
    public static void logCityLocationInterfaceError(SystemLocator.LocationInfo locationInfo) {
        // Same layout as the empty-data report; only the leading tag differs, which lets log
        // searches tell them apart.
        StringBuilder logInfoBuilder = new StringBuilder();
        logInfoBuilder.append("cityLocationInterfaceError latitude:")
                .append(locationInfo.latitude).append("\t")
                .append("longitude:").append(locationInfo.longitude).append("\t")
                .append("province:").append(locationInfo.province).append("\t")
                .append("city:").append(locationInfo.city).append("\t")
                .append("district:").append(locationInfo.district).append("\t")
                .append("address:").append(locationInfo.address).append("\t")
                .append("poi:").append(locationInfo.subDistrict).append("\t")
                .append("locationWhere:").append(locationInfo.locationWhere);

        logLocationError(logInfoBuilder.toString());
    }

    /**
     * 城市定位参数错误
     */
    public static void logCityLocationParamError() {
        // Plain labels with no location fields attached.
        logLocationError("cityLocationParamError");
    }

    /**
     * 城市定位调用异常
     */
    public static void logCityLocationCallException() {
        logLocationError("cityLocationCallException");
    }
}
