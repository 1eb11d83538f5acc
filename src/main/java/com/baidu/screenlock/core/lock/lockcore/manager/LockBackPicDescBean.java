/*
 * A plain holder for one background picture's path, title and text; the fields start as "" so
 * attributes that are not set never read as null.
 */
package com.baidu.screenlock.core.lock.lockcore.manager;

public class LockBackPicDescBean {
	public String picname = "";
	public String title = "";
	public String content = "";
}
