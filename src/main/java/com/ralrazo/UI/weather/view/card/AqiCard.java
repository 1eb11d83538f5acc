/*
 * Shows an air-quality card. attach inflates the layout, looks up its views and applies the light
 * palette. bindData fills the title and description, builds one fixed-width column per day item,
 * fills each column and passes the whole list to the curve view. applyTheme picks dark or light
 * through ThemeManager, then overwrites the root and divider colours with the theme's card
 * colours. The darkMode field is shared state: setDarkMode stores it and repaints existing
 * columns, and setDayColors reads it, so columns created later match. attach must run first,
 * because every other method uses the views it looks up.
 */
package com.ralrazo.UI.weather.view.card;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrazo.Control.DataManager;
import com.ralrazo.UI.theme.ThemeConfig;
import com.ralrazo.UI.theme.ThemeManager;
import com.ralrazo.UI.weather.view.AqiCurveView;
import com.ralrazo.request.CityWeatherPageRequest.CityWeatherPageResult.Response.Result.Items;
import com.ralrazo.request.CityWeatherPageRequest.CityWeatherPageResult.Response.Result.Items_Type_130;
import com.dalneno.corelib.util.DensityUtil;
import com.dalneno.corelib.date.DateUtils;
import com.dalneno.libweather.R;

import java.util.List;

public class AqiCard extends WeatherCard implements View.OnClickListener {
    /**
     * Current palette flag. Only setDarkMode sets it, and setDayColors reads it for both old and
     * newly created day columns.
     */
    private boolean darkMode;
    private TextView title;
    private TextView description;
    private AqiCurveView aqiCurve;
    private ViewGroup daysContainer;
    private Intent intent;
    private View divider;

    public DataManager controller = null;

    @Override
    public void attach(Context context, ViewGroup parent) {
        super.attach(context, parent);

        // The view is inflated without being attached; parent only supplies the layout params.
        rootView = LayoutInflater.from(context).inflate(R.layout.weather_card_aqi, parent, false);
        aqiCurve = (AqiCurveView) rootView.findViewById(R.id.viewAqi);
        title = (TextView) rootView.findViewById(R.id.tvTitle);
        description = (TextView) rootView.findViewById(R.id.tvDescription);
        daysContainer = (ViewGroup) rootView.findViewById(R.id.layoutDay);
        divider = rootView.findViewById(R.id.divider_line);
        controller = DataManager.getInstance(context);

        // This must come after the lookups above, because setDarkMode uses aqiCurve, title,
        // rootView and daysContainer. daysContainer is still empty here, so only the title,
        // background and curve are coloured.
        setDarkMode(false);
    }

    @Override
    public void bindData(Items data) {
        super.bindData(data);


        // The factory creates this card only for type 130, so the cast is expected to hold. With
        // null data the title is cleared and the description is hidden.
        Items_Type_130 data1 = (Items_Type_130) data;
        String title = null;
        String description = null;
        if (data1 != null) {
            title = data1.title;
            description = data1.description;
        }
        this.title.setText(title);
        if (!TextUtils.isEmpty(description)) {
            this.description.setText(description);
            this.description.setVisibility(View.VISIBLE);
        } else {
            this.description.setVisibility(View.GONE);
        }

        List<Items_Type_130.Items> items = data1 == null ? null : data1.items;

        // Drops the columns from the previous bind so that rebinding does not stack duplicate
        // columns.
        daysContainer.removeAllViews();

        //区域宽度 = 屏幕宽度 - 左右间距
        int layoutWidth = DensityUtil.getScreenWidth(context) - (int) context.getResources().getDimension(R.dimen.text_size_12) * 2;
        // Each column gets a sixth of the usable width whatever the item count. For example, a
        // 1080 px screen with a 36 px dimension gives (1080 - 72) / 6 = 168 px per column, so more
        // than six items run wider than layoutWidth.
        int dayItemWidth = layoutWidth / 6;
        int dayCount = items == null ? 0 : items.size();
        for (int i = 0; i < dayCount; i++) {
            View dayContent = LayoutInflater.from(context).inflate(R.layout.item_aqi_days, daysContainer, false);
            // The view is added before its params are read. The cast below relies on the params
            // having been created for daysContainer as a LinearLayout.
            daysContainer.addView(dayContent);

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) dayContent.getLayoutParams();
            lp.width = dayItemWidth;

            dayContent.setLayoutParams(lp);
            // New columns need colouring here, because setDarkMode repaints only the columns that
            // exist when it runs.
            setDayColors(dayContent);
        }

