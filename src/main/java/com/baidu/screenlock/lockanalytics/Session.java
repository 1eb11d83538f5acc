/*
 * Plain holder for a session's start and stop times and its user id.
 */
package com.baidu.screenlock.lockanalytics;

/**
 * 一次使用会话
 */
public class Session {

	public long start;

	public long stop;

	public String uid;
}
