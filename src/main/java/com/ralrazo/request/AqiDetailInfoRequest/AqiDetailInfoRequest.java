/*
 * Requests air-quality details for one location from a fixed URL and stores the parsed reply on
 * result. AqiDetailInfoOnResponseListener delivers the outcome of a background request as an
 * AqiDetailInfoResult.
 */
package com.ralrazo.request.AqiDetailInfoRequest;

import com.ralrazo.request.BaseRequest;
import com.ralrazo.request.OnResponseListener;
import com.ralrazo.request.RequestResult;

public class AqiDetailInfoRequest extends BaseRequest {
	public static final String URL = "https://weatherservice.example/api/weather/air";
	
	public AqiDetailInfoRequest() {
		url = URL;
		result = new AqiDetailInfoResult();
		requestMethod = 0;
		urlHasInit = true;
	}
	
	/**
	 * Returns false without calling the base when params.checkParams() fails.
	 */
	public boolean requestBackground(AqiDetailInfoRequestParams params, AqiDetailInfoOnResponseListener responseListener) {
		if (!params.checkParams()) {
			return false;
		}
		
		return super.requestBackground(params, responseListener);
	}
	
	public AqiDetailInfoResult request(AqiDetailInfoRequestParams params) {
		return (AqiDetailInfoResult)super.request(params);
	}
	
	@Override
	public void loadResponse(String jsonData) {
		// Parses the whole body into the Response model in one step, with no per-item type
		// dispatch.
		AqiDetailInfoResult.Response response = (AqiDetailInfoResult.Response) fromJson(jsonData, AqiDetailInfoResult.Response.class);
		((AqiDetailInfoResult) result).response = response;
	}
	
	/**
	 * AQI详情异步请求监听器
	 */
	public static abstract class AqiDetailInfoOnResponseListener extends OnResponseListener {
		/**
		 * Both branches cast result, so this listener must only be registered with an
		 * AqiDetailInfoRequest.
		 */
		@Override
		public <Result extends RequestResult> void  onComplete(boolean success, Result result){
			if (success) {
				onRequestSuccess((AqiDetailInfoResult)result);
			}else {
				onRequestFail((AqiDetailInfoResult)result);
			}
		}
		
		public abstract void  onRequestSuccess(AqiDetailInfoResult result);
		
		public abstract void  onRequestFail(AqiDetailInfoResult result);
	}
}
