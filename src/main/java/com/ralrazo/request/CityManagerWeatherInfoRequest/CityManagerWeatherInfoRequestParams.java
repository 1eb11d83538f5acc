/*
 * Collects the query for the situs request: the constructor adds situs to needParamsList before
 * any value is set.
 */
package com.ralrazo.request.CityManagerWeatherInfoRequest;

import com.ralrazo.error.ApiException;
import com.ralrazo.request.RequestParams;
import com.nd.calendar.util.LocationValidator;

public class CityManagerWeatherInfoRequestParams extends RequestParams {

    public CityManagerWeatherInfoRequestParams() {
        super();
        needParamsList.add("situs");
    }

    /**
     * The put comes after the validator call, so if requireValidLocation throws ApiException,
     * nothing is stored.
     */
    public CityManagerWeatherInfoRequestParams setSitus(String situs) throws ApiException {
        LocationValidator.requireValidLocation(situs);
        requestParamsMap.put("situs", situs);
        return this;
    }
}
