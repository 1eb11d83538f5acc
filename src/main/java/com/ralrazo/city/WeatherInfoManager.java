/*
 * Keeps one WeatherInfo per city code and refetches it when stale. getWeatherInfo creates entries
 * on demand, seeded from the WeatherCache JSON with update time zero. refreshIfStale asks the
 * weather plugin for the city, stores the new result in memory and in WeatherCache, and tells the
 * city's listeners whether it succeeded. Entries stay in the map once created.
 */
package com.ralrazo.city;

import android.text.TextUtils;

import com.dalneno.corelib.app.AppContext;
import com.google.gson.Gson;
import com.ralrazo.UI.weather.WeatherCache;
import com.ralrazo.error.ApiException;
import com.ralrazo.request.CityWeatherInfoRequest.CityWeatherInfoRequest;
import com.ralrazo.request.CityWeatherInfoRequest.CityWeatherInfoRequestParams;
import com.ralrazo.request.CityWeatherInfoRequest.CityWeatherInfoResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 各城市的实时天气：内存中一份，另存于 WeatherCache（键为城市代码）。
 * 超过给定时长未更新时从插件接口重新获取
 */
public class WeatherInfoManager {
	private static WeatherInfoManager instance = null;

	private final Map<String, WeatherInfo> infos = new HashMap<>();

	public static synchronized WeatherInfoManager getInstance() {
		if (instance == null) {
			instance = new WeatherInfoManager();
		}
		return instance;
	}

	/**
	 * 取城市的天气对象，没有时新建（先读缓存）
	 */
	public synchronized WeatherInfo getWeatherInfo(String cityCode) {
		WeatherInfo info = infos.get(cityCode);
		if (info == null) {
			info = new WeatherInfo(cityCode);
			String json = WeatherCache.loadValue(AppContext.getContext(), cityCode);
			if (!TextUtils.isEmpty(json)) {
				// Update time 0 marks cached data as stale, so the first refreshIfStale fetches
				// even though the cached data can already be shown.
				info.update(new Gson().fromJson(json, CityWeatherInfoResult.Response.Result.class), 0L);
			}
			// The entry is stored even when there is no cache, so later calls share this instance
			// and its listeners.
			infos.put(cityCode, info);
		}
		return info;
	}

	public WeatherInfo getWeatherInfo(CityInfo city) {
		return getWeatherInfo(city.getCode());
	}

	/**
	 * 距上次更新超过 maxAge 毫秒时重新获取，完成后通知该城市的监听者
	 */
	public void refreshIfStale(final String cityCode, long maxAge) {
		final WeatherInfo info = getWeatherInfo(cityCode);
		// Skips fetching only when a result exists and is fresh; e.g. with maxAge 600000 and the
		// last update 5 minutes ago, it returns at once.
		if (info.getResult() != null && System.currentTimeMillis() - info.getUpdateTime() <= maxAge) {
			return;
		}
		CityWeatherInfoRequestParams params = new CityWeatherInfoRequestParams();
		CityInfo city = CityManager.getInstance().findCityByCode(cityCode);
		// Coordinates are sent only when both are non-empty; otherwise the city code alone
		// identifies the place.
		if (city != null && !TextUtils.isEmpty(city.getMarsLng()) && !TextUtils.isEmpty(city.getMarsLat())) {
			params.setMarsLng(city.getMarsLng());
			params.setMarsLat(city.getMarsLat());
		}
		try {
			params.setSitus(cityCode);
		} catch (ApiException e) {
			info.notifyUpdated(false);
			return;
		}
		new CityWeatherInfoRequest().requestBackground(params, new CityWeatherInfoRequest.CityWeatherInfoOnResponseListener() {
			@Override
			public void onRequestSuccess(CityWeatherInfoResult result) {
				// A response with no result is handled as a failure, so listeners still hear of
				// it.
				if (result.response == null || result.response.result == null) {
					onRequestFail(result);
					return;
				}
				// Storing the real time here marks the data fresh for later refreshIfStale calls.
				info.update(result.response.result, System.currentTimeMillis());
				WeatherCache.saveValue(AppContext.getContext(), cityCode, info.toJson());
				info.notifyUpdated(true);
			}

			@Override
			public void onRequestFail(CityWeatherInfoResult result) {
				info.notifyUpdated(false);
			}
		});
	}

	/**
	 * 所有城市的天气只通知这一个监听者
	 */
	public synchronized void setListenerForAll(WeatherInfo.WeatherInfoListener listener) {
		for (WeatherInfo info : infos.values()) {
			info.setListener(listener);
		}
	}
}
