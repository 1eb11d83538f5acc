/*
 * Loads the buffered events from NdBufferData once, at construction, and serializes them as a JSON
 * Events array together with the app's identity. After a successful post, onSuccess deletes stored
 * events up to the batch's MaxId. completed tells the caller whether another batch is still
 * needed.
 */
package com.baidu.screenlock.lockanalytics;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 上报缓存的事件，一次最多1000条；上报成功后删除已上报的记录
 */
public class NdUploadBufferDataAction extends NdAction {

	/**
	 * This value is never used in the query. completed only compares the batch size with it: a
	 * full batch of 1000 means more events may remain, while a batch of 640 means none do.
	 */
	private static final int MAX_POST_COUNT = 1000;

	private Context mContext;
	private DbList<Event> mEvents;

	public NdUploadBufferDataAction(Context context) {
		mContext = context;
		// Loaded once here, so getBody and onSuccess both work on the same batch.
		mEvents = NdBufferData.getEventAscend();
	}

	@Override
	public String getUrl() {
		return Constant.ReportBufferData_Url;
	}

	@Override
	public String getBody() {
		// No events means no body, so NetChannel skips the request entirely.
		if (mEvents.list == null || mEvents.list.isEmpty()) {
			return null;
		}
		try {
			JSONArray events = new JSONArray();
			for (Event event : mEvents.list) {
				JSONObject item = new JSONObject();
				item.put("EventId", event.eventId);
				item.put("ModuleId", event.moduleId);
				// Null strings become "", because JSONObject.put with a null value would drop the
				// key from the item.
				item.put("Uid", event.uid == null ? "" : event.uid);
				item.put("NetType", event.netType);
				item.put("Time", event.time);
				item.put("Session", event.session);
				item.put("Label", event.label == null ? "" : event.label);
				item.put("Params", event.params == null ? "" : event.params);
				item.put("Extra", event.extra == null ? "" : event.extra);
				events.put(item);
			}
			JSONObject json = new JSONObject();
			json.put("AppId", Constant.appId);
			json.put("AppKey", Constant.appKey);
			json.put("Channel", Constant.channel);
			json.put("PackageName", mContext.getPackageName());
			json.put("Events", events);
			return json.toString();
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public void onSuccess() {
		// Deletes through MaxId of the batch just sent, so a later action does not post the same
		// events again.
		NdBufferData.deleteEventLessEqual(mEvents.MaxId);
	}

	/**
	 * 本批之后已没有待上报的事件
	 */
	public boolean completed() {
		return mEvents.list == null || mEvents.list.size() < MAX_POST_COUNT;
	}
}
