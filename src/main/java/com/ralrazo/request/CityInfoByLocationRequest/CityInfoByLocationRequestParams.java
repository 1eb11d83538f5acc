/*
 * Collects marsLng, marsLat and inMars as strings in requestParamsMap and lists all three as
 * needed. Unlike setSitus in the AQI params, no value is validated before it is stored.
 */
package com.ralrazo.request.CityInfoByLocationRequest;

import com.ralrazo.request.RequestParams;

public class CityInfoByLocationRequestParams extends RequestParams {
	public CityInfoByLocationRequestParams() {
		needParamsList.add("marsLng");
		needParamsList.add("marsLat");
		needParamsList.add("inMars");
	}
	
	public CityInfoByLocationRequestParams setMarsLng(String marsLng) {
		requestParamsMap.put("marsLng", marsLng);
		return this;
	}
	
	public CityInfoByLocationRequestParams setMarsLat(String marsLat) {
		requestParamsMap.put("marsLat", marsLat);
		return this;
	}
	
	public CityInfoByLocationRequestParams setInMars(int inMars) {
		// Stores the int as text, so 1 becomes "1".
		requestParamsMap.put("inMars", "" + inMars);
		return this;
	}
}
