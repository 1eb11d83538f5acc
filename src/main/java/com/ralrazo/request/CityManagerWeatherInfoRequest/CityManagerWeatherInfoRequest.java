/*
 * Wraps the situs weather endpoint. The constructor fixes the URL, the method code and an empty
 * CityManagerWeatherInfoResult. The inherited BaseRequest machinery performs the call, and
 * loadResponse fills that same result object from the JSON body. Callers either block on request
 * or pass a CityManagerWeatherInfoOnResponseListener to requestBackground, whose onComplete turns
 * the untyped callback into typed success and failure calls.
 */
package com.ralrazo.request.CityManagerWeatherInfoRequest;

import com.ralrazo.request.BaseRequest;
import com.ralrazo.request.OnResponseListener;
import com.ralrazo.request.RequestResult;

public class CityManagerWeatherInfoRequest extends BaseRequest {

    public static final String URL = "https://weatherapi.weather-service.example/api/weather/situs";

    /**
     * loadResponse writes into the result object created here rather than creating a new one.
     */
    public CityManagerWeatherInfoRequest() {
        super();
        url = URL;
        result = new CityManagerWeatherInfoResult();
        requestMethod = 0;
        urlHasInit = true;
    }

    /**
     * Returns false before anything is sent when checkParams fails, so the listener is not
     * notified in that case.
     */
    public boolean requestBackground(CityManagerWeatherInfoRequestParams params, CityManagerWeatherInfoOnResponseListener onResponseListener) {

        if (!params.checkParams()) {
            return false;
        }

        return super.requestBackground(params, onResponseListener);
    }

    public CityManagerWeatherInfoResult request(CityManagerWeatherInfoRequestParams params) {

        return (CityManagerWeatherInfoResult) super.request(params);
    }

    @Override
    public void loadResponse(String json) {
        // The cast holds because the constructor stored a CityManagerWeatherInfoResult in result.
        CityManagerWeatherInfoResult cityManagerWeatherInfoResult = (CityManagerWeatherInfoResult) result;

        cityManagerWeatherInfoResult.response = (CityManagerWeatherInfoResult.Response) fromJson(json, CityManagerWeatherInfoResult.Response.class);

    }

    public static abstract class CityManagerWeatherInfoOnResponseListener extends OnResponseListener {

        /**
         * Both branches get the same object, and the cast only holds for a listener passed to this
         * request.
         */
        @Override
        public <Result extends RequestResult> void onComplete(boolean succeed, Result result) {
            if (succeed) {
                onRequestSuccess((CityManagerWeatherInfoResult) result);
            } else {
                onRequestFail((CityManagerWeatherInfoResult) result);
            }
        }

        public abstract void onRequestSuccess(CityManagerWeatherInfoResult result);

        public abstract void onRequestFail(CityManagerWeatherInfoResult result);
    }
}
