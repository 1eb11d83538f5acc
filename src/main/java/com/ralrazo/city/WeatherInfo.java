/*
 * Holds the latest weather result for one city code, the time it was fetched, and the listeners
 * that WeatherInfoManager notifies after each refresh. Results arrive only through the
 * package-private update. notifyUpdated copies the listener list under the lock and calls the
 * listeners outside it, so a listener can add listeners without a concurrent-modification error.
 */
package com.ralrazo.city;

import com.google.gson.Gson;
import com.ralrazo.request.CityWeatherInfoRequest.CityWeatherInfoResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 一个城市的实时天气（插件接口 weather/plugin 的结果）及其更新时间
 */
public class WeatherInfo {
	private final String cityCode;
	private CityWeatherInfoResult.Response.Result result;
	/**
	 * Zero when the result came from the cache, so refreshIfStale treats it as stale.
	 */
	private long updateTime;
	private final List<WeatherInfoListener> listeners = new ArrayList<>();

	public interface WeatherInfoListener {
		void onWeatherUpdated(String cityCode, boolean success);
	}

	WeatherInfo(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getCityCode() {
		return cityCode;
	}

	/**
	 * 按日出日落时间判断，没有数据时 6 点到 18 点为白天
	 */
	public boolean isDaytime() {
		Calendar now = Calendar.getInstance();
		// Local time as minutes since midnight; e.g. 07:30 gives 450.
		int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
		int sunrise = 6 * 60;
		int sunset = 18 * 60;
		if (result != null && result.sun != null) {
			sunrise = toMinutes(result.sun.sunrise, sunrise);
			sunset = toMinutes(result.sun.sunset, sunset);
		}
		// Sunrise counts as day and sunset as night; with the defaults, 06:00 is day and 18:00 is
		// night.
		return minutes >= sunrise && minutes < sunset;
	}

	private static int toMinutes(String time, int defaultValue) {
		try {
			// Parses text like "6:45" into 405. A null string, a missing part or a non-number
			// falls back to the default.
			String[] parts = time.split(":");
			return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public String toJson() {
		// Produces the JSON stored in WeatherCache, which getWeatherInfo later reads back into the
		// same type.
		return new Gson().toJson(result);
	}

	public synchronized void addListener(WeatherInfoListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * Replaces every listener with the given one; a null listener leaves the list empty.
	 */
	synchronized void setListener(WeatherInfoListener listener) {
		listeners.clear();
		addListener(listener);
	}

	CityWeatherInfoResult.Response.Result getResult() {
		return result;
	}

	long getUpdateTime() {
		return updateTime;
	}

	void update(CityWeatherInfoResult.Response.Result result, long time) {
		this.result = result;
		this.updateTime = time;
	}

	void notifyUpdated(boolean success) {
		List<WeatherInfoListener> copy;
		synchronized (this) {
			copy = new ArrayList<>(listeners);
		}
		for (WeatherInfoListener listener : copy) {
			listener.onWeatherUpdated(cityCode, success);
		}
	}
}
