/*
 * Builds and sends the app's HTTP requests: it downloads files and text from URLs, assembles query
 * strings and header-style parameter maps, and encodes values for them. URL builders append
 * name=value pairs through appendAttrValue, which never overwrites a parameter already in the URL.
 * The map builders (addGlobalRequestValue, addGlobalRequestIntegralValue,
 * addGlobalRequestValueForCrashReport) share the static device caches SupPhone, SupFirm, IMEI,
 * IMSI, CUID and CHANNEL_ID. Whichever builder runs first fills those caches. Each builder then
 * signs its fields with an MD5 hex digest. addGlobalWebViewValue packs device parameters into one
 * encrypted, hex-encoded "adparams" value.
 */
package com.baidu.screenlock.core.common.net;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.baidu.screenlock.LockAPI;
import com.baidu.screenlock.core.common.constants.CommonConstants;
import com.baidu.screenlock.core.common.util.DigestUtils;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;
import com.baidu.screenlock.core.lock.utils.ChannelUtil;
import com.baidu.screenlock.core.personal.LockLoginManager;
import com.baidu.screenlock.core.theme.util.ThemeLibUtil;
import com.baidu.screenlock.lockcore.service.LockerMgr;
import com.nd.hilauncherdev.kitset.util.LockFileUtil;
import com.nd.hilauncherdev.kitset.util.LockScreenUtil;
import com.nd.hilauncherdev.kitset.util.LockStringUtil;
import com.nd.hilauncherdev.kitset.util.LockSystemVal;
import com.nd.hilauncherdev.kitset.util.LockTelephoneUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.zip.GZIPInputStream;

public class CommonNetOptManager {
    /** 数据返回CODE标识 **/
    public static final String RESULT_CODE = "ResultCode";

    /** 数据返回信息标识 **/
    public static final String RESULT_MESSAGE = "ResultMessage";

    /**
     * Map key written by addGlobalRequestIntegralValue only when encryption is requested; its
     * value is then INTEGRAL_BODYENCRYPTTYPE.
     */
    public static final String BODY_ENCRYPT_TYPE = "BodyEncryptType";

    public static final int RID_LOCK = 80001;// lock=锁屏

    public static final int RID_LIVEWALLPAPER = 5;// lwp=动态壁纸

    public static final String TAG = "NetOptCommonApi";

    /**
     * Connect timeout in milliseconds, applied only to image downloads in downloadImageByURL.
     */
    public static final int SOCKET_TIME_OUT = 10000;

    public static final String CHARSET_UTF_8 = "UTF-8";

    /**
     * Secret suffix appended as the last piece of the signed string in addGlobalRequestValue(map)
     * and addGlobalRequestValueForCrashReport, so the Sign digest depends on it.
     */
    public static final String REQUEST_KEY = "REQUEST_KEY_PLACEHOLDER";

    public static final int MAX_REQUEST_RETRY_COUNTS = 1;

    public static final int RETRY_SLEEP_TIME = 2000; // 重试前休眠2秒

    public static final String THEME_GET_DATA_LIST = "android/getdata.aspx";

    public static final String POST = "POST";

    public static final String DivideVersion = "10.17";

    /**
     * Runs during class initialization, which works because CHARSET_UTF_8 is a compile-time
     * constant. Every character of "1.0" is in the 0–255 range, so the value stays "1.0".
     */
    public static final String ProtocolVersion = utf8URLencode("1.0");

    /**
     * Not final: getPID returns whatever value this holds at call time, so reassigning it changes
     * the PID of every later request.
     */
    public static String PID_THEME = "6";

    public static final String MT = "4";

    public static final String GET = "GET";

    public static final int CONNECTION_TIME_OUT = 10 * 1000;

    public static final String PARM_ACTION = "action";

    public static final String PARM_ACTION_APPPLUG_VALUE = "4";

    public static String LAUNCHER_DOWN_URL =
            "http://res.download.example/ops/com.nd.android.pandahome2_1010311l.apk";

