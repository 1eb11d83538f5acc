/*
 * Mutable holder for one menu entry's title, which is null until set.
 */
package com.baidu.screenlock.lockcore.menu;

/**
 * 锁屏菜单中的一项
 */
public class LockerMenuItem {

	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
