/*
 * Coordinates this lock app with other installed apps that expose a service for
 * LOCK_PRODUCT_ACTION, so that one of them stays active. closeOtherLock records this service's
 * start time and asks each other such app to close; checkWhetherCloseSelf instead binds to each
 * one, compares its open state and start time with this app's, and reports through CheckCallBack
 * whether a later-started open lock is running. MyServiceConnection does the binding and calls the
 * remote ILockStateManagerServer, which LockStateManagerServer implements on the other side;
 * closeSelf turns this app's lock off.
 */
package com.baidu.screenlock.core.lock.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.RemoteException;

import com.baidu.screenlock.core.lock.settings.SettingsConfig;
import com.nd.hilauncherdev.kitset.util.LockThreadUtil;

import java.util.List;

/**
 * 锁屏信息管理类
 * @see LockStateManagerServer
 *
 */
public class LockStateManager {

    public static final String LOCKSERVICE_CLASSNAME = "com.baidu.screenlock.lockcore.service.LockService";
    public static final String LOCK_PRODUCT_ACTION = "cn.com.nd.s.lock.series";

    public static void checkSelfToOpen(Context context){
    }

	/**
	 * 记录自身启动时间，并关闭其他锁屏
	 * @param context
	 */
    public static void closeOtherLock(final Context context){
    	// The stored time is what other apps compare against when they run checkWhetherCloseSelf,
    	// so it is saved before any of them are asked to close.
    	long now=System.currentTimeMillis();
    	SettingsConfig.getInstance(context).setLockServiceCreateTime(now);
    	// Package queries and binds run off the calling thread; each other package gets its own
    	// connection, which calls closeLock and then unbinds.
    	LockThreadUtil.executeMore(new Runnable() {
			@Override
			public void run() {
				List<ResolveInfo> apps=context.getPackageManager().
		        		queryIntentServices(new Intent(LOCK_PRODUCT_ACTION), 32);
				if (apps != null) {
					for (ResolveInfo info : apps) {
						if(info==null||info.serviceInfo==null){
							continue;
						}
			            String packageName = info.serviceInfo.packageName;
			            // Skips this app's own service so it does not ask itself to close.
			            if(!packageName.equals(context.getPackageName())){
		            		//处理其他锁屏
			            	new MyServiceConnection(context).closeLockService(packageName);
			            }
			        }
		        }
			}
		});
    }

    /**
     * 检查其他锁屏的状态和生成时间，结果通过callBack返回
     * @param context
     */
    public static void checkWhetherCloseSelf(Context context,CheckCallBack callBack) {
    	new CheckWhetherCloseSelfTask(context,callBack).execute();
    }

