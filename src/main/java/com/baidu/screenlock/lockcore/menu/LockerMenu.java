/*
 * Abstract base for a lock-screen menu: subclasses supply the item list and handle item clicks,
 * while reloadMenu tells the one registered refresh listener to fetch the items again.
 */
package com.baidu.screenlock.lockcore.menu;

import android.content.Context;

import java.util.List;

/**
 * 锁屏界面上弹出菜单的业务层接口。
 * 包括菜单的数据存储与初始化，点击菜单时的处理。
 *
 */
public abstract class LockerMenu {
	protected Context context;
	
	public LockerMenu(Context context){
		this.context = context;
	}

	/**
	 * 获取菜单项的数据。
	 * @return 返回一个菜单项的列表。
	 */
	public abstract List<LockerMenuItem> getMenuItems();
	
	/**
	 * 用户点击菜单项事件的回调函数。
	 * @param item 当前用户点击的菜单项对象。
	 * @param proxy 用于获取必要的运行时参数与状态。
	 */
	protected abstract void onMenuHandle(LockerMenuItem item, LockerMenuController.MenuControllerProxy proxy);
	
	
	// About refresh menu
	
	private MenuRefreshListener menuRefreshListener;
	
	public interface MenuRefreshListener{
		void onMenuRefresh();
	}
	
	public void setMenuRefreshListener(MenuRefreshListener listener){
		this.menuRefreshListener = listener;
	}
	
	public Context getContext() {
		return context;
	}
	
	/**
	 * Does nothing until setMenuRefreshListener has been called; only one listener is kept, so
	 * setting a new one replaces the old one.
	 */
	public void reloadMenu(){
		if(menuRefreshListener != null){
			menuRefreshListener.onMenuRefresh();
		}
	}
}
