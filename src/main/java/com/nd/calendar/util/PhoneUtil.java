/*
 * Static lookups of the app's Linux user id, a local IPv4 address and the installed versionCode,
 * each returned as a string.
 */
package com.nd.calendar.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 手机信息：用户号、IP 地址与版本号。读不到时返回空串。
 */
public class PhoneUtil {

	/** 本应用的 Linux 用户号 */
	public static String getUid(Context context) {
		return String.valueOf(context.getApplicationInfo().uid);
	}

	/** 第一个非回环的 IPv4 地址 */
	public static String getIpAddress(Context context) {
		try {
			// Interfaces and addresses are walked in the order the system lists them; the first
			// non-loopback IPv4 address wins, and IPv6 addresses are skipped.
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(nif.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Also returned when only loopback or IPv6 addresses exist.
		return "";
	}

	/** 发布的版本号(versionCode) */
	public static String getVersionCode(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return String.valueOf(info.versionCode);
		} catch (Exception e) {
			// Any lookup failure gives an empty string instead of an exception.
			return "";
		}
	}
}