    // 是否静默更新启动器
    public static boolean IS_WIFI_AUTODOWN_LAUNCHER = false;

    /**
     * Connect timeout in milliseconds used by getURLContent.
     */
    public static final int CONNECTION_TIMEOUT = 10 * 1000;

    /**
     * Always prefixes the fixed theme host, even if the argument is already an absolute URL, so
     * callers must pass a relative path.
     */
    public static String checkValidUrlForTheme(String url) {
        return "http://theme.server.example/" + url;
    }

    /**
     * 从URL下载图片
     */
    public static boolean downloadImageByURL(String path, String filename) {
        return downloadImageByURL(path, filename, false);
    }

    /**
     * Returns true when the file already existed or was fully written. It returns false on any
     * exception, after removing the file.
     */
    public static boolean downloadImageByURL(String path, String filename, boolean isReDown) {
        InputStream is = null;
        File file = null;
        OutputStream output = null;
        boolean result = false;
        try {
            file = new File(filename);
            // 覆盖旧的图片重新下载
            if (isReDown && file.exists()) {
                file.delete();
            }
            // An existing file is treated as done without any network access, unless isReDown
            // removed it above.
            if (file.exists() == false) {
                URL url = new URL(path);
                URLConnection conn = url.openConnection();
                conn.setConnectTimeout(SOCKET_TIME_OUT);
                conn.setRequestProperty(
                        "User-Agent",
                        "Mozilla/5.0 (Windows; U; Windows NT" + " 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6");
                is = conn.getInputStream();
                // Gzip content is wrapped in GZIPInputStream so the file holds decompressed bytes
                // rather than the raw transfer.
                if (conn.getContentEncoding() != null
                        && conn.getContentEncoding().equalsIgnoreCase("gzip")) {
                    is = new GZIPInputStream(conn.getInputStream());
                }

                byte[] bs = new byte[1024];
                int len;
                output = new FileOutputStream(file);
                while ((len = is.read(bs)) != -1) {
                    output.write(bs, 0, len);
                }
            }
            // Also reached when the download was skipped because the file existed, so true does
            // not mean network data was fetched.
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            // Removes a partially written file, because a later call without isReDown would
            // otherwise see it and treat it as a finished download.
            if (file != null && file.exists()) {
                LockFileUtil.delFile(file.getAbsolutePath());
            }
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * URL转换成路径
     */
    public static String url2path(String url, String dir) {
        if (url == null) {
            url = "";
        }
        // No separator is inserted, so dir must already end with one. A null or empty url yields
        // just dir, because getMd5FileName returns "" for it.
        return dir + getMd5FileName(url);
    }

    /**
     * 利用 md5算法获得文件名称
     */
    private static String getMd5FileName(String md5) {
        // Empty input returns "" rather than the MD5 of an empty string.
        if (md5 != null && !"".equals(md5)) {
            return "" + CommonConstants.calculateMd5(md5);
        }
        return "";
    }

    /**
     * 通过URL获取内容
     */
    public static String getURLContent(String url) {
        return getURLContent(url, "utf-8");
    }

    /**
     * 通过URL获取内容
     */
    public static String getURLContent(String url, String encoding) {
        InputStream is = null;
        try {
            URL connectionUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) connectionUrl.openConnection();
            conn.setConnectTimeout(CommonNetOptManager.CONNECTION_TIMEOUT);

            is = conn.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, encoding));
            StringBuffer sb = new StringBuffer();
            String line = null;
            // readLine strips line terminators and nothing re-adds them, so a multi-line response
            // comes back as one joined string.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            return sb.toString();
        } catch (Exception e) {
            Log.d(CommonNetOptManager.TAG, "getURLContent:" + url);
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Any failure (bad URL, connect timeout, read error, unsupported encoding) ends here with
        // null, so callers must check for null.
        return null;
    }

