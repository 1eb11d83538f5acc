/*
 * Plain holder for an accumulated event count; moduleId is explicitly set to 0.
 */
package com.baidu.screenlock.lockanalytics;

public class EventAcc {

	public int eventId;

	/** 模块ID */
	public int moduleId;

	public long count;

	public long time;

	public String label;

	public EventAcc() {
		this.moduleId = 0;
	}

}