    /**
     * 判断包名为other的应用是否是锁屏系列产品，如果other为空的话，那么判断所有已安装的应用
     * @param context
     * @param other 其他包名
     * @return
     */
    public static boolean is91LockSeries(Context context,String other){
    	boolean is91LockSeries=false;
        try {
        	Intent intent=new Intent();
        	// With a null package the query spans all installed apps; the result is true as soon
        	// as one matching service is found, and false on none or on an exception.
        	if(other!=null){
        		intent.setPackage(other);
        	}
        	intent.setAction(LOCK_PRODUCT_ACTION);
            List<ResolveInfo> list = context.getPackageManager().queryIntentServices(intent, 32);

            if(list != null && list.size() > 0) {
                for(ResolveInfo app : list) {
                    is91LockSeries = true;
                    break;
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    	return is91LockSeries;
    }

    /**
	 * 检查当前设备上其他锁屏系列产品的状态
	 * 
	 */
	private static class CheckWhetherCloseSelfTask extends AsyncTask<String, Integer, Boolean> {
		CheckCallBack mCallBack;
		Context mContext;
		/**
		 * Counts replies that did not report a later-started open lock; once it equals the number
		 * of resolved services, the check answers false.
		 */
		int mAppcount;
		public CheckWhetherCloseSelfTask(Context context,CheckCallBack callBack) {
			mAppcount=0;
			mCallBack=callBack;
			mContext=context;
		}
		@Override
		protected Boolean doInBackground(String... params) {
            List<ResolveInfo> apps=mContext.getPackageManager().
            		queryIntentServices(new Intent(LOCK_PRODUCT_ACTION), 32);
            if (apps != null) {
            	final int appSum=apps.size();
				for (ResolveInfo info : apps) {
					if(info==null){
						// Entries that cannot be checked still count toward the total so the final
						// false can be reached.
						publishProgress(appSum);
						continue;
					}
		            if(info.serviceInfo!=null){
			            String packageName = info.serviceInfo.packageName;
			            if(!packageName.equals(mContext.getPackageName())){
			            	//检查锁屏状态	
			            	new MyServiceConnection(mContext).checkLockState(packageName,new MyServiceConnection.CallBack() {
								
								@Override
								public void onCheckStateEnd(boolean resutlt) {
									// A true answer goes straight to the caller; a false one only
									// adds one more reply through publishProgress.
									if(resutlt){
										if(mCallBack!=null)
											mCallBack.onChechResult(true);
									}else{
										publishProgress(appSum);
									}
								}
							});
			            }else{
			            	publishProgress(appSum);
			            }
		            }
					
		        }
            }
			// The return value is not used; results reach the caller only through CheckCallBack,
			// and remote answers may arrive after this method has returned.
			return false;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			mAppcount++;
			final int total=values[0];
			// Example: three resolved services, this app's own plus two others that both answer
			// false, give three progress updates; the third makes mAppcount equal 3 and reports
			// false once.
			if(mAppcount==total&&mCallBack!=null){
				mCallBack.onChechResult(false);
			}
			super.onProgressUpdate(values);
		}

	}
	
	public static void closeSelf(Context context) {
		if(SettingsConfig.getInstance(context).getOpenLock()){
			SettingsConfig.getInstance(context).setOpenLock(false);
		}
		// After clearing the stored open flag, the lock service is stopped by class name within
		// this app's package.
		Intent intent=new Intent();
		intent.setClassName(context,LOCKSERVICE_CLASSNAME);
		context.stopService(intent);
	}

	public  static  interface CheckCallBack{
		public void onChechResult(boolean result);
	}

	private static class MyServiceConnection implements ServiceConnection{
		
		private ILockStateManagerServer server=null;
		/**
		 * Chooses what onServiceConnected does: true compares state and may report through
		 * mCallBack, false just asks the remote lock to close.
		 */
		private boolean isCheckState=false;
		private CallBack mCallBack = null;
		private Context mContext;
		
		public MyServiceConnection(Context context) {
			mContext=context;
		}
		public static  interface CallBack{
			public void onCheckStateEnd(boolean result);
		}
		
		/**
		 * 检查锁屏是否已经打开
		 * @param other
		 * @param callBack
		 */
		public void checkLockState(String other,CallBack callBack){
			isCheckState=true;
			mCallBack=callBack;
			bind(other);
		}
		
		public void closeLockService(String other){
			isCheckState=false;
			bind(other);
		}
		
		private void bind(String other){
			try {
				Intent intent=new Intent();
				intent.setClassName(other,"com.baidu.screenlock.core.lock.service.LockStateManagerServer");
				// A false return from bindService means no connection will arrive, so the check is
				// answered false at once.
				if(!mContext.bindService(intent, this,Context.BIND_AUTO_CREATE)){
					if(mCallBack!=null){
						mCallBack.onCheckStateEnd(false);
					}
				}
			} catch (Exception e) {
				//出现异常，直接返回false
				if(mCallBack!=null){
					mCallBack.onCheckStateEnd(false);
				}
				e.printStackTrace();
			}
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			server=ILockStateManagerServer.Stub.asInterface(service);
			if(server==null){
				if(mCallBack!=null){
					mCallBack.onCheckStateEnd(false);
				}
				mContext.unbindService(this);
			}else{
				try {
					if(!isCheckState){
						server.closeLock();
					}else{
						final long createTime=server.getLockServiceCreateTime();
						// Despite the names, createTime is the remote service's start time and
						// otherCreateTime is this app's stored one.
						final long otherCreateTime=SettingsConfig.getInstance(mContext).getLockServiceCreateTime();
						//对方锁屏已打开，且启动时间比自己的后
						if(server.isLockOpened()&&otherCreateTime<createTime){
							if(mCallBack!=null){
								mCallBack.onCheckStateEnd(true);
							}
						}else{
							if(mCallBack!=null){
								mCallBack.onCheckStateEnd(false);
							}
							server.closeLock();
						}
					}
				} catch (RemoteException e) {
					if(mCallBack!=null){
						mCallBack.onCheckStateEnd(false);
					}
					e.printStackTrace();
				}
				// Unbinds after every call, whatever the outcome, so each connection lasts for one
				// exchange.
				try {
					mContext.unbindService(this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
		
	}

}
