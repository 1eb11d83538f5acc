/*
 * Gathers the detail request's query: situs, marsLng, marsLat and date are registered in
 * needParamsList, and each setter stores one value and returns this for chaining.
 */
package com.ralrazo.request.CityWeatherDetailRequest;

import com.ralrazo.error.ApiException;
import com.ralrazo.request.RequestParams;
import com.nd.calendar.util.LocationValidator;

public class CityWeatherDetailRequestParams extends RequestParams {

    public CityWeatherDetailRequestParams() {
        // There is no explicit super() here, but Java inserts one, so RequestParams is set up
        // before these adds run.
        needParamsList.add("situs");
        needParamsList.add("marsLng");
        needParamsList.add("marsLat");
        needParamsList.add("date");
    }

    public CityWeatherDetailRequestParams setSitus(String situs) throws ApiException {
        LocationValidator.requireValidLocation(situs);
        requestParamsMap.put("situs", situs);
        return this;
    }

    /**
     * marsLng, marsLat and date are stored as given with no format check. Only situs goes through
     * LocationValidator.
     */
    public CityWeatherDetailRequestParams setMarsLng(String marsLng) {
        requestParamsMap.put("marsLng", marsLng);
        return this;
    }

    public CityWeatherDetailRequestParams setMarsLat(String marsLat) {
        requestParamsMap.put("marsLat", marsLat);
        return this;
    }

    public CityWeatherDetailRequestParams setDate(String date) {
        requestParamsMap.put("date", date);
        return this;
    }
}
