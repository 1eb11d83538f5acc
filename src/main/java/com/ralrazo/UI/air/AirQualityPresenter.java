/*
 * Loads air quality details for the city code in the current intent and pushes them to the view.
 * Each load shows the loading state, sends an AqiDetailInfoRequest and sets the background from
 * the intent's icon id and night flag. The request listener then either fills in the current
 * readings and the forecast, when there is one, or shows no data or an error. When the view calls
 * onIntent with a new intent, the presenter stores it and reloads.
 */
package com.ralrazo.UI.air;

import android.content.Intent;

import com.ralrazo.convert.AqiForecastConverter;
import com.ralrazo.error.ApiException;
import com.ralrazo.request.AqiDetailInfoRequest.AqiDetailInfoRequest;
import com.ralrazo.request.AqiDetailInfoRequest.AqiDetailInfoRequestParams;
import com.ralrazo.request.AqiDetailInfoRequest.AqiDetailInfoResult;
import com.ralrazo.request.CityWeatherPageRequest.CityWeatherPageResult;
import com.nd.b.manager.ChoiceUtil;

public class AirQualityPresenter implements AirQualityContract.IntentListener {
    private AqiDetailInfoRequest request;
    private AirQualityContract.AirQualityView view;
    private Intent intent;

    public AirQualityPresenter(AirQualityContract.AirQualityView view, Intent intent) {
        this.view = view;
        // Registers itself so that the view can forward new intents to onIntent.
        view.accept(this);
        request = new AqiDetailInfoRequest();
        this.intent = intent;
    }

    public void start() {
        load();
    }

    @Override
    public void onIntent(Intent intent) {
        this.intent = intent;
        load();
    }

    private void load() {
        // requestAqi only starts the request, so showWeatherIcon does not wait for its result.
        requestAqi();
        showWeatherIcon();
    }

    private void requestAqi() {
        view.showLoading();
        AqiDetailInfoRequestParams params = new AqiDetailInfoRequestParams();

        try {
            // If the city extra is missing, getCityCode returns null here.
            params.setSitus(getCityCode());
            request.requestBackground(params, new AqiDetailInfoRequest.AqiDetailInfoOnResponseListener() {
                public void onRequestSuccess(AqiDetailInfoResult mapAqiResult) {
                    view.hideLoading();
                    // A missing level anywhere in the result counts as no data rather than as an
                    // error.
                    if (mapAqiResult != null && mapAqiResult.response != null && mapAqiResult.response.result != null
                            && mapAqiResult.response.result.current != null) {
                        showCurrent(mapAqiResult);
                        showForecast(mapAqiResult);
                    } else {
                        view.showNoData();
                    }
                }

                public void onRequestFail(AqiDetailInfoResult mapAqiResult) {
                    view.showError();
                }
            });
        } catch (ApiException aqiRequestEx) {
            aqiRequestEx.printStackTrace();
            view.showError();
        }
    }

    private void showWeatherIcon(){
        // ChoiceUtil is given a day flag, hence the negation; a missing icon extra passes -1.
        int resId = ChoiceUtil.getWeatherBackground(!isNight(), getWeatherIconId());
        view.showBackground(resId);
    }

    private void showCurrent(AqiDetailInfoResult mapAqiResult) {
        AqiDetailInfoResult.Response.Result.Current aqiInfo = mapAqiResult.response.result.current;
        view.showCityName(mapAqiResult.response.result.situsName);
        view.showUpdateTimeAndHint(aqiInfo.publish,aqiInfo.text);
        view.showAqi(aqiInfo.color, aqiInfo.title, aqiInfo.aqi);
        view.showIndicators(String.valueOf(aqiInfo.pm25),
                String.valueOf(aqiInfo.pm10),
                String.valueOf(aqiInfo.so2),
                String.valueOf(aqiInfo.no2));
    }

    private void showForecast(AqiDetailInfoResult mapAqiResult) {
        // Without forecast items no card call is made, so a card from an earlier load stays in
        // place.
        if (mapAqiResult.response.result.forecast != null &&
                mapAqiResult.response.result.forecast.items != null && !mapAqiResult.response.result.forecast.items.isEmpty()) {

            CityWeatherPageResult.Response.Result.Items items = AqiForecastConverter.convertForecast(mapAqiResult.response.result.forecast);
            view.showForecast(items);
        }
    }

    private String getCityCode() {
        return intent.getStringExtra(AirQualityContract.KEY_CITY_CODE);
    }

    private int getWeatherIconId(){
        return intent.getIntExtra(AirQualityContract.KEY_WEATHER_ICON_ID, -1);
    }

    private boolean isNight(){
        return intent.getBooleanExtra(AirQualityContract.KEY_IS_NIGHT, false);
    }

}
