/*
 * Supplies the fixed product id, the channel (read through ChannelUtil from the application
 * context on each call) and the signing key held in DeviceConstants.
 */
package com.pandahome;

import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.util.ChannelUtil;
import com.nd.deviceinfo.DeviceConstants;

/**
 * 产品信息：产品号、渠道号与接口签名用的协议密钥。
 */
public class AppConfig {

	/** 本产品在服务端的产品号 */
	private static final String PID = "6";

	public static String getPid() {
		return PID;
	}

	public static String getChannel() {
		return ChannelUtil.getChannel(AppContext.getContext());
	}

	public static String getSecret() {
		return DeviceConstants.TypeConstants.secretKey;
	}
}
