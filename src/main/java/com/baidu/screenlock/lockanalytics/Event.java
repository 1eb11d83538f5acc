/*
 * Plain holder for one reported event, filled in field by field by callers. moduleId is explicitly
 * set to 0, and every other field starts at its Java default.
 */
package com.baidu.screenlock.lockanalytics;

import java.util.Map;

public class Event {

	public int eventId;

	/** 模块ID */
	public int moduleId;

	public long time;

	public long session;

	public String label;

	public int netType;

	public String uid;
	
	public String params;
	
	/** 扩展字段 */
	public String extra;
	
	public Map<String,String> map;
	
	public Event(){
		this.moduleId = 0;
	}

}
