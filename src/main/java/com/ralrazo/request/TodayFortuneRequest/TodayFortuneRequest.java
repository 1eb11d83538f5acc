/*
 * Sets up a POST request for today's fortune whose JSON answer is parsed into
 * TodayFortuneResult.Response. Its listener sends the result to a success or a failure handler.
 */
package com.ralrazo.request.TodayFortuneRequest;

import com.ralrazo.request.BaseRequest;
import com.ralrazo.request.OnResponseListener;
import com.ralrazo.request.RequestResult;

/**
 * 今日运势。地址一般由黄历条目(1900)的 fetchUrl 替换
 */
public class TodayFortuneRequest extends BaseRequest {

	public static final String URL = "https://tq.example/api/yunshi/today";

	public TodayFortuneRequest() {
		url = URL;
		// The result object that loadResponse fills and that the listener casts back to
		// TodayFortuneResult.
		result = new TodayFortuneResult();
		requestMethod = Method.POST;
		urlHasInit = true;
	}

	@Override
	public void loadResponse(String json) {
		((TodayFortuneResult) result).response = (TodayFortuneResult.Response) fromJson(json, TodayFortuneResult.Response.class);
	}

	public static abstract class TodayFortuneOnResponseListener extends OnResponseListener {
		@Override
		public <Result extends RequestResult> void onComplete(boolean succeed, Result result) {
			// The cast assumes the result came from TodayFortuneRequest; any other result type
			// throws ClassCastException.
			if (succeed) {
				onRequestSuccess((TodayFortuneResult) result);
			} else {
				onRequestFail((TodayFortuneResult) result);
			}
		}

		public abstract void onRequestSuccess(TodayFortuneResult result);

		public abstract void onRequestFail(TodayFortuneResult result);
	}
}
