/*
 * Binds each CityInfo to one card layout that holds three alternative panels: weather,
 * loading/error, and edit. convert chooses the panel from the edit flag and, for the located city,
 * from that city's state. Weather data comes from the WeatherProvider, and the edit panel's
 * reminder toggle comes from the CityFilter; both must be set before rows bind. A city whose
 * cached result lacks current or daily weather falls back to the loading or error panel. Clicks on
 * the delete, reminder and retry views are registered for the adapter's child click listener.
 */
package com.ralrazo.UI.weather.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.UI.weather.state.CityWeatherState;
import com.ralrazo.UI.weather.view.CityWeatherItemView;
import com.ralrazo.city.CityInfo;
import com.ralrazo.city.CityManager;
import com.ralrazo.city.WeatherInfo;
import com.ralrazo.city.WeatherInfoManager;
import com.ralrazo.request.CityManagerWeatherInfoRequest.CityManagerWeatherInfoResult;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalneno.libweather.R;
import com.nd.b.manager.ChoiceUtil;
import com.nd.calendar.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;

public class CityManagerAdapterV2 extends BaseItemDraggableAdapter<CityInfo, BaseViewHolder> {


    /**
     * 86,400,000 ms fits an int, and so does its product with any offset up to 24;
     * getDailyByOffset only receives 1 to 5.
     */
    public static final int DAY_MILLISECOND = 24 * 60 * 60 * 1000;
    private WeatherProvider weatherProvider;
    private boolean editMode;
    private CityFilter cityFilter;

    public CityManagerAdapterV2() {
        // Every row inflates view_city_weather_card, and each bind switches which panel inside it
        // is shown.
        super(R.layout.view_city_weather_card, null);
    }


    @Override
    protected void convert(BaseViewHolder helper, CityInfo item) {
        // Edit mode takes precedence over any weather state.
        if (!editMode) {

            // Only the located city's own state is read here: states 1 and 2 show loading, 5 shows
            // error, and any other value goes on to the weather card, which can still fall back on
            // the provider's state.
            if (TextUtils.equals(item.getCode(), CityManager.LOCATION_CITY_CODE)) {
                switch (item.getState()) {
                    case 1:
                        this.bindLoading(helper, item.getName());
                        break;
                    case 2:
                        this.bindLoading(helper, item.getName());
                        break;
                    case 5:
                        this.bindError(helper, item.getName());
                        break;
                    default:
                        this.bindWeatherCard(helper, item);
                }
            } else {
                this.bindWeatherCard(helper, item);
            }
        } else {
            bindEditMode(helper, item);
        }
    }

    private void bindWeatherCard(BaseViewHolder helper, CityInfo cityInfo) {

        String cityCode = cityInfo.getCode();

        // weatherProvider has no default and must be set before any non-edit row binds.
        CityWeatherState cityWeatherState = weatherProvider.getWeatherState(cityCode);


        // A card needs both current and daily data. If either is missing, the row shows loading
        // when the provider's state is still loading, and error otherwise, including when the
        // provider has no state for this code.
        if (cityWeatherState == null || cityWeatherState.getResult() == null || cityWeatherState.getResult().current == null
                || cityWeatherState.getResult().daily == null) {
            if (cityWeatherState != null && cityWeatherState.isLoading()) {
                this.bindLoading(helper, cityInfo.getName());
            } else {
                this.bindError(helper, cityInfo.getName());
            }
        } else {
            // Show only the weather panel, because a recycled holder may last have shown loading
            // or edit.
            helper.setVisible(R.id.city_root, true);
            helper.setGone(R.id.loading_root, false);
            helper.setGone(R.id.edit_root, false);

            CityManagerWeatherInfoResult.Response.Result result = cityWeatherState.getResult();
            helper.setText(R.id.tv_city_name, cityInfo.getName());
            // The air badge needs air data with a non-empty color and text, or it is hidden.
            // Color.parseColor accepts forms such as #RRGGBB and throws IllegalArgumentException
            // on text it cannot parse.
            if (result.air == null || TextUtils.isEmpty(result.air.color) || TextUtils.isEmpty(result.air.text)) {
                helper.setVisible(R.id.tv_aqi_info, false);
            } else {
                TextView aqiView = (TextView) helper.getView(R.id.tv_aqi_info);
                aqiView.setVisibility(View.VISIBLE);
                aqiView.setText(result.air.text);
                Drawable background = aqiView.getBackground();
                int backgroundColor;
                backgroundColor = Color.parseColor(result.air.color);
                // The badge background is tinted in place when it is a ShapeDrawable or
                // GradientDrawable; any other kind of background keeps its color.
                if (background instanceof ShapeDrawable) {
                    ((ShapeDrawable) background).getPaint().setColor(backgroundColor);
                } else if (background instanceof GradientDrawable) {
                    ((GradientDrawable) background).setColor(backgroundColor);
                }
            }
            // isDaytime of the city's WeatherInfo chooses the day or night icon, both for today
            // and for all five forecast slots.
            WeatherInfo weatherInfo = WeatherInfoManager.getInstance().getWeatherInfo(cityInfo);
            helper.setImageResource(R.id.iv_today_weather, ChoiceUtil.getWeatherIcon(Integer.valueOf(result.current.code), weatherInfo.isDaytime()));
            helper.setText(R.id.tv_today_temperature, result.current.temp);

            // The select flag appears only when the current city's code equals this WeatherInfo's
            // city code. With no current city the flag is left as a recycled holder last set it.
            CityInfo currentCity = CityManager.getInstance().getCurrentCity();
            if (currentCity != null) {
                boolean liveCity = currentCity.getCode().equals(weatherInfo.getCityCode());
                helper.setGone(R.id.iv_select_flag, liveCity);
            }

            // Offsets 1 to 5 fill the five slots with the days after today. A day missing from
            // daily clears its slot.
            bindDayItem(getDailyByOffset(result.daily, 1), weatherInfo.isDaytime(), (CityWeatherItemView) helper.getView(R.id.weather_1));
            bindDayItem(getDailyByOffset(result.daily, 2), weatherInfo.isDaytime(), (CityWeatherItemView) helper.getView(R.id.weather_2));
            bindDayItem(getDailyByOffset(result.daily, 3), weatherInfo.isDaytime(), (CityWeatherItemView) helper.getView(R.id.weather_3));
            bindDayItem(getDailyByOffset(result.daily, 4), weatherInfo.isDaytime(), (CityWeatherItemView) helper.getView(R.id.weather_4));
            bindDayItem(getDailyByOffset(result.daily, 5), weatherInfo.isDaytime(), (CityWeatherItemView) helper.getView(R.id.weather_5));
        }
    }


