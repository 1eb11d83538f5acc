/*
 * Connects a LockerMenu to an entry view and a menu dialog. The constructor builds the menu from
 * the builder registered in LockerManifestData and registers itself as the refresh listener, so
 * each reloadMenu re-reads the items and shows or hides the entry view. Clicking the entry opens a
 * LockerMenuDialog with the current items. The chosen item goes back to the menu's onMenuHandle
 * with a proxy that exposes the delegate's dialog loader and unlock call.
 */
package com.baidu.screenlock.lockcore.menu;

import android.content.Context;
import android.view.View;

import com.baidu.screenlock.lockcore.dialog.LockerDialogLoader;
import com.baidu.screenlock.lockcore.dialog.LockerMenuDialog;
import com.baidu.screenlock.register.LockerManifestData;

import java.util.List;

public class LockerMenuController implements View.OnClickListener,LockerMenuDialog.MenuListener,LockerMenu.MenuRefreshListener{

	private Context context;
	private List<LockerMenuItem> menuItems;
	private View menuEntryView;
	
	public interface MenuDelegate{
		LockerDialogLoader getDialogLoader();
		void enforceUnlock(boolean isUnlockWithTask);
	}
	
	private LockerMenu lockerMenu;
	private MenuDelegate delegate;
	private MenuControllerProxy proxy;
	
	public LockerMenuController(Context context) {
		this.context = context;
	
		LockerMenuBuilder builder = LockerManifestData.getLockerMenuBuilder();
		if(builder !=null){
			lockerMenu = builder.build(context);
			lockerMenu.setMenuRefreshListener(this);
			// Loads the first items. No entry view exists yet, so updateMenuEntry has no visible
			// effect until setupMenuEntryView runs.
			onMenuRefresh();
		}
	}

	public void setupMenuEntryView(View view){
		if(view == null){
			return;
		}
		
		menuEntryView = view;
		if(menuEntryView != null){
			menuEntryView.setOnClickListener(this);
		}
		
		updateMenuEntry();
	}
	
	public void updateMenuEntry(){
		if(menuEntryView != null){
			// GONE rather than INVISIBLE, so an entry whose menu has no items takes no layout
			// space.
			menuEntryView.setVisibility(isMenuVisible() ? View.VISIBLE : View.GONE);
		}
	}
	
	public boolean isMenuVisible(){
		return menuItems != null && !menuItems.isEmpty();
	}
	
	@Override
	public void onClick(View v) {
		// getDialogLoader yields null when no delegate has been set.
		LockerMenuDialog dialog = new LockerMenuDialog(context, getDialogLoader(), menuItems);
		dialog.setMenuListener(this);
		dialog.show();
	}

	@Override
	public void onMenuRefresh() {
		if(lockerMenu != null){
			menuItems = lockerMenu.getMenuItems();
		}
		
		updateMenuEntry();
	}
	
	
	public void setDelegate(MenuDelegate delegate) {
		this.delegate = delegate;
	}

	private LockerDialogLoader getDialogLoader(){
		if(delegate != null){
			return delegate.getDialogLoader();
		} else {
			return null;
		}
	}
	
	@Override
	public void onClickMenu(LockerMenuItem item) {
		if(lockerMenu != null){
			lockerMenu.onMenuHandle(item, getMenuProxy());
		}
	}

	
	private MenuControllerProxy getMenuProxy(){
		// The proxy is created on the first item click and reused for every later click.
		if(proxy == null){
			proxy = new MenuControllerProxy();
		}
		
		return proxy;
	}
	
    /**
     * Being an inner class, it reads the controller's delegate at call time, so a delegate set
     * after the proxy was created is still used.
     */
    public class MenuControllerProxy {
        public LockerDialogLoader getDialogLoader(){
        	return LockerMenuController.this.getDialogLoader();
        }
        
        //隐藏主锁屏
        public void closeLockView(){
        	// Passes false for isUnlockWithTask; without a delegate the call does nothing.
        	if(delegate != null){
        		delegate.enforceUnlock(false);
        	}
        }
    }
}
