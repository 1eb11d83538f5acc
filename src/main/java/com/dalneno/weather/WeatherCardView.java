/*
 * A weather card showing the current temperature, feels-like temperature, city, weather icon,
 * today's text and air quality for an Items_Type_111 item. attach inflates the layout and wires
 * the clicks; it must run before bindData or applyTheme, which both use the views it creates. Taps
 * on the temperature, city and today texts report onDetailClick, and a tap on the air quality text
 * reports onAirQualityClick.
 */
package com.dalneno.weather;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrazo.UI.theme.ThemeConfig;
import com.ralrazo.UI.weather.view.card.WeatherCard;
import com.ralrazo.request.CityWeatherPageRequest.CityWeatherPageResult;
import com.dalneno.corelib.util.image.ImageDisplayOptions;
import com.nd.b.manager.ChoiceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class WeatherCardView extends WeatherCard implements View.OnClickListener
{
    private TextView currentTempView;
    private TextView feelTempView;
    private TextView cityNameView;
    private ImageView weatherIconView;

    private TextView todayTempView;
    private ImageView airIconView;
    private TextView airQualityView;
    /**
     * Optional; clicks are dropped while it is null.
     */
    private CardClickListener listener;

    private Context context;

    public interface CardClickListener
    {
        void onAirQualityClick();
        void onDetailClick();
    }

    public void setCardClickListener(CardClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void applyTheme(ThemeConfig theme)
    {
        // The theme argument is not used: the background is always black at alpha 0x3f, about 25%
        // opaque.
        rootView.setBackgroundColor(Color.parseColor("#3f000000"));
    }

    @Override
    public void attach(Context context, ViewGroup parent)
    {
        super.attach(context, parent);
        this.context = context;
        // Inflated against parent for its layout params but not added to it; the caller adds the
        // view.
        rootView = LayoutInflater.from(context).inflate(R.layout.main_weather_view, parent, false);

        currentTempView = (TextView) rootView.findViewById(R.id.current_temp);
        currentTempView.setOnClickListener(this);
        feelTempView = (TextView) rootView.findViewById(R.id.feel_temp);
        feelTempView.setOnClickListener(this);
        cityNameView = (TextView) rootView.findViewById(R.id.city_name);
        cityNameView.setOnClickListener(this);
        weatherIconView = (ImageView) rootView.findViewById(R.id.iv_weather_icon);
        todayTempView = (TextView) rootView.findViewById(R.id.today_temp);
        todayTempView.setOnClickListener(this);
        airIconView = (ImageView) rootView.findViewById(R.id.air_icon);
        airQualityView = (TextView) rootView.findViewById(R.id.air_quality);
        airQualityView.setOnClickListener(this);
    }

    @Override
    public void bindData(CityWeatherPageResult.Response.Result.Items item)
    {
        super.bindData(item);

        // Any other item type throws ClassCastException here.
        CityWeatherPageResult.Response.Result.Items_Type_111 temp = (CityWeatherPageResult.Response.Result.Items_Type_111)item;
        currentTempView.setText(temp.temperature);

        // The feels-like value is appended to a localized prefix taken from resources.
        String feelLike = context.getResources().getString(R.string.weather_detail_sendible) + temp.feelsLike;
        feelTempView.setText(feelLike);

        cityNameView.setText(temp.cityName);

        int code = ChoiceUtil.getWeatherIconRes(null, temp.todayCode, temp.isNight);
        weatherIconView.setImageResource(code);

        // Universal Image Loader fetches the air icon asynchronously from temp.aqi.icon; temp.aqi
        // must be non-null.
        ImageLoader.getInstance().displayImage(temp.aqi.icon, airIconView, ImageDisplayOptions.DEFAULT_OPTIONS);
        todayTempView.setText(temp.today);
        ImageLoader.getInstance().displayImage(temp.aqi.icon, airIconView, ImageDisplayOptions.DEFAULT_OPTIONS);
        airQualityView.setText(temp.aqi.text);
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        // attach gives the icon views no click listener, so only these text ids and air_quality
        // reach this method.
        if(id == R.id.current_temp || id == R.id.feel_temp || id == R.id.city_name || id == R.id.today_temp)
        {
            if(listener != null)
            {
                listener.onDetailClick();
            }
        }
        else if(id == R.id.air_quality)
        {
            if(listener != null)
            {
                listener.onAirQualityClick();
            }
        }
    }
}
