/*
 * Fetches the weather home page, whose body is a list of cards of mixed shapes, and turns it into
 * typed objects. loadResponse first parses the body into CityWeatherPageResult.Response, where
 * result.items is an untyped List. It then re-serializes each element, reads only its type field
 * through the base Items class, and parses the element again into the matching Items_Type_
 * subclass. Each result is appended to result.itemsList, so cards keep the JSON order.
 */
package com.ralrazo.request.CityWeatherPageRequest;

import com.ralrazo.request.BaseRequest;
import com.ralrazo.request.OnResponseListener;
import com.ralrazo.request.RequestResult;

public class CityWeatherPageRequest extends BaseRequest {

    /**
     * The act query value is part of the fixed URL, not a params entry.
     */
    public static final String URL = "https://weatherapi.weather-service.example/api/weather/homepage?act=210";

    public CityWeatherPageRequest() {
        super();
        url = URL;
        result = new CityWeatherPageResult();
        requestMethod = 0;
        urlHasInit = true;
    }

    /**
     * Returns false without sending when checkParams fails.
     */
    public boolean requestBackground(CityWeatherPageRequestParams params, CityWeatherPageOnResponseListener onResponseListener) {

        if (!params.checkParams()) {
            return false;
        }

        return super.requestBackground(params, onResponseListener);
    }

    public CityWeatherPageResult request(CityWeatherPageRequestParams params) {

        return (CityWeatherPageResult) super.request(params);
    }

    @Override
    public void loadResponse(String json) {
        CityWeatherPageResult cityWeatherPageResult = (CityWeatherPageResult) result;

        // A new Response replaces any earlier one, so itemsList starts empty on each load and
        // cards from a previous call are not carried over.
        cityWeatherPageResult.response = (CityWeatherPageResult.Response) fromJson(json, CityWeatherPageResult.Response.class);
        CityWeatherPageResult.Response response = cityWeatherPageResult.response;
        // If the body has no items key, items stays null and itemsList stays empty.
        if (response.result.items != null) {
            for (int i = 0; i < response.result.items.size(); i++) {
                // Each element of the raw List is a generic map-like value, not an Items object,
                // so it is turned back into JSON text to be parsed again with a concrete class.
                String jsonItem = gson.toJson(response.result.items.get(i));
                //过渡类型，用于读取type
                CityWeatherPageResult.Response.Result.Items parseItem = (CityWeatherPageResult.Response.Result.Items) fromJson(jsonItem, CityWeatherPageResult.Response.Result.Items.class);
                // A null parse result skips the element instead of throwing.
                if (parseItem != null) {
                    // The same jsonItem is parsed a second time into the subclass chosen by type.
                    // For example, an element with type 200 becomes an Items_Type_200 with its
                    // future block filled. An element with type 999 matches no case and is
                    // dropped, so itemsList can be shorter than items.
                    switch (parseItem.type) {
                        case 111:
                            CityWeatherPageResult.Response.Result.Items_Type_111 items111 = (CityWeatherPageResult.Response.Result.Items_Type_111) fromJson(jsonItem, CityWeatherPageResult.Response.Result.Items_Type_111.class);
                            response.result.itemsList.add(items111);
                            break;
                        case 120:
                            CityWeatherPageResult.Response.Result.Items_Type_120 items120 = (CityWeatherPageResult.Response.Result.Items_Type_120) fromJson(jsonItem, CityWeatherPageResult.Response.Result.Items_Type_120.class);
                            response.result.itemsList.add(items120);
                            break;
                        case 130:
                            CityWeatherPageResult.Response.Result.Items_Type_130 items130 = (CityWeatherPageResult.Response.Result.Items_Type_130) fromJson(jsonItem, CityWeatherPageResult.Response.Result.Items_Type_130.class);
                            response.result.itemsList.add(items130);
                            break;
                        case 200:
                            CityWeatherPageResult.Response.Result.Items_Type_200 items200 = (CityWeatherPageResult.Response.Result.Items_Type_200) fromJson(jsonItem, CityWeatherPageResult.Response.Result.Items_Type_200.class);
                            response.result.itemsList.add(items200);
                            break;
                        case 300:
                            CityWeatherPageResult.Response.Result.Items_Type_300 items300 = (CityWeatherPageResult.Response.Result.Items_Type_300) fromJson(jsonItem, CityWeatherPageResult.Response.Result.Items_Type_300.class);
                            response.result.itemsList.add(items300);
                            break;
                        case 600:
                            CityWeatherPageResult.Response.Result.Items_Type_600 items600 = (CityWeatherPageResult.Response.Result.Items_Type_600) fromJson(jsonItem, CityWeatherPageResult.Response.Result.Items_Type_600.class);
                            response.result.itemsList.add(items600);
                            break;
                        case 701:
                            CityWeatherPageResult.Response.Result.Items_Type_701 items701 = (CityWeatherPageResult.Response.Result.Items_Type_701) fromJson(jsonItem, CityWeatherPageResult.Response.Result.Items_Type_701.class);
                            response.result.itemsList.add(items701);
                            break;
                        case 702:
                            CityWeatherPageResult.Response.Result.Items_Type_702 items702 = (CityWeatherPageResult.Response.Result.Items_Type_702) fromJson(jsonItem, CityWeatherPageResult.Response.Result.Items_Type_702.class);
                            response.result.itemsList.add(items702);
                            break;
                    }
                }
            }

        }

    }

    public static abstract class CityWeatherPageOnResponseListener extends OnResponseListener {

        /**
         * The cast to CityWeatherPageResult ties a listener of this type to
         * CityWeatherPageRequest.
         */
        @Override
        public <Result extends RequestResult> void onComplete(boolean succeed, Result result) {
            if (succeed) {
                onRequestSuccess((CityWeatherPageResult) result);
            } else {
                onRequestFail((CityWeatherPageResult) result);
            }
        }

        public abstract void onRequestSuccess(CityWeatherPageResult result);

        public abstract void onRequestFail(CityWeatherPageResult result);
    }
}
