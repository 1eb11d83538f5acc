/*
 * Plain holder for an error record: its text, timestamp and app version.
 */
package com.baidu.screenlock.lockanalytics;

public class ExceptionStack {
	
	public String content;
	
	public long time;
	
	public String version;
	
}
