/*
 * Plain holder for a login record: time, uid, network type and a recall flag that starts false.
 */
package com.baidu.screenlock.lockanalytics;

public class Login {
	public long time;

	public String uid;

	public int netType;

	public boolean recall = false;

}
