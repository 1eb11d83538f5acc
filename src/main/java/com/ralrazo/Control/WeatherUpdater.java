/*
 * Coordinates weather refreshes through one process-wide instance. updateCity decides whether a
 * city must be located first, LocationManager2 resolves the position, the located city is written
 * into CityManager and WeatherInfoManager refreshes the data. A shared listener rebroadcasts
 * successful refreshes as ACTION_UPDATE_WEATHER. As the locator's StateListener, the class records
 * each location state on the default city and broadcasts ACTION_LOCATION_STATE_CHANGE, and the
 * time of the last successful locate, persisted under LocationTimePoint, drives isLocationExpired.
 */
package com.ralrazo.Control;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.city.CityInfo;
import com.ralrazo.city.CityManager;
import com.ralrazo.city.WeatherInfo;
import com.ralrazo.city.WeatherInfoManager;
import com.ralrazo.util.SettingPrefs;
import com.dalneno.corelib.util.ThreadUtils;
import com.nd.calendar.util.DateUtils;

import java.util.Date;

public class WeatherUpdater implements LocationManager2.StateListener
{
    public static final String ACTION_LOCATION_STATE_CHANGE = "com.ralrazo.action.ACTION_LOCATION_STATE_CHANGE";
    public static final String PARAM_CITY_CODE = "cityCode";
    public static final String PARAM_LOCATION_STATE = "state";

    public static final String ACTION_UPDATE_WEATHER = "com.ralrazo.action.UPDATE_WEATHER";
    /**
     * One hour in milliseconds (3,600,000), the cache time updateCityAsync uses.
     */
    public static long updateInterval = 60 * 60 * 1000;

    private Context context;
    private WeatherInfo.WeatherInfoListener dateListener;
    private LocationManager2 locator;
    private DateInfo today;

    private static WeatherUpdater instance = null;

    private WeatherUpdater(Context context)
    {
        this.context = DateUtils.getAppContext(context);
        this.locator = new LocationManager2();
        this.today = new DateInfo(new Date());

        locator.init(context, this);

        // Shared by every WeatherInfo this class attaches to; only successful updates reset today
        // and broadcast.
        dateListener = new WeatherInfo.WeatherInfoListener()
        {
            @Override
            public void onWeatherUpdated(String cityCode, boolean success)
            {
                if (success)
                {
                    today = new DateInfo(new Date());
                    broadcastWeatherUpdate(cityCode);
                }
            }
        };
    }

    /**
     * Double-checked creation, so concurrent first calls build one instance; contexts passed on
     * later calls are ignored.
     */
    public static WeatherUpdater getInstance(Context context)
    {
        if (instance == null)
        {
            synchronized (WeatherUpdater.class)
            {
                if (instance == null)
                {
                    instance = new WeatherUpdater(context);
                }
            }
        }
        return instance;
    }

    public void updateCityAsync(final String cityCode, final boolean isLocationCity)
    {
        // Runs updateCity on a ThreadUtils thread with the hourly cache time.
        ThreadUtils.execute(new Runnable()
        {
            @Override
            public void run()
            {
                updateCity(cityCode,updateInterval, isLocationCity);
            }
        });
    }

