/*
 * Runs analytics work on one background HandlerThread, so stored events, buffer pruning and
 * uploads happen in posting order and off the caller's thread. The constructor starts that thread,
 * runs NdPreferenceFile.verifyConfig and NdBufferData.init synchronously, then queues buffer
 * pruning. postEvent builds and trims an Event on the caller's thread, then posts an EventAction
 * that stores it and, once the upload interval has passed, drains the buffer through NetChannel.
 * postIntervalActivity queues a startup report that is skipped after one send has succeeded on the
 * same local day.
 */
package com.baidu.screenlock.lockanalytics;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public final class NdAnalyticsImpl {
	private Handler mHandler;
	
	public NdAnalyticsImpl(){
		HandlerThread mThread = new HandlerThread("9Analytics Thread"); 
		mThread.start();
		// Binding the handler to this looper makes every posted Runnable run one at a time on the
		// single analytics thread.
		mHandler = new Handler(mThread.getLooper());
		NdPreferenceFile.verifyConfig();
		NdBufferData.init();
		// Pruning is posted rather than called, so construction does not wait on the database, yet
		// it still runs before any event posted afterwards.
		mHandler.post(new Runnable(){
			public void run() {
				NdBufferData.verifyBufferData();				
			}});
	}
	
	public void init() {
		String channel = Constant.channel;
	}
	
	/**
	 * Local-midnight millis of the last successful startup send, or -1 before any success; only
	 * the handler thread reads or writes it.
	 */
	private long latestStartupSuccessDay = -1;
	
	final class LoginResultAction implements Runnable {
		public void run() {
			long millis = System.currentTimeMillis();
			long valueMillis = dayMillisecond(millis);
			// Two posts at different hours of one local day map to the same midnight value, so
			// once the first send succeeds the second returns here.
			if(valueMillis==latestStartupSuccessDay){
				return;
			}
			Context context = Constant.appContext;
			PhoneProperty.getNetMode();
			boolean isRecallApp = PhoneProperty.recallApp();
			
			if( PhoneProperty.isNetConnected() ){
				NdStartupAction action = new NdStartupAction(context);
				action.setRecallApp(isRecallApp);
				boolean result = NetChannel.send(action);
				// Only a successful send marks the day; no network or a failed send leaves it
				// unchanged, so the next post retries.
				if(result){
					latestStartupSuccessDay = valueMillis;
				}
			}
		}
	}
	
	public void postIntervalActivity(final Context context) {
		mHandler.post(new LoginResultAction());
	}
	
	/**
	 * Formats the instant as yyyy-MM-dd in the default zone and parses it back, giving that local
	 * day's 00:00:00.000; on any failure it returns the input, so same-day checks fall back to
	 * exact millis.
	 */
	private static long dayMillisecond(long millis) {
		try {
			Date date = new Date(millis);
			SimpleDateFormat simpDate = new SimpleDateFormat("yyyy-MM-dd");
			simpDate.setTimeZone(TimeZone.getDefault());
			String day = simpDate.format(date);
			Date resultDate = simpDate.parse(day);
			return resultDate.getTime();
		} catch (Exception e) {
			e.printStackTrace();
			return millis;
		}
	}
	
	final class EventAction implements Runnable {
		private Event mEvent;
		public EventAction(Event event) {
			mEvent = event;
		}
		public void run() {
			// 将扩展参数转成JSON字符串
			if( mEvent.map!=null && mEvent.map.size()>0 ){
				Set<Map.Entry<String, String>> entrySet = mEvent.map.entrySet();
				JSONObject jsonParams = new JSONObject();
				for( Map.Entry<String, String> entry : entrySet ){
					try {
						String key = entry.getKey();
						String value = entry.getValue();
						if( key!=null && key.length()>20 ){
							key = key.substring(0, 20);
						}
						if( value!=null && value.length()>20 ){
							value = value.substring(0, 20);
						}
						if( !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value) ){
							jsonParams.put(key, value);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				mEvent.params = jsonParams.toString();
			}
			NdBufferData.writeEvent(mEvent);
			
			// The upload tick moves only when at least one batch went out, so a failed or skipped
			// upload is retried on the next event.
			if (trySendBufferDataAtNewBufferData()) {
				NdPreferenceFile.setLastUploadTick();
			}
		}
	}
	
	public void postEvent(Context context, int moduleId, int mieventIdType, String label, Map<String, String> map, String extra) {
		// Building happens here on the caller's thread, so trimming the map changes the caller's
		// own map before the action is queued.
		Event event = buildEvent(moduleId, mieventIdType, label, map, extra);
		Runnable action = new EventAction(event);
		mHandler.post(action);
	}
	
	private boolean trySendBufferDataAtNewBufferData() {
		if( NdPreferenceFile.offLastUploadTimeout() ){
			return _postBufferData();
		}
		return false;
	}
	
	/**
	 * @return true if at least one upload was sent successfully.
	 */
	private boolean _postBufferData() {	
		boolean accessNet = false;
		// Nothing is sent when offline, or when wifi-only reporting is set and wifi is not
		// connected.
		if ( !PhoneProperty.isNetConnected() || ( NdPreferenceFile.reportOnlyWifi() && !PhoneProperty.isWifiConnected()) ) {
			return accessNet;
		}
		// A fresh upload action is built each pass; the loop ends on the first failed send or once
		// an action reports completed.
		for (;;) {
			NdUploadBufferDataAction action = new NdUploadBufferDataAction(Constant.appContext);
			if (NetChannel.send(action)) {
				accessNet = true;
			} else {
				break;
			}
			if (action.completed()) {
				break;
			}
		}		
		return accessNet;
	}
	
	private Event buildEvent(int moduleId, int eventIdType, String label, Map<String, String> map, String extra) {
		Event event = new Event();
		event.moduleId = moduleId;
		event.eventId = eventIdType;
		event.label = label;
		if( event.label==null ){
			event.label = "";
		}
		event.uid = Constant.uid;
		event.netType = PhoneProperty.getNetMode();
		event.time = System.currentTimeMillis();
		event.session = System.currentTimeMillis();
		event.extra = extra;
		// extra is capped at 200 characters.
		if(event.extra!=null && event.extra.length()>200){
			event.extra = event.extra.substring(0, 200);
		}
		if( map!=null && map.size()>10 ){ // 如果扩展参数的组超过10组，系统丢弃超出的参数
			// Removes the first size-10 keys in iteration order, e.g. 13 entries gives count 3, so
			// three keys go and 10 remain.
			int count = map.size() - 10;
			Iterator<String> iterator = map.keySet().iterator();
			while( iterator.hasNext() ){
				iterator.next();
				iterator.remove();
				count--;
				if( count<=0 )break;
			}
		}
		event.map = map;
		return event;
	}
}
