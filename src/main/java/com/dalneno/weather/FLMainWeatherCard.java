/*
 * A header card that shows the current weather and a fortune summary, and passes every interaction
 * to listeners instead of acting itself. bindWeather fills the views from a weather item.
 * showFortuneRating, showFortuneError and showFortuneDesc switch between the rating row and the
 * text line. The base class's location-driven refreshWeather and refreshFortune hooks, and the
 * presenter's onSuccess, only call the listeners, so nothing refreshes when no listener is set.
 */
package com.dalneno.weather;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralrazo.city.CityInfo;
import com.ralrazo.city.CityManager;
import com.ralrazo.request.CityWeatherPageRequest.CityWeatherPageResult;
import com.ralrazo.request.TodayFortuneRequest.TodayFortuneResult;
import com.dalneno.corelib.util.image.ImageDisplayOptions;
import com.nd.b.manager.ChoiceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Header card showing the current weather from a type-111 item, plus a fortune summary. Clicks are
 * forwarded to optional listeners, and so are the refreshes a finished locate asks for.
 */
public class FLMainWeatherCard extends FLBaseWeatherView implements View.OnClickListener {

    /**
     * Set to the same context as the base class's protected field.
     */
    private Context context;

    private ImageView backgroundView;
    private TextView currentTempView;
    private LinearLayout airLayout;
    private ImageView airIcon;
    private TextView airQualityView;
    private View airQualitySeparator;
    private TextView feelTempView;
    private ImageView weatherIconView;
    private TextView todayTempView;
    private ImageView autoLocationIcon;
    private TextView cityNameView;
    private OnMainWeatherListener mainWeatherListener;
    private OnFortuneListener fortuneListener;
    private TextView fortuneDescView;
    private LinearLayout fortuneLayout;
    private RatingBar fortuneRatingBar;

    public interface OnMainWeatherListener {
        void onTemperatureClick();
        void onAirClick();
        void onCityClick();
        void onWeatherRefresh();
    }

    public interface OnFortuneListener {
        void onFortuneClick();
        void onFortuneRefresh();
    }


    public FLMainWeatherCard(Context context) {
        super(context);
        initView(context);
    }

