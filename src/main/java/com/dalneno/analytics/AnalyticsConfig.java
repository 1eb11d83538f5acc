package com.dalneno.analytics;

/**
 * 统计配置。appVersion 为空时统计使用安装包的 versionName。
 */
public class AnalyticsConfig {
	public static String appVersion;
}
