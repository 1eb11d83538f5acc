/*
 * Keeps one weather state per city for the city-manager list and refreshes it from network
 * requests. loadAllCities passes every city in the CityManager singleton to loadCity. loadCity
 * skips empty codes and the location placeholder, reuses one request object per code and marks the
 * city's state as loading. It then shows any cached result at once and starts a background
 * request. The response handlers update that state and then notify the optional Callback, and the
 * adapter reads the shared cityViews map through getWeatherState.
 */
package com.ralrazo.UI.weather.citymanager;

import android.os.Handler;
import android.text.TextUtils;

import com.ralrazo.UI.weather.adapter.CityManagerAdapterV2;
import com.ralrazo.UI.weather.state.CityWeatherState;
import com.ralrazo.city.CityManager;
import com.ralrazo.error.ApiException;
import com.ralrazo.request.CityManagerWeatherInfoRequest.CityManagerWeatherInfoRequest;
import com.ralrazo.request.CityManagerWeatherInfoRequest.CityManagerWeatherInfoRequestParams;
import com.ralrazo.request.CityManagerWeatherInfoRequest.CityManagerWeatherInfoResult;
import com.ralrazo.request.RequestResult;

import java.util.HashMap;
import java.util.Map;

public class CityManagerPresenter implements CityManagerAdapterV2.WeatherProvider{
    /**
     * One request per city code, created in loadCity on first use and reused on later loads of the
     * same code.
     */
    private Map<String, CityManagerWeatherInfoRequest> requests = new HashMap<>();
    private Handler handler = new Handler();
    /**
     * Weather state per city code, read by the adapter; entries are created only through
     * getOrCreateView and are not removed in this class.
     */
    private HashMap<String, CityWeatherState> cityViews = new HashMap<>();
    /**
     * Optional listener; while null, load results are not reported.
     */
    private Callback callback;
    public void loadAllCities() {
        int count = CityManager.getInstance().getCount();
        // Each city is loaded on its own; codes that loadCity rejects are skipped without a state
        // entry.
        for (int i = 0; i < count; i++) {
            loadCity(CityManager.getInstance().getCity(i).getCode());
        }
    }
    public void loadCity(final  String cityCode) {
        // Rejected codes never reach showLoading, so getWeatherState returns null for them.
        if (TextUtils.isEmpty(cityCode) || cityCode.equals(CityManager.LOCATION_CITY_CODE)) {
            return;
        }
        // createRequest returns null when the params reject the code, yet the request object below
        // is still created and stored for that code.
        final  CityRequest cityRequest = createRequest(cityCode);
        CityManagerWeatherInfoRequest request = requests.get(cityCode);
        if (request == null) {
            request = new CityManagerWeatherInfoRequest();
            requests.put(cityCode, request);
        }
        if (null != cityRequest) {
            // The loading flag is set before the cached result is shown, and updateView leaves it
            // set, so cached data can appear alongside a loading indicator until the background
            // call finishes.
            showLoading(cityRequest.cityCode);

            // Only a result of the expected type is shown; a null or other result is ignored,
            // because instanceof is false for null.
            RequestResult result = request.getCacheResult(cityRequest.params);
            if (result instanceof  CityManagerWeatherInfoResult) {
                updateView(cityRequest.cityCode, ((CityManagerWeatherInfoResult) result));
            }
            // The listener captures cityCode and cityRequest for use when the response arrives.
            request.requestBackground(cityRequest.params, new CityManagerWeatherInfoRequest.CityManagerWeatherInfoOnResponseListener() {
                @Override
                public void onRequestSuccess(CityManagerWeatherInfoResult result) {
                    onCityLoaded(result, cityCode);
                }

                @Override
                public void onRequestFail(CityManagerWeatherInfoResult result) {
                    onCityFailed(cityRequest, cityCode);
                }
            });
        }
    }

    /**
     * If setSitus throws ApiException for this code, the holder is discarded and null is returned,
     * which makes loadCity skip the loading and request steps.
     */
    private CityRequest createRequest(final String cityCode) {
        CityRequest cityRequest = new CityRequest();
        cityRequest.cityCode = cityCode;
        try {
            cityRequest.params.setSitus(cityCode);
        } catch (ApiException e) {
                e.printStackTrace();
                cityRequest = null;
        }

        return cityRequest;
    }

    private void onCityLoaded(final CityManagerWeatherInfoResult result, final String cityCode) {
        applyResult(result, cityCode);
        if (null != callback) {
            callback.onSuccess(cityCode);
        }
    }

    private void onCityFailed(final CityRequest cityRequest, final String cityCode) {
        markFailed(cityRequest);
        if (null != callback) {
            callback.onFailure(cityCode);
        }
    }

    /**
     * A success with a null result or response returns here before touching the state, so the
     * loading flag stays set.
     */
    private void applyResult(final CityManagerWeatherInfoResult result, final String cityCode) {
        if (null == result || result.response == null) {
            return;
        }

        // Without a state entry the result is dropped; showLoading normally creates the entry
        // before the request starts.
        CityWeatherState state = cityViews.get(cityCode);
        if (null == state) {
                return;
        }

        state.setLoading(false);
        state.setResult(result.response.result);
    }

    /**
     * Only the loading flag is cleared, so a cached result shown earlier stays visible after a
     * failure.
     */
    private void markFailed(final CityRequest cityRequest) {
        CityWeatherState state = cityViews.get(cityRequest.cityCode);
        if (null == state) {
            return;
        }
        state.setLoading(false);
    }

    /**
     * Both showLoading and updateView go through this method, so the first of them to run for a
     * code creates its entry.
     */
    private CityWeatherState getOrCreateView(final String cityCode) {
        CityWeatherState state = cityViews.get(cityCode);
        if (null == state) {
            state = new CityWeatherState();
            cityViews.put(cityCode, state);
        }

        return state;
    }

    private void showLoading(final String cityCode) {
        final CityWeatherState view = getOrCreateView(cityCode);
        view.setLoading(true);
    }

    /**
     * Unlike applyResult, this leaves the loading flag unchanged.
     */
    private void updateView(final String cityCode, final CityManagerWeatherInfoResult result) {
        final CityWeatherState state = getOrCreateView(cityCode);
        if (result != null && result.response != null) {
            state.setResult(result.response.result);
        }
    }


    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public CityWeatherState getWeatherState(String cityCode) {
        // An empty code gives null without a map lookup; a code that has no entry also gives null.
        return TextUtils.isEmpty(cityCode) ? null : cityViews.get(cityCode);
    }

    public interface Callback {
        void onFailure(String cityCode);
        void onSuccess(String cityCode);
    }
    /**
     * Pairs the request params with the code they were built from; the params exist from
     * construction and are filled by createRequest.
     */
    private static class CityRequest {
        CityManagerWeatherInfoRequestParams params = new CityManagerWeatherInfoRequestParams();
        String cityCode;
    }
}
