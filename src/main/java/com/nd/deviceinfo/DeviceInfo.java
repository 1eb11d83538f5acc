/*
 * Gathers device, app, screen and network facts into public static fields that request-building
 * code, such as CommonParams, reads later. load(Context) fills most fields in one pass from helper
 * utilities. getNetworkType maps the active connection to one of the TYPE_* string codes, using
 * getMobileGeneration for the radio technology and isWapConnected as a fallback. Until load runs,
 * readers see the initial defaults, for example "0x0" for the screen size. channel, cuid,
 * installDate, wxMini and the coordinates are never assigned in this class.
 */
package com.nd.deviceinfo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dalneno.corelib.util.DensityUtil;
import com.dalneno.corelib.util.DeviceUtils;
import com.dalneno.corelib.util.NetworkUtil;
import com.nd.calendar.util.CryptUtil;
import com.nd.calendar.util.PhoneUtil;

import java.lang.reflect.Method;
import java.net.URLEncoder;

public class DeviceInfo {
	
	public static String installDate=""; 
	public static String osVersion = "";
	public static int networkType = 1;
	public static String softVersion = "";
	public static String imei = "";
	public static String channel = "";
	public static String simCarrier = "";
	public static String deviceModel = "";
	public static String imsi = "";
	public static int apiLevel = 14;
	/**
	 * Final, so every request sends the same "mt" value.
	 */
	public static final String mt = "4";
	public static String netType = "0";
	/**
	 * Two zeros until load replaces the array, so CommonParams can read both indexes and send
	 * "0x0" before load.
	 */
	public static int[] screenSize = new int[2];
	public static String deviceId = "";
	/**
	 * Not set by load; it stays empty unless assigned from outside this class.
	 */
	public static String cuid = "";
	public static String uid = "";
	// 经纬度
	public static double latitude = 0;
	public static double longitude = 0;

	// / 无线网络类型
	public static final String TYPE_MOBILE_2G = "30";
	public static final String TYPE_MOBILE_3G = "40";
	public static final String TYPE_MOBILE_4G = "50";
	public static final String TYPE_MOBILE_UNKNOWN = "20";
	public static final String TYPE_WIFI = "10";
	public static final String TYPE_UNKNOWN = "0";

	public static String ipAddress = "";
	public static String versionCode = ""; // 发布的版本号
	public static String encryptedId = "";
	public static String androidId = "";
	public static float density = 0;

	public static String serialNo;
	public static String wxMini;
	
	// 状态栏高度
	public static int statusBarHeight;
	// 55dp对应的pixel
	public static int width55;
	public static int height55;
	public static String brand;
	public static String macAddress;
	public static String operator;
    public static String densityText;

    /**
     * Must run before URLs are built, or CommonParams sends the defaults. channel must already be
     * set, because operator is derived from it here.
     */
    public static void load(Context context){
 	   osVersion = NetworkUtil.getOsVersion();
 	   networkType = NetworkUtil.getNetworkState(context);
 	   softVersion = NetworkUtil.getSoftVersion(context);
 	   screenSize = NetworkUtil.getScreenSize(context);
 	   deviceId = NetworkUtil.getImei(context);
 	   imei = NetworkUtil.getImei(context);
 	   uid = PhoneUtil.getUid(context);
 	   deviceModel = NetworkUtil.getDeviceModel();
 	   apiLevel = NetworkUtil.getSdkInt();
 	   imsi = DeviceUtils.getImsi(context);
 	   simCarrier = NetworkUtil.getSimCarrier();

 	   netType = getNetworkType(context);
 	   ipAddress = PhoneUtil.getIpAddress(context);
 	   versionCode = PhoneUtil.getVersionCode(context);
 	   // encryptedId and androidId come from two separate reads of the same Android ID; one is
 	   // encrypted and one is kept raw.
 	   encryptedId = CryptUtil.encrypt(NetworkUtil.getAndroidId(context));
	   androidId = NetworkUtil.getAndroidId(context);
	   
	   // 设置状态栏的高度
	   int statusBarHeightResId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
	   statusBarHeight = context.getResources().getDimensionPixelSize(statusBarHeightResId);
	   
	   // 获取55dp在当前手机下对应的像素数
	   width55 = DensityUtil.dip2px(context, 55.0F);
	   height55 = DensityUtil.dip2px(context, 55.0F);
	   // Stored already URL-encoded with the one-argument encoder, which uses the platform default
	   // charset. CommonParams therefore sends it unchanged.
	   brand = URLEncoder.encode(Build.MANUFACTURER);
	   macAddress = NetworkUtil.getMacAddress(context);
	   // Takes the first five characters only when channel is longer than five; for example,
	   // "abcdefg" gives "abcde". Otherwise operator keeps its earlier value, which is null at
	   // first.
	   if (!TextUtils.isEmpty(channel) && channel.length()>5) {
			   operator = channel.substring(0, 5);
	   }
	   // 获取屏幕密度
	   density = NetworkUtil.getDensity(context);
		// The text form of the float, for example 2.0f gives "2.0".
		densityText = "" + density;
	   // 获取系统属性中的硬件序列号
	   serialNo = readSerialNo();
    }


