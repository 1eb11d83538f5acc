/*
 * Maps weather codes to Chinese names, icon drawables and background drawables through static
 * switches. Unlisted codes fall back to an empty name, the unknown icon, or the sunny background.
 * Instances only keep the application context and the two databases given to init, and getDatabase
 * returns the user one.
 */
package com.nd.b.manager;

import android.content.Context;

import com.dalneno.libweather.R;
import com.nd.b.database.Database;
import com.nd.calendar.util.DateUtils;

/**
 * 天气现象代码与名称、图标、背景的对应。实例部分保存用户库与资源库
 *
 * 代码：0晴 1多云 2阴 3阵雨 4雷阵雨 5雷阵雨伴有冰雹 6雨夹雪 7小雨 8中雨 9大雨 10暴雨
 * 13阵雪 14小雪 15中雪 16大雪 18雾 19冻雨 20沙尘暴 29浮尘 53霾
 */
public class ChoiceUtil {
	public static final int WEATHER_APP_UNKNOWN_RES = R.drawable.weather_icon_unknown;

	private Context context;
	private Database userDatabase;
	private Database resDatabase;

	public ChoiceUtil(Context context) {
		this.context = DateUtils.getAppContext(context);
	}

	public void init(Database userDb, Database resDb, Context context) {
		this.context = DateUtils.getAppContext(context);
		this.userDatabase = userDb;
		this.resDatabase = resDb;
	}

	public Database getDatabase() {
		return userDatabase;
	}

	public static String getClimateName(int code) {
		switch (code) {
		case 0: return "晴";
		case 1: return "多云";
		case 2: return "阴";
		case 3: return "阵雨";
		case 4: return "雷阵雨";
		case 5: return "雷阵雨伴有冰雹";
		case 6: return "雨夹雪";
		case 7: return "小雨";
		case 8: return "中雨";
		case 9: return "大雨";
		case 10: return "暴雨";
		case 13: return "阵雪";
		case 14: return "小雪";
		case 15: return "中雪";
		case 16: return "大雪";
		case 18: return "雾";
		case 19: return "冻雨";
		case 20: return "沙尘暴";
		case 29: return "浮尘";
		case 53: return "霾";
		default: return "";
		}
	}

	/**
	 * 天气图标，night 为夜间
	 */
	public static int getWeatherIconRes(int code, boolean night) {
		switch (code) {
		case 0:
			return night ? R.drawable.weather_icon_sunny_night : R.drawable.weather_icon_sunny_day;
		case 1:
			return night ? R.drawable.weather_icon_cloudy_night : R.drawable.weather_icon_cloudy_day;
		case 2:
			return R.drawable.weather_icon_overcast;
		// All rain kinds, including freezing rain 19, share one icon; only sunny and cloudy have
		// night variants.
		case 3: case 7: case 8: case 9: case 10: case 19:
			return R.drawable.weather_icon_rain;
		case 4: case 5:
			return R.drawable.weather_icon_thunder;
		case 6: case 13: case 14: case 15: case 16:
			return R.drawable.weather_icon_snow;
		case 18:
			return R.drawable.weather_icon_fog;
		case 20: case 29: case 53:
			return R.drawable.weather_icon_haze;
		default:
			return WEATHER_APP_UNKNOWN_RES;
		}
	}

	public static int getWeatherIconRes(Context context, int code, boolean night) {
		// The context is unused; the call delegates with the same code and night flag.
		return getWeatherIconRes(code, night);
	}

	/**
	 * 天气图标，daytime 为白天
	 */
	public static int getWeatherIcon(int code, boolean daytime) {
		// Inverts daytime into night, so getWeatherIcon(0, true) gives the sunny day icon.
		return getWeatherIconRes(code, !daytime);
	}

	/**
	 * 天气背景图
	 */
	public static int getWeatherBackground(boolean day, int code) {
		switch (code) {
		case 0:
			return day ? R.drawable.weather_bg_sunny_day : R.drawable.weather_bg_sunny_night;
		case 1: case 2:
			return R.drawable.weather_bg_cloudy;
		// Backgrounds group codes differently from icons: overcast uses the cloudy background, and
		// thunder codes 4 and 5 use the rain background.
		case 3: case 4: case 5: case 7: case 8: case 9: case 10: case 19:
			return R.drawable.weather_bg_rain;
		case 6: case 13: case 14: case 15: case 16:
			return R.drawable.weather_bg_snow;
		case 18: case 20: case 29: case 53:
			return R.drawable.weather_bg_fog;
		default:
			// An unknown code gets the sunny background for the time of day, whereas icons fall
			// back to the unknown image.
			return day ? R.drawable.weather_bg_sunny_day : R.drawable.weather_bg_sunny_night;
		}
	}
}
