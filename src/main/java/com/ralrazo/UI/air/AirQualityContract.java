/*
 * Defines how the air quality screen and its presenter talk to each other. It holds three intent
 * extra keys for the city code, weather icon id and night flag. It also declares the view
 * interface the presenter drives and a listener through which the view passes on new intents.
 */
package com.ralrazo.UI.air;

import android.content.Intent;

import com.ralrazo.UI.callback.Callback;
import com.ralrazo.request.CityWeatherPageRequest.CityWeatherPageResult;

public class AirQualityContract {
    public static final String KEY_CITY_CODE = "KEY_CITY_CODE";
    public static final String KEY_WEATHER_ICON_ID = "KEY_WEATHER_ICON_ID";
    public static final String KEY_IS_NIGHT = "KEY_IS_NIGHT";

    /**
     * The presenter receives the view's calls through accept, which hands the view its
     * IntentListener, so the view can forward intents it receives later.
     */
    public interface AirQualityView extends Callback<IntentListener> {
        void showAqi(String aqiColor, String aqiTitle, int aqiValue);

        void showUpdateTimeAndHint(String updateTime, String hint);

        void showIndicators(String pm25Value, String pm10Value, String so2Value, String no2Value);

        void showForecast(CityWeatherPageResult.Response.Result.Items forecast);

        void showLoading();

        void showNoData();

        void showError();

        void hideLoading();
        void showBackground(int iconId);
        void showCityName(String cityName);
    }

    public interface IntentListener {
        void onIntent(Intent intent);
    }
}
