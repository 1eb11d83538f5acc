/*
 * Builds the query for the home page request. marsLng, marsLat, infoCardType and city are all
 * added to needParamsList, and each setter stores its value under the same key and returns this
 * for chaining.
 */
package com.ralrazo.request.CityWeatherPageRequest;

import com.ralrazo.error.ApiException;
import com.ralrazo.request.RequestParams;
import com.nd.calendar.util.LocationValidator;

public class CityWeatherPageRequestParams extends RequestParams {

    public CityWeatherPageRequestParams() {
        super();
        needParamsList.add("marsLng");
        needParamsList.add("marsLat");
        needParamsList.add("infoCardType");
        needParamsList.add("city");
    }

    /**
     * Coordinates and infoCardType are stored as given, without validation.
     */
    public CityWeatherPageRequestParams setMarsLng(String marsLng) {
        requestParamsMap.put("marsLng", marsLng);
        return this;
    }

    public CityWeatherPageRequestParams setMarsLat(String marsLat) {
        requestParamsMap.put("marsLat", marsLat);
        return this;
    }

    public CityWeatherPageRequestParams setInfoCardType(String infoCardType) {
        requestParamsMap.put("infoCardType", infoCardType);
        return this;
    }

    /**
     * Only city goes through LocationValidator; if it throws ApiException, the value is not
     * stored. This class uses the key city where the other requests use situs.
     */
    public CityWeatherPageRequestParams setCity(String city) throws ApiException {
        LocationValidator.requireValidLocation(city);
        requestParamsMap.put("city", city);
        return this;
    }
}
