/*
 * Runs a city search by name prefix through BaseRequest. The constructor sets the search URL, an
 * empty SearchCityListResult and requestMethod 0, and marks the URL as set. Callers build
 * SearchCityListRequestParams with setPrefix, which also registers prefix as needed. They then
 * call request for a typed result or requestBackground with a listener. loadResponse parses the
 * JSON reply into SearchCityListResult.Response, and the nested listener routes onComplete to
 * typed success or failure callbacks.
 */
package com.ralrazo.request.SearchCityListRequest;

import com.ralrazo.request.BaseRequest;
import com.ralrazo.request.OnResponseListener;
import com.ralrazo.request.RequestResult;

public class SearchCityListRequest extends BaseRequest {

    public static final String URL = "https://weatherapi.example/api/situs/search";

    public SearchCityListRequest() {
        super();

        url = URL;

        result = new SearchCityListResult();

        requestMethod = 0;

        urlHasInit = true;
    }

    /**
     * If checkParams rejects the parameters, nothing is sent and false is returned without calling
     * the listener.
     */
    public boolean requestBackground(SearchCityListRequestParams requestParams, SearchCityListOnResponseListener onResponseListener) {
        boolean ready = requestParams.checkParams();

        return ready && super.requestBackground(requestParams, onResponseListener);
    }

    public SearchCityListResult request(SearchCityListRequestParams requestParams) {
        return (SearchCityListResult) super.request(requestParams);
    }

    @Override
    public void loadResponse(String json) {
        ((SearchCityListResult) result).response = (SearchCityListResult.Response) fromJson(json, SearchCityListResult.Response.class);
    }

    public static abstract class SearchCityListOnResponseListener extends OnResponseListener {
        @Override
        public <Result extends RequestResult> void onComplete(boolean ret, Result result) {
            if (ret) {
                onRequestSuccess((SearchCityListResult) result);
            } else {
                onRequestFail((SearchCityListResult) result);
            }
        }

        abstract public void onRequestSuccess(SearchCityListResult result);
        abstract public void onRequestFail(SearchCityListResult result);
    }
}
