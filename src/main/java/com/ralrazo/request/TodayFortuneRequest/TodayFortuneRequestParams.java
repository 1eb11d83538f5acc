/*
 * Parameters for the today-fortune request, sent as a JSON body. getPostParams returns
 * jsonPostParams, whose personal field reuses the fields of the user-info report. Callers fill
 * personal before the request goes out.
 */
package com.ralrazo.request.TodayFortuneRequest;

import com.ralrazo.request.ReportUserInfoRequest.ReportUserInfoRequestParams;
import com.ralrazo.request.RequestParams;

/**
 * 今日运势请求参数，个人信息以 JSON 放在请求体中
 */
public class TodayFortuneRequestParams extends RequestParams {

	/**用户信息*/
	public JsonPostParams jsonPostParams;

	public TodayFortuneRequestParams() {
		super();
		postByJson = true;
		jsonPostParams = new JsonPostParams();
	}

	@Override
	public Object getPostParams() {
		return jsonPostParams;
	}

	public static class JsonPostParams {
		/**用户信息*/
		public Personal personal;

		/**
		 * 与上报用户信息的字段相同
		 */
		public static class Personal extends ReportUserInfoRequestParams.JsonPostParams.Personal {
		}
	}
}
