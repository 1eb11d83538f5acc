/*
 * Keeps one instance per integer appKey in a static map, created on first request. Each instance
 * holds that key's statistics switches, and the install-record switch starts enabled.
 */
package com.dalneno.device;

import android.util.SparseArray;

/**
 * 每个统计 appKey 一个实例，记录该 appKey 的统计开关。
 */
public class AnalyticsManager2 {
	private static final SparseArray<AnalyticsManager2> INSTANCES = new SparseArray<AnalyticsManager2>();

	/** 是否记录安装时间，默认记录 */
	private boolean installRecordEnabled = true;

	/**
	 * Synchronized so that concurrent first calls for the same key share one instance and do not
	 * race on the SparseArray.
	 */
	public static synchronized AnalyticsManager2 getInstance(int appKey) {
		AnalyticsManager2 manager = INSTANCES.get(appKey);
		if (manager == null) {
			manager = new AnalyticsManager2();
			INSTANCES.put(appKey, manager);
		}
		return manager;
	}

	public boolean isInstallRecordEnabled() {
		return installRecordEnabled;
	}
}
