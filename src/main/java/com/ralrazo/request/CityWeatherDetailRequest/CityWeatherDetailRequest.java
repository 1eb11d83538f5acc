/*
 * Sends the weather detail request. The constructor points at the detail URL and installs an empty
 * CityWeatherDetailResult, BaseRequest runs the exchange, and loadResponse parses the body into
 * result.response. request returns that result cast to its concrete type. requestBackground runs
 * checkParams first and reports the outcome through CityWeatherDetailOnResponseListener.
 */
package com.ralrazo.request.CityWeatherDetailRequest;

import com.ralrazo.request.BaseRequest;
import com.ralrazo.request.OnResponseListener;
import com.ralrazo.request.RequestResult;

public class CityWeatherDetailRequest extends BaseRequest {

    public static final String URL = "https://weatherapi.weather-service.example/api/weather/detail";

    public CityWeatherDetailRequest() {
        super();
        url = URL;
        result = new CityWeatherDetailResult();
        requestMethod = 0;
        urlHasInit = true;
    }

    /**
     * A false return means checkParams rejected the params and no background work was started.
     */
    public boolean requestBackground(CityWeatherDetailRequestParams params, CityWeatherDetailOnResponseListener onResponseListener) {

        if (!params.checkParams()) {
            return false;
        }

        return super.requestBackground(params, onResponseListener);
    }

    public CityWeatherDetailResult request(CityWeatherDetailRequestParams params) {

        return (CityWeatherDetailResult) super.request(params);
    }

    @Override
    public void loadResponse(String json) {
        // The cast depends on the constructor having assigned a CityWeatherDetailResult. Assigning
        // another type there would make it throw ClassCastException.
        CityWeatherDetailResult cityWeatherDetailResult = (CityWeatherDetailResult) result;

        cityWeatherDetailResult.response = (CityWeatherDetailResult.Response) fromJson(json, CityWeatherDetailResult.Response.class);
    }

    public static abstract class CityWeatherDetailOnResponseListener extends OnResponseListener {

        /**
         * succeed alone picks the callback. Both callbacks receive the result cast to
         * CityWeatherDetailResult.
         */
        @Override
        public <Result extends RequestResult> void onComplete(boolean succeed, Result result) {
            if (succeed) {
                onRequestSuccess((CityWeatherDetailResult) result);
            } else {
                onRequestFail((CityWeatherDetailResult) result);
            }
        }

        public abstract void onRequestSuccess(CityWeatherDetailResult result);

        public abstract void onRequestFail(CityWeatherDetailResult result);
    }
}