    public FLMainWeatherCard(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FLMainWeatherCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setOnMainWeatherListener(OnMainWeatherListener listener) {
        mainWeatherListener = listener;
    }

    public void setOnFortuneListener(OnFortuneListener listener) {
        fortuneListener = listener;
    }

    private void initView(Context context) {
        this.context = context;

        View view = View.inflate(context, R.layout.main_weather_view, null);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        backgroundView = (ImageView) view.findViewById(R.id.iv_background);
        currentTempView = (TextView) view.findViewById(R.id.current_temp);
        currentTempView.setOnClickListener(this);
        airLayout = (LinearLayout) findViewById(R.id.current_air_layout);
        airLayout.setOnClickListener(this);
        airIcon = (ImageView) view.findViewById(R.id.air_icon);
        airQualityView = (TextView) view.findViewById(R.id.air_quality);
        airQualitySeparator = view.findViewById(R.id.air_quality_separator);
        feelTempView = (TextView) view.findViewById(R.id.feel_temp);
        weatherIconView = (ImageView) view.findViewById(R.id.iv_weather_icon);
        weatherIconView.setOnClickListener(this);
        todayTempView = (TextView) view.findViewById(R.id.today_temp);
        todayTempView.setOnClickListener(this);
        autoLocationIcon = (ImageView) view.findViewById(R.id.iv_auto_location);
        cityNameView = (TextView) view.findViewById(R.id.city_name);
        cityNameView.setOnClickListener(this);

        fortuneDescView = (TextView) findViewById(R.id.today_comprehensive_fortune_desc);
        fortuneDescView.setOnClickListener(this);
        fortuneDescView.setVisibility(VISIBLE);
        fortuneLayout = (LinearLayout) findViewById(R.id.today_comprehensive_fortune_layout);
        fortuneLayout.setOnClickListener(this);
        // The fortune area starts with the text line visible and the rating row gone until
        // showFortuneRating is called.
        fortuneLayout.setVisibility(GONE);
        fortuneRatingBar = (RatingBar) findViewById(R.id.today_comprehensive_fortune_rating_bar);
    }

    /**
     * 绑定当前条目的天气数据
     */
    public void bindWeather(CityWeatherPageResult.Response.Result.Items item) {
        // The cast requires a type-111 item; any other item throws ClassCastException.
        CityWeatherPageResult.Response.Result.Items_Type_111 weatherItem = (CityWeatherPageResult.Response.Result.Items_Type_111) item;
        //背景图
        ImageLoader.getInstance().displayImage(weatherItem.bgImg, backgroundView, ImageDisplayOptions.DEFAULT_OPTIONS);
        //当前温度，体感温度，当前城市，天气图标
        currentTempView.setText(weatherItem.temperature);
        // The feels-like value is appended directly to the label text.
        String feelTempStr = context.getResources().getString(R.string.weather_detail_sendible) + weatherItem.feelsLike;
        feelTempView.setText(feelTempStr);
        cityNameView.setText(weatherItem.cityName);
        int icon = ChoiceUtil.getWeatherIconRes(null, weatherItem.todayCode, weatherItem.isNight);
        weatherIconView.setImageResource(icon);
        //空气质量图标
        ImageLoader.getInstance().displayImage(weatherItem.aqi.icon, airIcon, ImageDisplayOptions.DEFAULT_OPTIONS);
        //今日温度区间
        todayTempView.setText(weatherItem.today);
        //空气质量图标
        ImageLoader.getInstance().displayImage(weatherItem.aqi.icon, airIcon, ImageDisplayOptions.DEFAULT_OPTIONS);
        //空气质量
        if (TextUtils.isEmpty(weatherItem.aqi.text)) {
            // An empty air-quality text hides both the label and its separator.
            airQualityView.setVisibility(GONE);
            airQualitySeparator.setVisibility(GONE);
        } else {
            airQualityView.setVisibility(VISIBLE);
            airQualitySeparator.setVisibility(VISIBLE);
            airQualityView.setText(weatherItem.aqi.text);
        }
        //空气质量与体感温度都为空时隐藏该区域
        if (TextUtils.isEmpty(weatherItem.aqi.text)
                && TextUtils.isEmpty(weatherItem.feelsLike)) {
            // The whole row is hidden only when both the air-quality text and the feels-like value
            // are empty.
            airLayout.setVisibility(GONE);
        } else {
            airLayout.setVisibility(VISIBLE);
        }
        //当前定位图标
        CityInfo currCity = CityManager.getInstance().getCurrentCity();
        // The location icon follows CityManager's current city, whereas the base class checks the
        // default city.
        if (null != currCity && currCity.isCurrent()) {
            autoLocationIcon.setVisibility(VISIBLE);
        } else {
            autoLocationIcon.setVisibility(GONE);
        }
    }

    /**
     * 显示运势星级
     */
    public void showFortuneRating(TodayFortuneResult fortuneResult) {
        // The text line and the rating row are shown mutually exclusively by the three fortune
        // display methods.
        fortuneDescView.setVisibility(GONE);
        fortuneLayout.setVisibility(VISIBLE);
        fortuneRatingBar.setRating(fortuneResult.response.result.basic.wholeStar);
    }

    /**
     * 显示运势错误
     */
    public void showFortuneError() {
        fortuneDescView.setVisibility(VISIBLE);
        fortuneLayout.setVisibility(GONE);
        String fortuneErrorStr = context.getResources().getString(R.string.fortune_request_fail);
        fortuneDescView.setText(fortuneErrorStr);
    }

    /*
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.current_temp || id == R.id.iv_weather_icon || id == R.id.today_temp) {
            if (mainWeatherListener != null) {
                mainWeatherListener.onTemperatureClick();
            }
        } else if (id == R.id.current_air_layout) {
            // Air clicks are forwarded only while the air-quality text is visible, so a row
            // showing only the feels-like value ignores them.
            if (airQualityView.getVisibility() == VISIBLE
                    && mainWeatherListener != null) {
                mainWeatherListener.onAirClick();
            }
        } else if (id == R.id.city_name) {
            if (mainWeatherListener != null) {
                mainWeatherListener.onCityClick();
            }
        } else if (id == R.id.today_comprehensive_fortune_desc || id == R.id.today_comprehensive_fortune_layout) {
            if (fortuneListener != null) {
                fortuneListener.onFortuneClick();
            }
        }
    }

    @Override
    protected void refreshWeather() {
        if (mainWeatherListener != null) {
            mainWeatherListener.onWeatherRefresh();
        }
    }

    @Override
    protected void refreshFortune() {
        if (fortuneListener != null) {
            fortuneListener.onFortuneRefresh();
        }
    }

    @Override
    public void onSuccess(String cityCode) {
        refreshWeather();
    }

    @Override
    public void onFailure(String cityCode) {
    }

    /**
     * 显示运势提示文字
     */
    public void showFortuneDesc() {
        fortuneDescView.setVisibility(VISIBLE);
        fortuneLayout.setVisibility(GONE);
    }
}
