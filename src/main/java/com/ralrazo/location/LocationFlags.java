/*
 * Holds one process-wide on/off switch in a static field; it starts off until setEnabled changes
 * it.
 */
package com.ralrazo.location;

/**
 * 定位特性开关，默认关闭
 */
public class LocationFlags {
	private static boolean enabled = false;
	public static long getDefaultLong() {
		return 0;
	}
	
	/**
	 * 特性是否开启
	 */
	public static boolean isEnabled() {
		return enabled;
	}
	
	/**
	 * 设置特性开关
	 */
	public static void setEnabled(boolean value) {
		enabled = value;
	}
}