    public void updateCity(final String code,final long cache_time,boolean is_location_city)
    {
        // Locates first for the special location-city code, or for a location city whose last
        // successful locate is older than cache_time; with one hour and a locate 90 minutes ago,
        // it locates again.
        if (TextUtils.equals(code, CityManager.LOCATION_CITY_CODE) || (is_location_city && isLocationExpired(cache_time)))
        {
            LocationManager2.LocationCallback callback = new LocationManager2.LocationCallback()
            {
                @Override
                public void onLocated(int state, String cityCode, String cityName, double longitude, double latitude)
                {
                    // Saves the located city when it changed, or when it is unchanged but the
                    // default city is missing or lacks stored coordinates.
                    if (state == LocationManager2.POSTION_RESULT_SUC_CITY_CHANGE || (state == LocationManager2.POSTION_RESULT_SUC_CITY_N0_CHANGE && (CityManager.getInstance().getDefaultCity() == null || TextUtils.isEmpty(CityManager.getInstance().getDefaultCity().getMarsLat()) || TextUtils.isEmpty(CityManager.getInstance().getDefaultCity().getMarsLng())))){
                        saveLocation(cityCode, cityName, longitude, latitude);
                    }

                    if(state==LocationManager2.POSTION_RESULT_SUC_CITY_CHANGE||state==LocationManager2.POSTION_RESULT_SUC_CITY_N0_CHANGE)
                    {
                        // Only successes move the timestamp, so after a failed attempt the city
                        // stays expired for the next call.
                        SettingPrefs.putLongPref("LocationTimePoint",System.currentTimeMillis());
                    }
                    // A failed locate loads nothing; a success loads the located code, which may
                    // differ from the requested one.
                    if (state != LocationManager2.POSTION_RESULT_FAILD)
                    {
                        loadWeather(cityCode, cache_time);
                    }
                }
            };
            // If the locator is already busy, this returns without invoking the callback, so no
            // weather load happens for this request.
            locator.locate(code, callback);
        }
        else
        {
            loadWeather(code, cache_time);
        }
    }

    /**
     * Attaches the listener before asking for a refresh so that a completed refresh is reported
     * back; cache_time is passed on to refreshIfStale.
     */
    public void loadWeather(String cityCode, long cache_time)
    {
        WeatherInfo weatherInfo = WeatherInfoManager.getInstance().getWeatherInfo(cityCode);
        if (weatherInfo != null)
        {
            weatherInfo.addListener(dateListener);
        }
        WeatherInfoManager.getInstance().refreshIfStale(cityCode, cache_time);
    }

    private void broadcastWeatherUpdate(String cityCode)
    {
        Intent intent = new Intent(ACTION_UPDATE_WEATHER);
        intent.putExtra(PARAM_CITY_CODE, cityCode);
        context.sendBroadcast(intent);
    }

    private void broadcastLocationState(String cityCode, int state)
    {
        Intent intent = new Intent(ACTION_LOCATION_STATE_CHANGE);
        intent.putExtra(PARAM_CITY_CODE, cityCode);
        intent.putExtra(PARAM_LOCATION_STATE, state);
        context.sendBroadcast(intent);
    }

    public void stopLocating()
    {
        locator.stop();
    }

    public void release()
    {
        WeatherInfoManager.getInstance().setListenerForAll(dateListener);
        stopLocating();
    }

    /**
     * Overwrites the default city's code, name and coordinates with the located ones, storing the
     * coordinates as decimal strings such as "116.4", then persists the city list.
     */
    public void saveLocation(String cityCode, String cityName, double longitude, double latitude)
    {
        CityInfo city = CityManager.getInstance().getDefaultCity();
        if (city == null)
        {
            // With no city yet, the located city joins the list as the auto-located one.
            city = new CityInfo();
            city.setCurrent(true);
            CityManager.getInstance().getCities().add(city);
        }

        city.setCode(cityCode);
        city.setName(cityName);
        city.setMarsLng("" + longitude);
        city.setMarsLat("" + latitude);
        CityManager.getInstance().save();
    }

    @Override
    public void onStateChanged(int state)
    {
        // With no default city, nothing is recorded or broadcast.
        CityInfo city = CityManager.getInstance().getDefaultCity();
        if (city != null)
        {
            if (city.getState() != state){
                city.setState(state);
            }
            // Broadcasts on every call, even when the state was already the same.
            broadcastLocationState(city.getCode(), state);
        }

    }

    /**
     * True when no success was ever recorded (stored 0) or the last one is more than
     * location_time_out ms ago; with a timeout of 0 it is true whenever any time has passed.
     */
    public static boolean isLocationExpired(long location_time_out){
        long  LocationTimePoint= SettingPrefs.getLongPref("LocationTimePoint",0L);
        return  LocationTimePoint==0L?true:((System.currentTimeMillis() - LocationTimePoint) > location_time_out);
    }
}
