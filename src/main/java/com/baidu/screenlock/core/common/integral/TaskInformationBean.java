/*
 * Turns server JSON describing tasks into beans, from either an array of task objects or a single
 * object, copying the same ten keys into the public fields with optInt and optString, so an absent
 * key yields 0 or "" instead of an error.
 */
package com.baidu.screenlock.core.common.integral;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskInformationBean {
	public int taskID;// 对应于服务返回值中的TaskId
	public String taskGuid;
	public String taskType;
	public String taskName;
	public String taskInfo;
	public int integral;
	public int canFinishTotalTimes;
	public int canFinishTimesEveryday;
	public int taskFinishIntervalSeconds;
	public int needFinishOperationCount;

	/**
	 * Always returns a list, never null: empty input gives an empty list, and since finally
	 * returns, a malformed array or a non-object element stops the loop and returns the beans
	 * built up to that point.
	 */
	@SuppressWarnings("finally")
	public static ArrayList<TaskInformationBean> getTaskInformationBeanFromJson(String jsonstr) {
		ArrayList<TaskInformationBean> list = new ArrayList<TaskInformationBean>();
		try {
			if (!TextUtils.isEmpty(jsonstr)) {
				JSONArray arr = new JSONArray(jsonstr);
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj = arr.getJSONObject(i);
					TaskInformationBean tbean = new TaskInformationBean();
					tbean.taskID = obj.optInt("TaskId");
					tbean.taskGuid = obj.optString("TaskGuid");
					tbean.taskType = obj.optString("TaskType");
					tbean.taskName = obj.optString("TaskName");
					tbean.taskInfo = obj.optString("TaskInfo");
					tbean.integral = obj.optInt("Integral");
					tbean.canFinishTotalTimes = obj.optInt("CanFinishTotalTimes");
					tbean.canFinishTimesEveryday = obj.optInt("CanFinishTimesEveryday");
					tbean.taskFinishIntervalSeconds = obj.optInt("TaskFinishIntervalSeconds");
					tbean.needFinishOperationCount = obj.optInt("NeedFinishOperationCount");
					list.add(tbean);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			return list;
		}
	}

	/**
	 * Returns null for empty input or when the text is not a JSON object, because the bean is only
	 * created after parsing succeeds; otherwise every field is set, with absent keys left at 0 or
	 * "".
	 */
	@SuppressWarnings("finally")
	public static TaskInformationBean getTaskInfoBeanFromJson(String jsonstr) {
		TaskInformationBean tbean = null;
		JSONObject obj = null;
		try {
			if (TextUtils.isEmpty(jsonstr)) {
				return null;
			}
			obj = new JSONObject(jsonstr);
			tbean = new TaskInformationBean();
			tbean.taskID = obj.optInt("TaskId");
			tbean.taskGuid = obj.optString("TaskGuid");
			tbean.taskType = obj.optString("TaskType");
			tbean.taskName = obj.optString("TaskName");
			tbean.taskInfo = obj.optString("TaskInfo");
			tbean.integral = obj.optInt("Integral");
			tbean.canFinishTotalTimes = obj.optInt("CanFinishTotalTimes");
			tbean.canFinishTimesEveryday = obj.optInt("CanFinishTimesEveryday");
			tbean.taskFinishIntervalSeconds = obj.optInt("TaskFinishIntervalSeconds");
			tbean.needFinishOperationCount = obj.optInt("NeedFinishOperationCount");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			return tbean;
		}
	}

}
