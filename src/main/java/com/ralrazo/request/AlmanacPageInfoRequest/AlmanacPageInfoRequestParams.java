/*
 * Request parameters for the almanac page; date is listed as a required parameter and is filled
 * through the chainable setDate.
 */
package com.ralrazo.request.AlmanacPageInfoRequest;

import com.ralrazo.request.RequestParams;

public class AlmanacPageInfoRequestParams extends RequestParams {

	public AlmanacPageInfoRequestParams() {
		super();
		needParamsList.add("date");
	}

	/**
	 * 日期，格式 yyyy-MM-dd
	 */
	public AlmanacPageInfoRequestParams setDate(String date) {
		requestParamsMap.put("date", date);
		return this;
	}
}
