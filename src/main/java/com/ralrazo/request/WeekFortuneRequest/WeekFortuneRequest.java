/*
 * Sets up a POST request for this week's fortune at a fixed full URL, with a plain RequestResult
 * as its result.
 */
package com.ralrazo.request.WeekFortuneRequest;

import com.ralrazo.request.BaseRequest;
import com.ralrazo.request.RequestResult;

/**
 * 本周运势请求
 */
public class WeekFortuneRequest extends BaseRequest {

	public static final String URL = "https://tq.example/api/yunshi/week";

	public WeekFortuneRequest() {
		url = URL;
		result = new RequestResult();
		requestMethod = Method.POST;
		urlHasInit = true;
	}

	@Override
	public void loadResponse(String json) {
	}
}
