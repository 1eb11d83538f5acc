/*
 * Pairs a city's loading flag with its last weather result for the adapter's WeatherProvider. The
 * flag matters only when the result lacks current or daily data.
 */
package com.ralrazo.UI.weather.state;

import com.ralrazo.request.CityManagerWeatherInfoRequest.CityManagerWeatherInfoResult;

public class CityWeatherState {
    private boolean loading;
    private CityManagerWeatherInfoResult.Response.Result result;

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public CityManagerWeatherInfoResult.Response.Result getResult() {
        return result;
    }

    public void setResult(CityManagerWeatherInfoResult.Response.Result result) {
        this.result = result;
    }
}