    public static String encodeAttrValue(String attrValue) {
        String string = "";
        try {
            // Concatenating with "" turns a null argument into the text "null" instead of
            // throwing.
            String tmp = "" + attrValue;
            string = URLEncoder.encode(tmp, CHARSET_UTF_8);
            // Example: "a b+c" encodes to "a+b%2Bc", and the replacement gives "a%20b%2Bc". A
            // literal plus is already %2B, so only encoded spaces change.
            string = string.replaceAll("\\+", "%20"); // URLEncoder把空格转成“+”，需要替换成“%20”
        } catch (Exception e) {
            e.printStackTrace();
        }
        return string;
    }

    /**
     * 参数值拼接到参数名称上
     * 
     * @param url
     * @param attrName
     * @param attrValue
     */
    public static void appendAttrValue(StringBuffer url, String attrName, String... attrValue) {
        // Matches the name only right after "?" or "&" and followed by "=", so a parameter whose
        // name merely ends with attrName is not counted as a duplicate.
        int indexFlag = url.indexOf("?" + attrName + "=");
        int indexFlag2 = url.indexOf("&" + attrName + "=");
        if (indexFlag != -1 || indexFlag2 != -1) {
            // 如果url中已经包含了attrName对应的值，就不要重新拼接了
            return;
        }
        // The duplicate check runs once, before the loop, so several values produce repeated
        // pairs. Example: ("tag", "a", "b") on "x" gives "x?tag=a&tag=b". Values are appended as
        // given, without encoding.
        for (String tattrVal : attrValue) {
            // The first pair gets "?" and later pairs get "&". Example: on an empty buffer, "mt"
            // then "nt" gives "?mt=4&nt=1".
            if (url.indexOf("?") == -1) {
                url.append("?");
            } else {
                url.append("&");
            }
            url.append(attrName);
            url.append("=");
            url.append(tattrVal);
        }
    }

    /**
     * 添加网络请求全局变量
     * 
     * @param context
     * @param url
     */
    public static void addGlobalRequestValue(Context context, StringBuffer url) {
        // Does nothing on null input. Parameters already in the URL keep their values, because
        // appendAttrValue skips names it finds.
        if (url == null || context == null) {
            return;
        }
        // Null IMSI or IMEI is replaced by "91" so the parameter is still sent.
        String imsi = LockTelephoneUtil.getIMSI(context);
        if (imsi == null) {
            imsi = "91";
        }
        String imei = LockTelephoneUtil.getIMEI(context);
        if (imei == null) {
            imei = "91";
        }
        appendAttrValue(url, "mt", CommonNetOptManager.MT);
        appendAttrValue(url, "tfv", "40000");
        appendAttrValue(url, "imei", imei);
        appendAttrValue(url, "imsi", imsi);
        appendAttrValue(url, "Pid", getPID(context));
        appendAttrValue(url, "DivideVersion", DivideVersion); // 拆分安装检测升级的版本
        appendAttrValue(url, "supfirm", LockTelephoneUtil.getFirmWareVersion());
        appendAttrValue(url, "nt", LockTelephoneUtil.getNT(context));
        // placeid is a mutable static, so this sends its current value (919115 unless reassigned).
        appendAttrValue(url, "placeid", "" + placeid);
    }

    /**
     * 添加网络请求全局变量——提供给下载今日新主题 以及 回调服务器回传构建好的url
     * 
     * @param context
     * @param url
     */
    public static void addGlobalRequestValueForDownTheme(Context context, StringBuffer url) {
        // Same parameters and order as addGlobalRequestValue(Context, StringBuffer). The only
        // difference is that DivideVersion is the fixed "5.5" instead of the class constant.
        if (url == null || context == null) {
            return;
        }
        String imsi = LockTelephoneUtil.getIMSI(context);
        if (imsi == null) {
            imsi = "91";
        }
        String imei = LockTelephoneUtil.getIMEI(context);
        if (imei == null) {
            imei = "91";
        }
        appendAttrValue(url, "mt", CommonNetOptManager.MT);
        appendAttrValue(url, "tfv", "40000");
        appendAttrValue(url, "imei", imei);
        appendAttrValue(url, "imsi", imsi);
        appendAttrValue(url, "Pid", getPID(context));
        appendAttrValue(url, "DivideVersion", "5.5");
        appendAttrValue(url, "supfirm", LockTelephoneUtil.getFirmWareVersion());
        appendAttrValue(url, "nt", LockTelephoneUtil.getNT(context));
        appendAttrValue(url, "placeid", "" + placeid);
    }

