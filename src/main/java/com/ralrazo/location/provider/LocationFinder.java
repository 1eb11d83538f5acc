/*
 * Runs one location request at a time and reports the result to a LocationCallback held in
 * pendingCallback. With location permission, Baidu is tried twice, and after a second null the
 * handler falls back to system location. System location either reads last-known data on a worker
 * thread or listens to the enabled providers under a twenty-second timer. Without permission only
 * Baidu is used, and a failed attempt makes the next call answer null at once. Results from the
 * worker thread, the timer and the listeners are posted as message 0, which the handler converts
 * and passes to deliver.
 */
package com.ralrazo.location.provider;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ralrazo.location.provider.SystemLocator.LocationInfo;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.util.NetworkUtil;
import com.nd.calendar.util.LocationErrorLogger;
import com.nd.calendar.util.LocationUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * GPS+系统+百度 等多种定位方式的集合 <br>
 * 先百度定位，如果定位失败，再系统定位
 */
public class LocationFinder {
	
	/**
	 * 回调类
	 */
	public abstract static class LocationCallback {
		/**
		 * 当定位完成的时候会回调这个方法
		 */
		public abstract void onLocation(LocationInfo location);
	}
	
	/**
	 * GPS开启
	 */
	private boolean gpsEnabled = false;
	
	/**
	 * 网络定位开启
	 */
	private boolean networkEnabled = false;

	/**
	 * 百度定位类
	 */
	private BaiduLocator baiduLocator = null;
	
	/**
	 * 系统定位API对象
	 */
	private LocationManager locationManager;

	/**
	 * 用来处理定位消息
	 */
	private Handler handler;	
	
	/**百度定位是否可用 */
	private boolean baiduAvailable = true;
	
	/**
	 * 当前定位任务的回调函数，由定位结果转发方法调用
	 */
	private LocationCallback pendingCallback;
	
	
	/**
	 * 延时任务
	 */
	private Timer timeoutTimer;
	
	/**
	 * 上下文信息
	 */
	private Context appContext;
	
