/*
 * Requests the compact weather summary from the plugin path, with the same shape as the other
 * request classes. The constructor fixes the URL and method code and installs a
 * CityWeatherInfoResult, which loadResponse fills. request blocks and returns that result, while
 * requestBackground hands it to a typed listener.
 */
package com.ralrazo.request.CityWeatherInfoRequest;

import com.ralrazo.request.BaseRequest;
import com.ralrazo.request.OnResponseListener;
import com.ralrazo.request.RequestResult;

public class CityWeatherInfoRequest extends BaseRequest {

    public static final String URL = "https://weatherapi.weather-service.example/api/weather/plugin";

    public CityWeatherInfoRequest() {
        super();
        url = URL;
        result = new CityWeatherInfoResult();
        requestMethod = 0;
        urlHasInit = true;
    }

    /**
     * Returns false without calling BaseRequest when checkParams fails, and the listener then
     * receives nothing.
     */
    public boolean requestBackground(CityWeatherInfoRequestParams params, CityWeatherInfoOnResponseListener onResponseListener) {

        if (!params.checkParams()) {
            return false;
        }

        return super.requestBackground(params, onResponseListener);
    }

    public CityWeatherInfoResult request(CityWeatherInfoRequestParams params) {

        return (CityWeatherInfoResult) super.request(params);
    }

    @Override
    public void loadResponse(String json) {
        // Relies on the constructor having stored a CityWeatherInfoResult in result.
        CityWeatherInfoResult cityWeatherInfoResult = (CityWeatherInfoResult) result;

        cityWeatherInfoResult.response = (CityWeatherInfoResult.Response) fromJson(json, CityWeatherInfoResult.Response.class);

    }

    public static abstract class CityWeatherInfoOnResponseListener extends OnResponseListener {

        /**
         * succeed picks the callback. Both receive the result cast to CityWeatherInfoResult, which
         * holds only for listeners passed to this request.
         */
        @Override
        public <Result extends RequestResult> void onComplete(boolean succeed, Result result) {
            if (succeed) {
                onRequestSuccess((CityWeatherInfoResult) result);
            } else {
                onRequestFail((CityWeatherInfoResult) result);
            }
        }

        public abstract void onRequestSuccess(CityWeatherInfoResult result);

        public abstract void onRequestFail(CityWeatherInfoResult result);
    }
}
