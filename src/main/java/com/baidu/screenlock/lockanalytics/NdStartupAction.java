/*
 * Builds the startup report as one JSON object holding the app's identity, the device model, the
 * network type, a recall flag and the current time, to be posted to Constant.Startup_Url.
 */
package com.baidu.screenlock.lockanalytics;

import android.content.Context;
import android.os.Build;

import org.json.JSONObject;

/**
 * 启动上报
 */
public class NdStartupAction extends NdAction {

	private Context mContext;
	private boolean mRecallApp;

	public NdStartupAction(Context context) {
		mContext = context;
	}

	/**
	 * Must be called before getBody to take effect; otherwise the report sends Recall as 0.
	 */
	public void setRecallApp(boolean recallApp) {
		mRecallApp = recallApp;
	}

	@Override
	public String getUrl() {
		return Constant.Startup_Url;
	}

	@Override
	public String getBody() {
		try {
			JSONObject json = new JSONObject();
			json.put("AppId", Constant.appId);
			json.put("AppKey", Constant.appKey);
			json.put("Channel", Constant.channel);
			json.put("Uid", Constant.uid == null ? "" : Constant.uid);
			json.put("SdkVersion", Constant.sVersion);
			json.put("AppVersion", PhoneProperty.getAppVersion());
			json.put("PackageName", mContext.getPackageName());
			json.put("Model", Build.MODEL);
			json.put("NetType", PhoneProperty.getNetMode());
			json.put("Recall", mRecallApp ? 1 : 0);
			// The time is taken when getBody runs, not when the action is constructed.
			json.put("Time", System.currentTimeMillis());
			return json.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