    /**
     * Builds the target as now plus i days and returns the first daily entry whose parsed dateStr
     * falls on the same day under equalByDay, or null. For i = 2 the target is the day after
     * tomorrow at the current clock time, so only the entries' dates matter, not their order in
     * the list. An empty list gives null.
     */
    private CityManagerWeatherInfoResult.Response.Result.Daily getDailyByOffset(
            ArrayList<CityManagerWeatherInfoResult.Response.Result.Daily> daily, int i) {
        DateInfo currentDate = new DateInfo(new Date(System.currentTimeMillis() + DAY_MILLISECOND * i));

        for (CityManagerWeatherInfoResult.Response.Result.Daily d : daily) {
            Date date = DateUtils.parseDateOnly(d.dateStr);

            DateInfo dateInfo = new DateInfo(date);

            if (currentDate.equalByDay(dateInfo)) {
                return d;
            }
        }

        return null;

    }

    /**
     * -1 marks a missing climate; otherwise the climate id and the day flag choose the icon.
     */
    private int getClimateIcon(CityManagerWeatherInfoResult.Response.Result.Daily daily, boolean daytime) {
        if (daily.climate == null){
            return -1;
        } else {
            return ChoiceUtil.getWeatherIcon(daily.climate.id, daytime);
        }
    }

    private void bindDayItem(CityManagerWeatherInfoResult.Response.Result.Daily daily, boolean daytime, CityWeatherItemView itemView) {
        if (daily != null) {
            // daily.temp must be non-null. Low and high are shown as whole degrees, so -3 becomes
            // -3℃.
            itemView.setInfo(getClimateIcon(daily, daytime), formatTemperature(daily.temp.low),
                    formatTemperature(daily.temp.height));
        } else {
            // Resource 0 clears the icon, where -1 would keep the previous city's.
            itemView.setInfo(0, "", "");
        }
    }

    private String formatTemperature(int temperature) {
        return String.format("%d℃", temperature);
    }


    /**
     * 绑定编辑状态
     */
    public void bindEditMode(BaseViewHolder helper, CityInfo cityInfo) {
        // Shows only the edit panel. The holder is stored in the delete view's tag so the child
        // click handler can find the row.
        helper.setVisible(R.id.edit_root, true);
        helper.setGone(R.id.city_root, false);
        helper.setGone(R.id.loading_root, false);

        helper.addOnClickListener(R.id.iv_delete);
        helper.addOnClickListener(R.id.iv_reminder_city);
        helper.setText(R.id.edit_city_name, cityInfo.getName());
        helper.getView(R.id.iv_delete).setTag(R.id.CityManagerAdapter_viewholder, helper);
        // The auto-location icon shows only for the current city.
        helper.setGone(R.id.iv_auto_location, cityInfo.isCurrent());

        // cityFilter must be set before edit mode binds; its match sets the reminder toggle's
        // selected look.
        helper.getView(R.id.iv_reminder_city).setSelected(cityFilter.matches(cityInfo));
    }

    /**
     * 绑定加载状态
     */
    public void bindLoading(BaseViewHolder helper, String cityName) {
        // Loading and error share the loading panel and differ only in whether the update icon or
        // the retry button is visible.
        helper.setVisible(R.id.loading_root, true);
        helper.setVisible(R.id.city_root, false);
        helper.setGone(R.id.edit_root, false);

        helper.setText(R.id.loading_city_name, cityName);
        helper.setVisible(R.id.iv_update, true);
        helper.setVisible(R.id.retry_btn, false);
    }


    /**
     * 绑定错误状态
     */
    public void bindError(BaseViewHolder helper, String cityName) {
        helper.setVisible(R.id.loading_root, true);
        helper.setVisible(R.id.city_root, false);
        helper.setGone(R.id.edit_root, false);

        helper.setText(R.id.loading_city_name, cityName);
        helper.setVisible(R.id.iv_update,  false);
        helper.setVisible(R.id.retry_btn, true);
        // Retry clicks are routed to the adapter's child click listener.
        helper.addOnClickListener(R.id.retry_btn);
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        // notifyDataSetChanged rebinds every row, so each one switches panel at once.
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void setWeatherProvider(WeatherProvider weatherProvider) {
        this.weatherProvider = weatherProvider;
    }

    public void setCityFilter(CityFilter cityFilter) {
        this.cityFilter = cityFilter;
    }

    /**
     * Decides, for each city, whether the reminder toggle in the edit panel is selected.
     */
    public interface CityFilter {
        boolean matches(CityInfo cityInfo);
    }

    /**
     * Supplies the cached state for a city code; returning null shows the error panel.
     */
    public interface WeatherProvider {
        CityWeatherState getWeatherState(String cityCode);
    }
}