        // Binding runs in a second pass once every column exists. bindDay finds a column by child
        // index, so item i fills column i.
        int count = items == null ? 0 : items.size();
        for (int i = 0; i < count; i++) {
            Items_Type_130.Items item = items != null && i < items.size() ? items.get(i) : null;
            bindDay(i, item);
        }
        // The curve receives the full list, which may be null when no data was bound.
        aqiCurve.setData(items);

    }


    @Override
    public void applyTheme(ThemeConfig theme) {

        // Both branches amount to setDarkMode(isDarkMode).
        boolean isDarkMode = ThemeManager.isDarkTheme();
        if (!isDarkMode) {
            setDarkMode(false);

        } else {
            setDarkMode(true);
        }

        // This runs after setDarkMode, so the theme's card colour replaces the dark or light
        // background just set. Color.parseColor throws IllegalArgumentException on a malformed
        // colour string.
        rootView.setBackgroundColor(Color.parseColor(theme.getWeatherPage().getCardBgColor()));
        divider.setBackgroundColor(Color.parseColor(theme.getWeatherPage().getCardLineColor()));

    }

    /**
     * Fills one day column. A position outside the current child range is ignored.
     */
    public void bindDay(int position, Items_Type_130.Items data) {
        if (position >= 0 && position < daysContainer.getChildCount()) {
            View dayLayout = daysContainer.getChildAt(position);
            TextView day = (TextView) dayLayout.findViewById(R.id.tvDay);
            TextView date = (TextView) dayLayout.findViewById(R.id.tvDate);
            TextView aqi = (TextView) dayLayout.findViewById(R.id.tvAqi);
            String dayStr = null;
            String dateStr = null;
            String aqiStr = null;
            String colorStr = null;
            if (data != null) {
                // The day label comes from date and dateName. An empty label later marks this
                // position as the curve's yesterday position.
                String temp =  DateUtils.formatDate(data.date, data.dateName);
                // For a ten-character date, substring(5) drops the first five characters, so a
                // year-month-day value keeps only the month and day. Dates of other lengths are
                // shown whole.
                if (data.date.length()==10){
                    dateStr =  data.date.substring(5);
                } else {
                    dateStr = data.date;
                }
                dayStr = temp.replace("-","/");
                aqiStr = data.title;
                colorStr = data.color;
            }

            int aqiBgColor = Color.parseColor(colorStr);
            // Writing "".equals keeps the comparison from throwing when dayStr is null.
            if("".equals(dayStr)){
                aqiCurve.setYesterdayPos(position);
            }
            day.setText(dayStr);
            date.setText(dateStr.replace("-","/"));
            aqi.setText(aqiStr);

            // The colour is set on the background drawable itself. Only shape and gradient
            // drawables are recoloured; other backgrounds are left as they are.
            Drawable bg = aqi.getBackground();
            if (bg instanceof ShapeDrawable) {
                //cast to 'ShapeDrawable'
                ShapeDrawable shapeDrawable = (ShapeDrawable) bg;
                shapeDrawable.getPaint().setColor(aqiBgColor);
            } else if (bg instanceof GradientDrawable) {
                ((GradientDrawable) bg).setColor(aqiBgColor);
            }
        }
    }

    @Override
    public void onClick(View v) {
        context.startActivity(intent);
    }

    /**
     * 是否使用暗色模式
     */
    public void setDarkMode(boolean use) {
        // The flag is stored before repainting, because setDayColors reads it.
        darkMode = use;

        aqiCurve.setDarkColor(use);

        if (use) {
            title.setTextColor(context.getResources().getColor(R.color.air_quality_dark_card_title));
            rootView.setBackgroundColor(context.getResources().getColor(R.color.air_quality_dark_card_background));
        } else {
            title.setTextColor(context.getResources().getColor(R.color.air_quality_light_card_title));
            rootView.setBackgroundColor(context.getResources().getColor(R.color.air_quality_light_card_background));
        }

        // Repaints the columns already shown so that they follow the new palette.
        for (int i = 0; i < daysContainer.getChildCount(); i++) {
            View child = daysContainer.getChildAt(i);
            setDayColors(child);
        }

    }

    private void setDayColors(View child) {
        TextView week = (TextView) child.findViewById(R.id.tvDay);
        TextView day = (TextView) child.findViewById(R.id.tvDate);
        // A child without both date text views is skipped quietly.
        if (week == null || day == null) {
            return;
        }
        if (darkMode) {
            week.setTextColor(context.getResources().getColor(R.color.air_quality_dark_date_week));
            day.setTextColor(context.getResources().getColor(R.color.air_quality_dark_date_day));
        } else {
            week.setTextColor(context.getResources().getColor(R.color.air_quality_light_date_week));
            day.setTextColor(context.getResources().getColor(R.color.air_quality_light_date_day));
        }
    }

}
