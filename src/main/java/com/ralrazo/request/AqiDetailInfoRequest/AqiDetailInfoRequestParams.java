/*
 * Builds the parameters for the AQI request: situs is listed as needed, and setSitus stores it
 * only after LocationValidator accepts it.
 */
package com.ralrazo.request.AqiDetailInfoRequest;

import com.ralrazo.error.ApiException;
import com.ralrazo.request.RequestParams;
import com.nd.calendar.util.LocationValidator;

public class AqiDetailInfoRequestParams extends RequestParams {
	public AqiDetailInfoRequestParams() {
		needParamsList.add("situs");
	}
	
	public AqiDetailInfoRequestParams setSitus(String situs) throws ApiException {
		LocationValidator.requireValidLocation(situs);
		requestParamsMap.put("situs", situs);
		return this;
	}
}