    /**
     * Unlike URLEncoder, this leaves every character up to 255 as is, including spaces, "&" and
     * "=". It percent-encodes only the UTF-8 bytes of characters above 255.
     */
    public static String utf8URLencode(String text) {
        StringBuffer result = new StringBuffer();
        if (text == null) {
            return result.toString();
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= 0 && c <= 255) {
                result.append(c);
            } else {
                // If getBytes throws, the empty array means that character is dropped from the
                // output.
                byte[] b = new byte[0];
                try {
                    b = Character.toString(c).getBytes(CHARSET_UTF_8);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                for (int j = 0; j < b.length; j++) {
                    // Java bytes are signed, so values of 0x80 and above read as negative. Adding
                    // 256 restores 0–255. Example: '中' is E4 B8 AD in UTF-8; the first byte reads
                    // as -28, and -28 + 256 = 228, giving "%E4". The full result is "%E4%B8%AD".
                    int k = b[j];
                    if (k < 0) {
                        k += 256;
                    }
                    // Multi-byte UTF-8 bytes are all at least 0x80, so toHexString always gives
                    // two digits here and no zero padding is needed.
                    result.append("%" + Integer.toHexString(k).toUpperCase());
                }
            }
        }
        return result.toString();
    }

    /**
     * The context is not used; the result is always the current PID_THEME.
     */
    public static String getPID(Context mContext) {
        return PID_THEME;

    }

    public static String getThemeActionUrl(int tid) {
        return "http://theme.server.example/action.ashx/ThemeAction/" + tid;
    }

    public static String getOtherActionUrl(int filterid) {
        return "http://theme.server.example/action.ashx/otheraction/" + filterid;
    }

    // 设备信息缓存，首次使用时填充
    public static String SupPhone = null;

    /**
     * Cached on first use, like the other device fields below, and encoded through
     * ThemeHttpCommon.utf8URLencode. It also feeds the "osv" WebView parameter.
     */
    public static String SupFirm = null;

    public static String IMEI = null;

    /**
     * Cached by the plain and crash-report map builders, but re-read on every call to
     * addGlobalRequestIntegralValue.
     */
    public static String IMSI = null;

    /**
     * Never read from the device here: the builders set it to "91" when it is null.
     */
    public static String CUID = null;

    /**
     * Falls back to "91" when the channel lookup returns an empty value. Once set, it is not
     * looked up again.
     */
    public static String CHANNEL_ID = null;

    public static int placeid = 919115;

    /**
     * Value of BodyEncryptType when addGlobalRequestIntegralValue is asked to encrypt.
     */
    public static final int INTEGRAL_BODYENCRYPTTYPE = 2;

    public static final int NORMAL_BODYENCRYPTTYPE = 0;

    public static void addGlobalRequestIntegralValue(HashMap<String, String> dataMap,
            Context context, String requestBody, String pid) {
        addGlobalRequestIntegralValue(dataMap, context, requestBody, pid, true);
    }