	/**
	 * 初始化实例对象
	 */
	public LocationFinder(Context context) {
		
		// The context argument is not stored; both Baidu and the handler's system fallback use
		// AppContext.getContext() instead.
		appContext = AppContext.getContext();
		// Created without a looper argument, so it binds to the looper of the constructing thread,
		// and messages posted from the worker and timer threads are handled there.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
				// Message 0 carries a result: a LocationInfo from SystemLocator, an android
				// Location from a provider (of which only longitude and latitude are kept), or
				// null, which is delivered as null.
				case 0: {
					LocationInfo location = null;
					// 系统定位
					if (msg.obj != null) {
						if (msg.obj instanceof LocationInfo) {
							location = (LocationInfo) msg.obj;
						} else if (msg.obj instanceof Location) {
							Location l = (Location) msg.obj;
							location = new LocationInfo();
							location.longitude = l.getLongitude();
							location.latitude = l.getLatitude();
						}
					}
					deliver(location);
				}
				break;
				case 1:
					// Message 1 is the fallback after Baidu fails; it runs system location for
					// whatever callback is still pending.
					startSystemLocation(appContext, pendingCallback);
					break;
				default:
					break;
				}
			}
		};
		
		try {
			// If construction throws, baiduLocator stays null, and a later Baidu request throws
			// inside the callers' catch blocks.
			baiduLocator = new BaiduLocator(appContext);
		} catch (Exception e) {
		}
	}
	
	/**
	 * 把定位结果转发给当前回调，然后清空回调
	 * @param info
	 */
	private void deliver(final LocationInfo info) {
		
		// A second result for the same request finds pendingCallback null and is dropped.
		if (pendingCallback != null) {
			pendingCallback.onLocation(info);
			pendingCallback = null;
		}
	}
	
	private void startSystemLocation(final Context context, LocationCallback callback) {
		
		try {
			 
			if (locationManager == null) {
				locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			}
			
			{
				try {
					
					// If this check throws, networkEnabled keeps its previous value.
					networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
				} catch (Exception e) {
					
				}
			}
			// 系统定位
			if (!gpsEnabled && !networkEnabled) {
				// 在新线程中取系统已有的定位信息
				Thread threadSystemLocator = new Thread(new Runnable() {

					public void run() {

						// Runs off the handler's thread; the result, null included, comes back as
						// message 0.
						LocationInfo info = new SystemLocator(context).locate();
						handler.sendMessage(handler.obtainMessage(0, info));
					}
				});
				threadSystemLocator.start();
				LocationErrorLogger.logAndroidUnavailable();
			} else {
				// 请求GPS、网络定位更新
				if (gpsEnabled) {
					// A minTime and minDistance of 0 ask for updates as often as the provider
					// gives them; each listener removes both after its first call.
					locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, gpsListener);
				}
				if (networkEnabled) {
					locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, networkListener);
				}
				// 20秒超时
				if (timeoutTimer != null) {
					// Cancelling the earlier timer keeps one timeout per request, so a stale timer
					// cannot post a result for this one.
					timeoutTimer.cancel();
				}
				final Timer timer = new Timer();
				timeoutTimer = timer;
				timeoutTimer.schedule(new TimeoutTask() {
					@Override
					public void run() {
						try {
							super.run();
						} finally {
							// Cancelling the timer once its single task has run lets the timer's
							// background thread end.
							timer.cancel();
						}
					}
				}, 20 * 1000);
			}
		} catch (Exception e) {
			// This path calls the callback argument directly; the other paths answer
			// pendingCallback through message 0.
			if (callback != null) {
				callback.onLocation(null);
			}
			e.printStackTrace();
			LocationErrorLogger.logAndroidException(e);
		}
	}
	
	private boolean locateWithBaidu(final Context context, LocationCallback callback) {
		
		if (callback == null) {
			
			return false;
		}
		// Set before asking Baidu so that both the second Baidu attempt and the system fallback
		// answer this callback.
		pendingCallback = callback;

		try {

			baiduLocator.requestLocation(new LocationCallback() {

				@Override
				public void onLocation(LocationInfo info) {

					if (info == null) {
						// The first null gets one more Baidu try with the same locator; each try
						// is bounded by BaiduLocator's ten-second timeout.
						baiduLocator.requestLocation(new LocationCallback() {

							@Override
							public void onLocation(LocationInfo info) {

								if (info != null) {
									deliver(info);
									baiduLocator.stop();
								} else {
									// 百度两次定位失败，改用系统定位
									baiduLocator.stop();
									// Posting message 1, rather than calling startSystemLocation
									// here, runs the fallback on the handler's thread.
									handler.sendEmptyMessage(1);
								}
							}
						});
					} else {

						baiduLocator.stop();
						// A fix on the first try goes straight to the callback argument, not
						// through deliver, so pendingCallback is not cleared on this path.
						callback.onLocation(info);
					}
				}
			});
		} catch (Exception e) {
			// 百度定位异常，改用系统定位
			handler.sendEmptyMessage(1);
		}

		// true means the request was accepted; results, null included, arrive through the
		// callback.
		return true;
	}
	
	public boolean locate(final Context context,final LocationCallback callback) {
		
		if (callback == null) {
			return false;
		}
		
		// 有位置服务权限时，百度定位失败后可改用系统定位
		if (LocationUtils.hasLocationPermission(appContext)) {
			// With permission, the Baidu path with system fallback is used and the network and
			// availability checks below are skipped.
			return this.locateWithBaidu(context, callback);
		}
		
		// 如果没有网络
		if (!NetworkUtil.isNetworkAvailable(context) || baiduAvailable == false) {
			// A failed Baidu fix turns away only the next request; the one after tries Baidu again.
			baiduAvailable = true;
			// The null answer is given synchronously here, and false tells the caller that no
			// request was started.
			callback.onLocation(null);
			return false;
		}
		
		try {
			pendingCallback = callback;
			// 只使用百度定位
			baiduLocator.requestLocation(new LocationCallback() {
				
				@Override
				public void onLocation(LocationInfo info) {
					
					if (info != null) {
						// 发送定位结果
						deliver(info);
						baiduLocator.stop();
						// Success keeps Baidu available for the next call.
						baiduAvailable = true;
					} else {
						// 百度定位失败
						baiduLocator.stop();
						// Set before deliver, so the flag is already in place if the callback
						// starts another request.
						baiduAvailable = false;
						// 回调空结果
						deliver(null);
					}
				}
			});
		} catch (Exception e) {
			
			e.printStackTrace();
			// Any exception from the Baidu request ends this request with null.
			deliver(null);
		}
		
		return true;
	}
	
	/**
	 * Fires twenty seconds after the providers were asked if no listener has cancelled it; it
	 * stops both listeners and falls back to each enabled provider's last-known fix.
	 */
	class TimeoutTask extends TimerTask {

		@Override
		public void run() {
			try {
				// 取消gps定位
				locationManager.removeUpdates(gpsListener);
				locationManager.removeUpdates(networkListener);
				// GPS 定位 可能为null
				Location loc_gps = gpsEnabled ? locationManager
						.getLastKnownLocation(LocationManager.GPS_PROVIDER)
						: null;
				// 网络定位,可能为null
				Location loc_network = networkEnabled ? locationManager
						.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
						: null;
				// check

				if (loc_gps != null
						&& !LocationUtils.isValidCoordinate(
								loc_gps.getLongitude(), loc_gps.getLatitude())) {
					loc_gps = null;
					LocationErrorLogger.logGpsInvalidResult();
				}
				if (loc_network != null
						&& !LocationUtils.isValidCoordinate(
								loc_network.getLongitude(),
								loc_network.getLatitude())) {
					loc_network = null;
					LocationErrorLogger.logNetworkInvalidResult();
				}
				// 有效位置坐标只有一个,直接返回
				if (loc_gps == null || loc_network == null) {

					if (loc_gps != null) {
						handler.sendMessage(handler.obtainMessage(0, loc_gps));
						return;
					}
					if (loc_network != null) {
						handler.sendMessage(handler.obtainMessage(0,
								loc_network));
						return;
					}
				} else { // gps和 network的值都不为空
					// When both fixes are valid, the newer one by getTime wins and a tie goes to
					// network; for example, GPS at 5,000 ms and network at 8,000 ms sends the
					// network fix.
					if (loc_gps.getTime() > loc_network.getTime()) {
						handler.sendMessage(handler.obtainMessage(0, loc_gps));
						return;
					} else {
						handler.sendMessage(handler
								.obtainMessage(0, loc_network));
						return;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				LocationErrorLogger.logAndroidReceiveException(e);
			}
			// Reached when no valid fix exists or an exception occurred; the request then ends
			// with null.
			LocationErrorLogger.logTimerNullResult();
			handler.sendMessage(handler.obtainMessage(0, null));
		}
	}

	/**
	 * The first call to either listener ends the request: it cancels the timeout, posts the fix
	 * (or null for invalid coordinates) and removes both listeners.
	 */
	LocationListener gpsListener = new LocationListener() {

		@Override
		public void onLocationChanged(Location location) {
			
			if (location == null) {
				LocationErrorLogger.logGpsNullResult();
			}

			if (location != null) {

				if (!LocationUtils.isValidCoordinate(location.getLongitude(), location.getLatitude())) {
					
					location = null;
					LocationErrorLogger.logGpsInvalidResult();
				}
			}
			// 取消定时器
			timeoutTimer.cancel();
			// 获取gps
			handler.sendMessage(handler.obtainMessage(0, location));
			// 不再继续定位
			locationManager.removeUpdates(this);
			locationManager.removeUpdates(networkListener);
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};

	/**
	 * Mirrors gpsListener, with the network-specific log calls.
	 */
	LocationListener networkListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			
			if(location == null) {
				LocationErrorLogger.logNetworkNullResult();
			}

			if (location != null) {
				if (!LocationUtils.isValidCoordinate(location.getLongitude(),location.getLatitude())) {
					
					location = null;
					LocationErrorLogger.logNetworkInvalidResult();
				}
			}
			
			// 取消定时器
			timeoutTimer.cancel();
			// 发送定位信息
			handler.sendMessage(handler.obtainMessage(0, location));
			// 不再继续定位
			locationManager.removeUpdates(this);
			locationManager.removeUpdates(gpsListener);
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};	

	/**
	 * Clearing pendingCallback makes any result still on its way find no callback in deliver.
	 */
	public void stop() {
		
		try {
			
			if (baiduLocator != null) {
				
				baiduLocator.stop();
			}
			
			if (timeoutTimer != null) {
				
				timeoutTimer.cancel();
			}
			
		} catch(Exception ex) {
			
		}
		
		pendingCallback = null;
	}
}
