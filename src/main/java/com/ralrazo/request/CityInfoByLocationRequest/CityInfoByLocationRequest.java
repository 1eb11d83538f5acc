/*
 * Resolves a city from coordinates at a fixed URL. requestBackground or request sends the params
 * through BaseRequest, loadResponse parses the reply into CityInfoByLocationResult.Response, and
 * CityInfoByLocationOnResponseListener hands background outcomes to onRequestSuccess or
 * onRequestFail.
 */
package com.ralrazo.request.CityInfoByLocationRequest;

import com.ralrazo.request.BaseRequest;
import com.ralrazo.request.OnResponseListener;
import com.ralrazo.request.RequestResult;

public class CityInfoByLocationRequest extends BaseRequest {
	public static final String URL = "https://weatherservice.example/api/situs/locate";
	
	public CityInfoByLocationRequest() {
		url = URL;
		result = new CityInfoByLocationResult();
		requestMethod = 0;
		urlHasInit = true;
	}
	
	/**
	 * Returns false without calling the base when params.checkParams() fails; otherwise it defers
	 * to BaseRequest.
	 */
	public boolean requestBackground(CityInfoByLocationRequestParams params, CityInfoByLocationOnResponseListener responseListener) {
		if (!params.checkParams()) {
			return false;
		}
		
		return super.requestBackground(params, responseListener);
	}
	
	public CityInfoByLocationResult request(CityInfoByLocationRequestParams params) {
		return (CityInfoByLocationResult)super.request(params);
	}
	
	@Override
	public void loadResponse(String jsonData) {
		// Replaces any earlier response on the shared result object, so a reused request holds
		// only the latest reply.
		CityInfoByLocationResult.Response response = (CityInfoByLocationResult.Response) fromJson(jsonData, CityInfoByLocationResult.Response.class);
		((CityInfoByLocationResult) result).response = response;
	}
	
	/**
	 * 地理位置获取城市信息异步请求监听器
	 */
	public static abstract class CityInfoByLocationOnResponseListener extends OnResponseListener {
		/**
		 * Casts result on both paths, so this listener must be paired with this request type.
		 */
		@Override
		public <Result extends RequestResult> void  onComplete(boolean success, Result result){
			if (success) {
				onRequestSuccess((CityInfoByLocationResult)result);
			}else {
				onRequestFail((CityInfoByLocationResult)result);
			}
		}
		
		public abstract void  onRequestSuccess(CityInfoByLocationResult result);
		
		public abstract void  onRequestFail(CityInfoByLocationResult result);
	}
}
