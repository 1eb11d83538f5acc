/*
 * Plain holder for an installation record. Its factory method captures the current time,
 * Constant.uid and Constant.channel, plus the network mode and app version from PhoneProperty.
 */
package com.baidu.screenlock.lockanalytics;

public class Installation {

	public long time;

	public String uid;

	public int netType;

	public String appVersion;

	public String channel;

	public static Installation newInstallation() {
		Installation installation = new Installation();
		installation.time = System.currentTimeMillis();
		// These values are read when the factory is called, so changes made to Constant afterwards
		// are not reflected in this record.
		installation.uid = Constant.uid;
		installation.netType = PhoneProperty.getNetMode();
		installation.appVersion = PhoneProperty.getAppVersion();
		installation.channel = Constant.channel;
		return installation;
	}

}
