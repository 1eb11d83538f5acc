/*
 * A single static method walks the forecast items in order and builds one card entry per item, so
 * the output list matches forecast.items in length and order. Each entry copies aqi, colour, day
 * name and title, and only the date text is reformatted.
 */
package com.ralrazo.convert;

import com.ralrazo.request.AqiDetailInfoRequest.AqiDetailInfoResult;
import com.ralrazo.request.CityWeatherPageRequest.CityWeatherPageResult;
import com.nd.calendar.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 空气质量预报转换为城市天气页卡片项(type 130)
 * 每项日期格式化为"MM/dd"
 */
public class AqiForecastConverter {

    public static CityWeatherPageResult.Response.Result.Items convertForecast
            (AqiDetailInfoResult.Response.Result.Forecast forecast) {
        // forecast and its items list must be non-null; an empty list yields a card with an empty
        // items list.
        ArrayList<AqiDetailInfoResult.Response.Result.Forecast.Items> items = forecast.items;
        CityWeatherPageResult.Response.Result.Items_Type_130 data =
                new CityWeatherPageResult.Response.Result.Items_Type_130();
        data.title = forecast.title;
        data.items = new ArrayList<CityWeatherPageResult.Response.Result.Items_Type_130.Items>();
        // The type code is set explicitly because a newly created item does not carry it.
        data.type = 130;

        for (AqiDetailInfoResult.Response.Result.Forecast.Items item : items) {
            CityWeatherPageResult.Response.Result.Items_Type_130.Items o =
                    new CityWeatherPageResult.Response.Result.Items_Type_130.Items();
            o.aqi = item.aqi;
            o.color = item.color;

            Date date = DateUtils.parseDateOnly(item.dateStr);
            // A new formatter for each item uses the default locale, so a parsed date falling on
            // day 5 of month 3 prints as "03/05".
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
            o.date = sdf.format(date);

            o.dateName = item.dateName;
            o.title = item.title;
            data.items.add(o);
        }
        return data;
    }
}
