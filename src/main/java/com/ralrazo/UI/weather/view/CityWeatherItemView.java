/*
 * Compound view that inflates a weather item layout into itself and shows an icon with low and
 * high temperature texts. Each constructor chains to the three-argument one, which runs initViews
 * once, and setInfo updates all three child views together.
 */
package com.ralrazo.UI.weather.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalneno.libweather.R;

/**
 * 城市天气 item布局
 */
public class CityWeatherItemView extends LinearLayout
{
    /**
     * Looked up once in initViews from the inflated layout.
     */
    ImageView iconView;
    TextView lowTempView;
    TextView highTempView;

    public CityWeatherItemView(Context context)
    {
        this(context, null);
    }

    public CityWeatherItemView(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CityWeatherItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context)
    {
        LayoutInflater.from(context).inflate(R.layout.view_city_weather_item, this);
        iconView = (ImageView) findViewById(R.id.iv_weather);
        lowTempView = (TextView) findViewById(R.id.tv_low_temperature);
        highTempView = (TextView) findViewById(R.id.tv_high_temperature);
    }

    public void setInfo(@DrawableRes int resId, String low, String high)
    {
        // A resId of -1 leaves the current icon in place while the temperatures are still updated.
        if (resId != -1)
        {
            iconView.setImageResource(resId);
        }
        lowTempView.setText(low);
        highTempView.setText(high);
    }
}