    /**
     * isEncrpty selects ProtocolVersion "3.0" and adds BodyEncryptType, or selects "5.0" and omits
     * it. The chosen version is both sent and signed. Exceptions are swallowed, so entries put
     * before a failure stay in the map.
     */
    public static void addGlobalRequestIntegralValue(HashMap<String, String> dataMap,
            Context context, String requestBody, String pid, boolean isEncrpty) {
        if (dataMap == null) {
            return;
        }
        try {
            if (requestBody == null) {
                requestBody = "";
            }
            String protocolVersion = "3.0";
            if (isEncrpty == false) {
                protocolVersion = "5.0";
            }
            // Each cache is filled only while null, so the first successful call fixes these
            // values for the rest of the process.
            if (SupPhone == null) {
                SupPhone = ThemeHttpCommon.utf8URLencode(Build.MODEL);
            }
            if (SupFirm == null) {
                SupFirm = ThemeHttpCommon.utf8URLencode(Build.VERSION.RELEASE);
            }
            if (IMEI == null) {
                IMEI = ThemeHttpCommon.utf8URLencode(ThemeLibUtil.getIMEI(context));
            }
            // Unlike the other builders, this refreshes the cached IMSI on every call, which also
            // changes what later plain and crash-report requests send.
            IMSI = ThemeHttpCommon.utf8URLencode(ThemeLibUtil.getIMSI(context));
            if (CUID == null && LockStringUtil.isEmpty(CUID)) {
                CUID = "91";
            }
            if (CHANNEL_ID == null) {
                CHANNEL_ID = ChannelUtil.getChannelId(context);
                if (LockStringUtil.isEmpty(CHANNEL_ID)) {
                    CHANNEL_ID = "91";
                }
            }

            // Concatenating with "" turns a null session id into the text "null", and that text is
            // both sent and signed.
            String session = "" + LockLoginManager.getSessionId();

            dataMap.put("PID", pid);
            dataMap.put("MT", CommonNetOptManager.MT);
            dataMap.put("DivideVersion", CommonNetOptManager.DivideVersion);
            dataMap.put("SupPhone", SupPhone);
            dataMap.put("SupFirm", SupFirm);
            dataMap.put("IMEI", IMEI);
            dataMap.put("IMSI", IMSI);
            dataMap.put("SessionId", session);
            dataMap.put("CUID", CUID + "");
            if (isEncrpty) {
                dataMap.put(BODY_ENCRYPT_TYPE, INTEGRAL_BODYENCRYPTTYPE + ""); // 积分中心加密类型
            }
            dataMap.put("ProtocolVersion", protocolVersion);
            // The digest covers the fields in exactly this order, with the session and protocol
            // version and then the body last. Reordering, re-encoding or adding a field changes
            // the Sign value.
            dataMap.put(
                    "Sign",
                    DigestUtils.md5Hex(pid + CommonNetOptManager.MT
                            + CommonNetOptManager.DivideVersion + SupPhone + SupFirm + IMEI + IMSI
                            + session + CUID + protocolVersion + requestBody
                            + "INTEGRAL_SIGN_KEY_PLACEHOLDER"));
            // Channel and the entries after it are sent but are not part of the Sign digest.
            dataMap.put("Channel", CHANNEL_ID);
            dataMap.put("SoftPackageName", LockAPI.getLockCfgPackageName(context));
            dataMap.put("FirstNetDay", SettingsConfig.getInstance(context).getNetDayInt() + "");
            dataMap.put("FirstNoWifiNetDay",
                    SettingsConfig.getInstance(context).getNoWifiNetDayInt() + "");
            dataMap.put("SimState", ThemeLibUtil.getSimState(context) + "");
            dataMap.put("FirstNetDayLong", SettingsConfig.getInstance(context).getFirstNetDay()
                    + "");
            dataMap.put("FirstNoWifiNetDayLong",
                    SettingsConfig.getInstance(context).getFirstNoWifiNetDay() + "");
            // "1" when LockerMgr reports a system password for the device, otherwise "0".
            dataMap.put("SecureCode", LockerMgr.isAndroidSystemPwd(context) ? "1" : "0");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加网络请求全局变量
     * 
     * @param dataMap
     * @param context
     * @param data
     * @param pid
     */
    public static void addGlobalRequestValue(HashMap<String, String> dataMap, Context context,
            String data, String pid) {
        // Null data is signed as an empty string. SessionId is always sent empty here and, unlike
        // the integral variant, is left out of the Sign digest.
        if (dataMap == null) {
            return;
        }
        if (data == null) {
            data = "";
        }
        try {
            if (SupPhone == null) {
                SupPhone = ThemeHttpCommon.utf8URLencode(Build.MODEL);
            }
            if (SupFirm == null) {
                SupFirm = ThemeHttpCommon.utf8URLencode(Build.VERSION.RELEASE);
            }
            if (IMEI == null) {
                IMEI = ThemeHttpCommon.utf8URLencode(ThemeLibUtil.getIMEI(context));
            }
            if (IMSI == null) {
                IMSI = ThemeHttpCommon.utf8URLencode(ThemeLibUtil.getIMSI(context));
            }
            if (CUID == null && LockStringUtil.isEmpty(CUID)) {
                CUID = "91";
            }
            if (CHANNEL_ID == null) {
                CHANNEL_ID = ChannelUtil.getChannelId(context);
                if (LockStringUtil.isEmpty(CHANNEL_ID)) {
                    CHANNEL_ID = "91";
                }
            }

            dataMap.put("PID", pid);
            dataMap.put("MT", CommonNetOptManager.MT);
            dataMap.put("DivideVersion", CommonNetOptManager.DivideVersion);
            dataMap.put("SupPhone", SupPhone);
            dataMap.put("SupFirm", SupFirm);
            dataMap.put("IMEI", IMEI);
            dataMap.put("IMSI", IMSI);
            dataMap.put("SessionId", "");
            dataMap.put("CUID", CUID + "");
            dataMap.put("ProtocolVersion", CommonNetOptManager.ProtocolVersion);
            // The digest order is PID, MT, DivideVersion, phone, firmware, IMEI, IMSI, CUID,
            // protocol version, data and REQUEST_KEY. A receiver that recomputes it must
            // concatenate the same values in the same order.
            dataMap.put(
                    "Sign",
                    DigestUtils.md5Hex(pid + CommonNetOptManager.MT
                            + CommonNetOptManager.DivideVersion + SupPhone + SupFirm + IMEI + IMSI
                            + CUID + CommonNetOptManager.ProtocolVersion + data + REQUEST_KEY));
            dataMap.put("Channel", CHANNEL_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加网络请求全局变量
     * 
     * @param dataMap
     * @param context
     * @param data
     */
    public static void addGlobalRequestValue(HashMap<String, String> dataMap, Context context,
            String data) {
        // Uses getPID, so the PID is whatever PID_THEME currently holds.
        addGlobalRequestValue(dataMap, context, data, getPID(context));
    }

    /**
     * 添加网络请求全局变量
     * 
     * @param dataMap
     * @param context
     * @param data
     */
    public static void addGlobalRequestValueForCrashReport(HashMap<String, String> dataMap,
            Context context, String data) {
        if (dataMap == null) {
            return;
        }
        if (data == null) {
            data = "";
        }
        try {
            if (SupPhone == null) {
                SupPhone = ThemeHttpCommon.utf8URLencode(Build.MODEL);
            }
            if (SupFirm == null) {
                SupFirm = ThemeHttpCommon.utf8URLencode(Build.VERSION.RELEASE);
            }
            if (IMEI == null) {
                IMEI = ThemeHttpCommon.utf8URLencode(ThemeLibUtil.getIMEI(context));
            }
            if (IMSI == null) {
                IMSI = ThemeHttpCommon.utf8URLencode(ThemeLibUtil.getIMSI(context));
            }
            if (CUID == null && LockStringUtil.isEmpty(CUID)) {
                CUID = "91";
            }
            // DivideVersion here is the installed app's version code, not the class constant, and
            // the same string is signed. No Channel entry is added.
            int versionCode = LockTelephoneUtil.getVersionCode(context);
            String tDivideVersion = "" + versionCode;
            dataMap.put("PID", getPID(context));
            dataMap.put("MT", CommonNetOptManager.MT);
            dataMap.put("DivideVersion", tDivideVersion);
            dataMap.put("SupPhone", SupPhone);
            dataMap.put("SupFirm", SupFirm);
            dataMap.put("IMEI", IMEI);
            dataMap.put("IMSI", IMSI);
            dataMap.put("SessionId", "");
            dataMap.put("CUID", CUID + "");
            dataMap.put("ProtocolVersion", CommonNetOptManager.ProtocolVersion);
            dataMap.put(
                    "Sign",
                    DigestUtils.md5Hex(getPID(context) + CommonNetOptManager.MT + tDivideVersion
                            + SupPhone + SupFirm + IMEI + IMSI + CUID
                            + CommonNetOptManager.ProtocolVersion + data + REQUEST_KEY));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交数据编码，目前原样返回
     * 
     * @param data
     * @return 原数据
     */
    public static String encodePostData(String data) {
        // Identity: the POST body is returned unchanged.
        return data;
    }

    /**
     * 添加需要在WebView中使用的参数
     * 
     * @param url
     * @param context
     */
    public static void addGlobalWebViewValue(StringBuffer url, Context context) {
        // A null context is not checked here. If any step below throws, the exception is caught
        // and no adparams parameter is appended.
        if (url == null) {
            return;
        }
        try {
            int width = LockScreenUtil.getCurrentScreenWidth(context);
            int height = LockScreenUtil.getCurrentScreenHeight(context);
            // Formatted as width*height. Example: 720 by 1280 gives "720*1280", and Uri.encode
            // later turns the "*" into %2A.
            String rlst = "" + width + "*" + height;
            if (LockStringUtil.isEmpty(rlst)) {
                rlst = "720*1280";
            }
            String androidId = LockTelephoneUtil.getAndroidId(context);
            // osv takes the cached SupFirm value (filled here as the map builders do if still
            // empty), not Build.VERSION.RELEASE directly.
            if (SupFirm == null) {
                SupFirm = ThemeHttpCommon.utf8URLencode(Build.VERSION.RELEASE);
            }
            String osv = SupFirm;
            String language = "";
            String nt = "" + LockTelephoneUtil.getNT(context);
            String imei = ThemeLibUtil.getIMEI(context);
            long tiemSign = System.currentTimeMillis();
            // getRawOffset is in milliseconds and excludes daylight saving. Example: UTC+8 gives
            // 28800000 / 1000 / 60 = 480 minutes.
            int timeZone = TimeZone.getDefault().getRawOffset() / 1000 / 60;

            // The parameters are collected in a separate buffer so they can be encrypted together
            // as one value instead of going into the URL in the clear.
            StringBuffer sb = new StringBuffer("");
            appendAttrValue(sb, "imei", imei);
            // A failure reading the locale only drops "lan"; the remaining parameters are still
            // added.
            try {
                Locale locale = context.getResources().getConfiguration().locale;
                String countryInfo = locale.getCountry();
                language = locale.getLanguage();
                // Example: language "zh" and country "CN" give "zh_CN".
                language = language + "_" + countryInfo;
                appendAttrValue(sb, "lan", Uri.encode(language));
            } catch (Exception e) {
                e.printStackTrace();
            }
            appendAttrValue(sb, "nt", "" + nt);
            appendAttrValue(sb, "rslt", Uri.encode(rlst));
            appendAttrValue(sb, "osv", Uri.encode(osv));
            appendAttrValue(sb, "sendtime", tiemSign + "");
            appendAttrValue(sb, "timezone", timeZone + "");
            appendAttrValue(sb, "androidId", androidId);
            // SHA of the Android ID, sent next to the raw ID as "o1".
            String o1 = LockSystemVal.encryptToSHA(androidId);
            appendAttrValue(sb, "o1", o1);
            appendAttrValue(sb, "ad", "true");
            String Source = sb.toString();
            // appendAttrValue started the empty buffer with "?", which is not part of the
            // parameter string, so it is removed before encryption.
            if (Source.startsWith("?")) {
                Source = Source.substring(1);
            }
            // 参数串加密后转成十六进制
            String hexResult = MemberintegralHttpCommon.toHexString(
                    MemberintegralHttpCommon.encrypt(Source, "KEY_HERE"));
            // Skipped if the target URL already has an adparams parameter, because appendAttrValue
            // never overwrites.
            appendAttrValue(url, "adparams", hexResult);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
