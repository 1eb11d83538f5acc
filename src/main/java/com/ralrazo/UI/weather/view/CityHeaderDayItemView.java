/*
 * Compound view that inflates a day-item layout into itself and shows two texts, a week label and
 * a day label, set together through setContent.
 */
package com.ralrazo.UI.weather.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalneno.libweather.R;

/**
 * 城市头部日期View
 */
public class CityHeaderDayItemView extends FrameLayout
{
    /**
     * Both fields are looked up once in initViews and stay valid for the life of the view.
     */
    TextView weekView;
    TextView dayView;

    public CityHeaderDayItemView(@NonNull Context context)
    {
        // Each shorter constructor chains to the three-argument one, so initViews runs exactly
        // once whichever constructor is used.
        this(context, null);
    }

    public CityHeaderDayItemView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CityHeaderDayItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context)
    {
        // Inflating with this as the root attaches the layout's views as children of this
        // FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.view_city_weather_day_item, this);
        weekView = (TextView) findViewById(R.id.tv_week);
        dayView = (TextView) findViewById(R.id.tv_day);
    }

    public void setContent(String week, String day)
    {
        weekView.setText(week);
        dayView.setText(day);
    }
}
