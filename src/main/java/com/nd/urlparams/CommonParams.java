/*
 * Appends a fixed set of device query parameters, read from DeviceInfo's static fields, to a
 * UrlBuilder, and offers connectivity checks. addCommonParams writes each key, with an optional
 * prefix, through addParam, which overwrites earlier values. updateCommonParams mostly uses
 * replaceParam, so it changes only keys already present. UrlBuilder.toString and buildWithParams
 * call addCommonParams, so each built URL carries whatever DeviceInfo holds at that moment.
 */
package com.nd.urlparams;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.nd.deviceinfo.DeviceInfo;
import com.nd.calendar.util.DateUtils;
import com.pandahome.AppConfig;

import java.net.URLEncoder;

public class CommonParams {

    /** 当前代码生成服务端所期望的协议版本 */
    public static final String SERVER_PROTOCOL_VER = "6";
    /** web-ua 参数 */
    public static final String WEB_USERAGENT = "web-ua";

    public static final int URL_HIJACKING = 520103;
    /** 反劫持成功 */
    public static final int URL_ANTIHIJACKING_SUC = 520104;
    /** 反劫持失败 */
    public static final int URL_ANTIHIJACKING_FAIL = 520105;

    public static int codeOk = 200;
    public static int codeBadRequest = 400;
    public static int codeServerError = 500;

    private Context appContext = null;
    public static boolean debug = false;

    private static String channel = "";

    /**
     * Keeps the application context instead of the given one. A null argument stores null.
     */
    public CommonParams(Context context) {
        this.appContext = context != null ? context.getApplicationContext() : null;
    }


    /**
     * 网络是否可用
     *
     * @return
     */
    public static boolean isNetworkAvailable(Context context) {
        // True when at least one network reports CONNECTED.
        return getActiveNetworkType(context) != null;
    }

    /**
     * 获得当前活动的网络类型
     *
     * @return
     */
    public static String getActiveNetworkType(Context context) {
        // Stays null when no network is connected or when the lookup fails, which makes
        // isNetworkAvailable false.
        String typeName = null;

        try {
            final Context ctx = DateUtils.getAppContext(context);
            final ConnectivityManager connMgr = (ConnectivityManager) ctx
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            if (connMgr != null) {
                NetworkInfo[] networkInfos = connMgr.getAllNetworkInfo();
                if (networkInfos != null) {
                    // The loop has no break, so when several networks are connected, the type name
                    // of the last connected entry is returned.
                    for (int i = 0; i < networkInfos.length; i++) {
                        if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED)
                            typeName = networkInfos[i].getTypeName();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        }

        return typeName;
    }

    /** 在url中附加通用的http访问参数 */
    public static void addCommonParams(UrlBuilder url) {
        // An empty prefix gives bare keys such as "mt".
        addCommonParams(url, "");
    }

    /** 在url中附加通用的http访问参数,prefix为参数前缀 */
    public static void addCommonParams(UrlBuilder url, String prefix) {
        // A null prefix counts as empty. A prefix "x_" gives keys such as "x_mt" and "x_sv".
        if (prefix == null) {
            prefix = "";
        }
        url.addParam(prefix + "mt", DeviceInfo.mt);
        url.addParam(prefix + "sv", DeviceInfo.softVersion);
        url.addParam(prefix + "imei", DeviceInfo.imei);
        url.addParam(prefix + "pid", AppConfig.getPid());
        url.addParam(prefix + "osv", DeviceInfo.osVersion);
        // UrlBuilder never encodes values, so the model is encoded here. brand is already encoded
        // by DeviceInfo.load.
        url.addParam(prefix + "dm", URLEncoder.encode(DeviceInfo.deviceModel));
        url.addParam(prefix + "nt", DeviceInfo.netType);
        url.addParam(prefix + "CUID", DeviceInfo.cuid);
        url.addParam(prefix + "vercode", DeviceInfo.versionCode);
        // For example, a screen size of {1080, 1920} gives "1080x1920".
        url.addParam(prefix + "pixel", DeviceInfo.screenSize[0] + "x" + DeviceInfo.screenSize[1]);
        url.addParam(prefix + "o1", DeviceInfo.encryptedId);
        url.addParam(prefix + "androidid", DeviceInfo.androidId);
        // Reads this class's own private channel field, not DeviceInfo.channel; "chl" is sent only
        // when that field is non-empty.
        if (channel != null && channel.length() > 0) {
            url.addParam(prefix + "chl", URLEncoder.encode(channel));
        }
        url.addParam(prefix + "brand", DeviceInfo.brand);
        url.addParam(prefix + "mac", DeviceInfo.macAddress);
        url.addParam(prefix + "density", DeviceInfo.densityText);
        // addParam drops null values, so any key whose DeviceInfo field is still null is left out.
        // For example, operator is null when the channel has five or fewer characters.
        url.addParam(prefix + "operator", DeviceInfo.operator);
        url.addParam(prefix + "installDate", DeviceInfo.installDate);
        // Only sent when non-empty; updateCommonParams never touches this key.
        if (!TextUtils.isEmpty(DeviceInfo.wxMini)) {
            url.addParam(prefix + "wxMini", DeviceInfo.wxMini);
        }
    }

    /**
     * Refreshes values after DeviceInfo changes. Keys absent from the URL stay absent, except the
     * five set through addParam below.
     */
    public static void updateCommonParams(UrlBuilder url, String prefix) {
        if (prefix == null) {
            prefix = "";
        }
        url.replaceParam(prefix + "mt", DeviceInfo.mt);
        url.replaceParam(prefix + "sv", DeviceInfo.softVersion);
        url.replaceParam(prefix + "imei", DeviceInfo.imei);
        url.replaceParam(prefix + "pid", AppConfig.getPid());
        url.replaceParam(prefix + "osv", DeviceInfo.osVersion);
        url.replaceParam(prefix + "dm", URLEncoder.encode(DeviceInfo.deviceModel));
        url.replaceParam(prefix + "nt", DeviceInfo.netType);
        url.replaceParam(prefix + "CUID", DeviceInfo.cuid);
        url.replaceParam(prefix + "brand", DeviceInfo.brand);
        url.replaceParam(prefix + "mac", DeviceInfo.macAddress);
        url.replaceParam(prefix + "density", DeviceInfo.densityText);
        url.replaceParam(prefix + "operator", DeviceInfo.operator);
        // These use addParam, so they are inserted even when missing. A new key is placed at the
        // end of the query, because the map keeps insertion order.
        url.addParam(prefix + "vercode", DeviceInfo.versionCode);
        url.addParam(prefix + "pixel", DeviceInfo.screenSize[0] + "x" + DeviceInfo.screenSize[1]);
        url.addParam(prefix + "o1", DeviceInfo.encryptedId);
        url.addParam(prefix + "androidid", DeviceInfo.androidId);
        if (channel != null && channel.length() > 0) {
            url.replaceParam(prefix + "chl", URLEncoder.encode(channel));
        }
        url.addParam(prefix + "installDate", DeviceInfo.installDate);
    }
}
