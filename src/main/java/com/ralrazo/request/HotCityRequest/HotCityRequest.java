/*
 * Configures a BaseRequest to fetch the hot-city list. The constructor fixes the URL, an empty
 * HotCityResult to fill and requestMethod 0, and marks the URL as set. Callers use request for a
 * typed result or requestBackground with a listener. loadResponse parses the reply JSON into
 * HotCityResult.Response on the shared result, and the nested listener splits onComplete into
 * typed success and failure callbacks.
 */
package com.ralrazo.request.HotCityRequest;

import com.ralrazo.request.BaseRequest;
import com.ralrazo.request.OnResponseListener;
import com.ralrazo.request.RequestResult;

public class HotCityRequest extends BaseRequest {

    public static final String URL = "https://weatherapi.example/api/situs/hotCities";

    public HotCityRequest() {
        super();

        url = URL;

        result = new HotCityResult();

        requestMethod = 0;

        urlHasInit = true;
    }

    /**
     * Short-circuits: when checkParams fails, nothing is sent and false is returned without
     * calling the listener.
     */
    public boolean requestBackground(HotCityRequestParams requestParams, HotCityOnResponseListener onResponseListener) {
        boolean ready = requestParams.checkParams();

        return ready && super.requestBackground(requestParams, onResponseListener);
    }

    public HotCityResult request(HotCityRequestParams requestParams) {
        return (HotCityResult) super.request(requestParams);
    }

    @Override
    public void loadResponse(String json) {
        ((HotCityResult) result).response = (HotCityResult.Response) fromJson(json, HotCityResult.Response.class);
    }

    public static abstract class HotCityOnResponseListener extends OnResponseListener {
        @Override
        public <Result extends RequestResult> void onComplete(boolean ret, Result result) {
            if (ret) {
                onRequestSuccess((HotCityResult) result);
            } else {
                onRequestFail((HotCityResult) result);
            }
        }

        abstract public void onRequestSuccess(HotCityResult result);
        abstract public void onRequestFail(HotCityResult result);
    }
}
