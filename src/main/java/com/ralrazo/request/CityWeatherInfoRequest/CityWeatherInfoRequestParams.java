/*
 * Gathers situs, marsLng and marsLat for the plugin request; all three are added to needParamsList
 * in the constructor.
 */
package com.ralrazo.request.CityWeatherInfoRequest;

import com.ralrazo.error.ApiException;
import com.ralrazo.request.RequestParams;
import com.nd.calendar.util.LocationValidator;

public class CityWeatherInfoRequestParams extends RequestParams {

    public CityWeatherInfoRequestParams() {
        super();
        needParamsList.add("situs");
        needParamsList.add("marsLng");
        needParamsList.add("marsLat");
    }

    /**
     * Validation comes before the put, so a location that LocationValidator rejects with
     * ApiException never reaches requestParamsMap.
     */
    public CityWeatherInfoRequestParams setSitus(String situs) throws ApiException {
        LocationValidator.requireValidLocation(situs);
        requestParamsMap.put("situs", situs);
        return this;
    }

    /**
     * Coordinates are plain strings and are stored without validation.
     */
    public CityWeatherInfoRequestParams setMarsLng(String marsLng) {
        requestParamsMap.put("marsLng", marsLng);
        return this;
    }

    public CityWeatherInfoRequestParams setMarsLat(String marsLat) {
        requestParamsMap.put("marsLat", marsLat);
        return this;
    }

}
