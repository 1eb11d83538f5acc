/*
 * Service that exposes this app's lock state to other lock apps over the ILockStateManagerServer
 * binder, reading the open flag and start time from SettingsConfig.
 */
package com.baidu.screenlock.core.lock.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.baidu.screenlock.core.lock.settings.SettingsConfig;

/**
 * 处理锁屏状态服务
 * 
 * */
public class LockStateManagerServer extends Service{
	
	@Override
	public IBinder onBind(Intent intent) {
		return service;
	}

	public ILockStateManagerServer.Stub service=new ILockStateManagerServer.Stub(){

		@Override
		public boolean isLockOpened() {
			return SettingsConfig.getInstance(LockStateManagerServer.this).getOpenLock();
		}

		@Override
		public long getLockServiceCreateTime() {
			return SettingsConfig.getInstance(LockStateManagerServer.this).getLockServiceCreateTime();
		}

		@Override
		public void closeLock() {
			// The caller is identified by its binder UID; a request from another app that has the
			// lock-series service makes this app close its own lock.
			String packageName=getPackageManager().getNameForUid(Binder.getCallingUid());
			//如果包名是自己则return
			if(packageName.equals(getPackageName())){
				return ;
			}
			//其他锁屏,那么自己需要关闭
			if(LockStateManager.is91LockSeries(LockStateManagerServer.this, packageName)){
				LockStateManager.closeSelf(LockStateManagerServer.this);
			}
		}
	};

}
