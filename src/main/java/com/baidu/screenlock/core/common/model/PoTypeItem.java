/*
 * Plain holder for one lock-screen picture type; IsDefault stays false until set.
 */
package com.baidu.screenlock.core.common.model;

public class PoTypeItem {
	/** 锁屏图类型id */
	public int PoTypeId;

	/** 锁屏图名字 */
	public String PoName;

	/** 锁屏图背景色 */
	public String PoBgColor;

	/** 锁屏图图标地址 */
	public String PoIconUrl;

	/** 是否为默认 */
	public boolean IsDefault = false;
}
