package com.baidu.screenlock.lockcore.activity.mini;

/**
 * 锁屏界面的运行状态与关闭广播
 */
public class LockMiniUtil {

	/** 关闭锁屏界面 */
	public static final String CLOSE_LOCK_BROADCAST = "com.baidu.screenlock.action.CLOSE_LOCK";
	/** 来电时关闭锁屏界面 */
	public static final String CLOSE_LOCK_CALLING_BROADCAST = "com.baidu.screenlock.action.CLOSE_LOCK_CALLING";

	/** 锁屏界面是否需要重新加载背景等资源 */
	public static boolean isfirstCreate = true;
	/** 是否正在解锁 */
	public static boolean isUnLocking = false;
	/** 解锁是否已完成 */
	public static boolean isUnLockSucc = false;
}