	/**
	 * Calls the hidden static SystemProperties.get(String) through reflection to read
	 * "ro.serialno". Any failure, such as the class or method being absent, leaves the result as
	 * "".
	 */
	private static String readSerialNo() {
		Class<?> c;
		String hardwareId = "";
		try {
			c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class);
			// The method is static, so the receiver passed to invoke is ignored.
			hardwareId = (String) get.invoke(c, "ro.serialno");
		} catch (Exception e) {
		}
		return hardwareId;
	}




 	/**
 	 * 获取当前网络类型
 	 * 
 	 * @param context
 	 * @return
 	 */
    static String getNetworkType(Context context) {
 		
 		// Every failure path ends at TYPE_UNKNOWN: a null context, no active network, not
 		// connected, a type other than Wi-Fi or mobile, or an exception.
 		try {
 			
			if (context == null) {

				return TYPE_UNKNOWN;
			}


			ConnectivityManager conn = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = conn.getActiveNetworkInfo();
			if (netInfo == null) {
				return TYPE_UNKNOWN;
			}

			if (!netInfo.isConnected()) {
				return TYPE_UNKNOWN;
			}
			int nType = netInfo.getType();
			if (nType == ConnectivityManager.TYPE_WIFI) {
				return TYPE_WIFI;
			} else if (nType == ConnectivityManager.TYPE_MOBILE) {
				// For example, LTE gives 4 and so "50". A result of 1 means the generation was not
				// recognised, which leads to the WAP check below.
				int mobileNetType = getMobileGeneration(context);
				if (mobileNetType == 2) {
					return TYPE_MOBILE_2G;
				} else if (mobileNetType == 3) {
					return TYPE_MOBILE_3G;
				} else if (mobileNetType == 4) {
					return TYPE_MOBILE_4G;
				} else {
					// 有一些 无法判断是2g 3g 但是走的是wap 还是需要设置为2g
					if (isWapConnected(context)) {

						return TYPE_MOBILE_2G;
					} else {

						return TYPE_MOBILE_UNKNOWN;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
 		return TYPE_UNKNOWN;
 	}
    
    /**
     * Returns true only when the active network is not Wi-Fi and its extra info contains "wap". If
     * the extra info is null, the exception is caught and the result is false.
     */
    public static boolean isWapConnected(Context context) {

		if (context == null) {
			return false;
		}
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// 判断网络
			if (cm == null)
				return false;
			android.net.NetworkInfo net = cm.getActiveNetworkInfo();
			if (net == null) {
				return false;
			}
			if (null != net && "wifi".equals(net.getTypeName().toLowerCase())) {
				return false;
			}

			if (net.getExtraInfo().contains("wap")) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}
    
    /**
     * Maps each listed TelephonyManager network type to 2, 3 or 4. Unknown and unlisted types give
     * 1.
     */
    private static int getMobileGeneration(Context context) {
		int mobileGeneration = 1;

		TelephonyManager mobManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Without a telephony service, the result is 1, the same as an unknown type.
		if (mobManager == null) {
			return mobileGeneration;
		}
		switch (mobManager.getNetworkType()) {
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			mobileGeneration = 2;
			break;
		case TelephonyManager.NETWORK_TYPE_CDMA:
			mobileGeneration = 2;
			break;
		case TelephonyManager.NETWORK_TYPE_EDGE:
			mobileGeneration = 2;
			break;
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			mobileGeneration = 3;
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			mobileGeneration = 3;
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			mobileGeneration = 3;
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			mobileGeneration = 3;
			break;
		case TelephonyManager.NETWORK_TYPE_GPRS:
			mobileGeneration = 2;
			break;
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			mobileGeneration = 3;
			break;
		case TelephonyManager.NETWORK_TYPE_HSPA:
			mobileGeneration = 3;
			break;
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			mobileGeneration = 3;
			break;
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			mobileGeneration = 3;
			break;
		case TelephonyManager.NETWORK_TYPE_IDEN:
			mobileGeneration = 2;
			break;
		case TelephonyManager.NETWORK_TYPE_LTE:
			mobileGeneration = 4;
			break;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			mobileGeneration = 3;
			break;
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			mobileGeneration = 1;
			break;
		default:
			mobileGeneration = 1;
			break;
		}
		return mobileGeneration;
	}
    
    
}
