/*
 * Carries the ad id, requested ad count and auto-refresh flag into a platform's feed-ad load.
 */
package com.dalneno.adSdk.ad;

public class AdLoadParams {

	int viewableThreshold = 98;
	// 请求广告个数
	int adCount = 2;
	String adId;
	boolean autoRefresh;

	public int getAdCount() {
		return adCount;
	}

	public boolean getAutoRefresh() {
		return autoRefresh;
	}

	public void setAutoRefresh(boolean autoRefresh) {
		this.autoRefresh = autoRefresh;
	}

}
