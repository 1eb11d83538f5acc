/*
 * Shows a 24-hour weather curve in a horizontal scroll view, with high and low temperatures beside
 * it. attach inflates the layout, shrinks the curve and trims padding when the screen is too
 * short, then gets the PreferenceStore used by markToday. Every touch on the scroll view records
 * the local start of today under "isDoday", and every scroll passes the horizontal offset to the
 * curve. bindData resets the scroll position before filling the temperatures, curve, intro text
 * and title. applyTheme recolours the texts, divider and curve.
 */
package com.ralrazo.UI.weather.view.card;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrazo.Ctrl.MyHorizontalScrollView;
import com.ralrazo.UI.theme.ThemeConfig;
import com.ralrazo.UI.weather.view.TwentyFourthWeatherCurve;
import com.ralrazo.request.CityWeatherPageRequest.CityWeatherPageResult.Response.Result.Items;
import com.ralrazo.request.CityWeatherPageRequest.CityWeatherPageResult.Response.Result.Items_Type_300;
import com.dalneno.corelib.util.DensityUtil;
import com.dalneno.libweather.R;
import com.nd.deviceinfo.DeviceInfo;
import com.nd.deviceinfo.PreferenceStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TwentyFourthCard extends WeatherCard implements MyHorizontalScrollView.OnScrollListener {
    /**
     * 24小时图像数据
     */
    private Items_Type_300 hourlyData;
    private MyHorizontalScrollView scrollView;

    private TextView introView, titleView;
    private TwentyFourthWeatherCurve curve;
    /**
     * Set in attach after inflateLayout; markToday reads it.
     */
    private PreferenceStore prefs;
    private View divider, tempLayout;
    private TextView highTempView, lowTempView;

    @Override
    public void attach(Context context, ViewGroup parent) {
        super.attach(context, parent);
        inflateLayout(context, parent);
        prefs = PreferenceStore.getInstance(context);
    }

    @Override
    public void bindData(Items data) {
        super.bindData(data);

        // Each rebind starts the curve at its left edge.
        if (scrollView != null) {
            scrollView.scrollTo(0, 0);  //滚动到起点
        }

        hourlyData = (Items_Type_300) data;
        if (hourlyData != null && hourlyData.temp != null) {
            // Appending "" turns the high and low fields into display text.
            String highString = hourlyData.temp.height + "";
            String lowString = hourlyData.temp.low + "";
            highTempView.setText(highString);
            lowTempView.setText(lowString);

        } else {
            highTempView.setText("");
            lowTempView.setText("");
        }

        curve.setData(hourlyData);
        // Both branches hide introView, so the condition text is stored but not shown.
        if (hourlyData != null && !TextUtils.isEmpty(hourlyData.condition)) {
            introView.setText(hourlyData.condition);
            introView.setVisibility(View.GONE);
        } else {
            introView.setVisibility(View.GONE);
        }

        // The title is hidden whenever the data has no title.
        if (hourlyData != null && !TextUtils.isEmpty(hourlyData.title)) {
            titleView.setText(hourlyData.title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

    }

    @Override
    public void applyTheme(ThemeConfig theme) {
        // This flat theme colour replaces the drawable background set in inflateLayout.
        rootView.setBackgroundColor(Color.parseColor(theme.getWeatherPage().getCardBgColor()));
        int normalColor = Color.parseColor(theme.getWeatherPage().getTextNormalColor());
        titleView.setTextColor(normalColor);
        highTempView.setTextColor(normalColor);
        lowTempView.setTextColor(normalColor);
        divider.setBackgroundColor(Color.parseColor(theme.getWeatherPage().getCardLineColor()));
        curve.applyTheme(theme);
    }

    private void inflateLayout(final Context context, ViewGroup parent) {
        // The layout is inflated without attaching; the parent only supplies layout params.
        rootView = LayoutInflater.from(context).inflate(com.dalneno.libweather.R.layout.weather_twentyfourth, parent, false);

        curve = (TwentyFourthWeatherCurve) rootView.findViewById(com.dalneno.libweather.R.id.twentyfourthWeatherCurve);
        divider = rootView.findViewById(com.dalneno.libweather.R.id.viewLine);
        tempLayout = rootView.findViewById(com.dalneno.libweather.R.id.layoutTemp);
        highTempView = (TextView) rootView.findViewById(com.dalneno.libweather.R.id.tvHeighTemp);
        lowTempView = (TextView) rootView.findViewById(com.dalneno.libweather.R.id.tvLowTemp);
        rootView.setBackgroundResource(com.dalneno.libweather.R.drawable.weather_card_bg_color_new);
        introView = (TextView) rootView.findViewById(com.dalneno.libweather.R.id.tv_weather_indroduct);
        titleView = (TextView) rootView.findViewById(com.dalneno.libweather.R.id.tvTitle);

        scrollView = (MyHorizontalScrollView) rootView.findViewById(com.dalneno.libweather.R.id.llCurve);
        scrollView.setHorizontalScrollBarEnabled(false);
        // The listener fires for every event of a gesture, so markToday runs many times; it writes
        // only when the stored day differs. Returning false keeps normal scrolling.
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                markToday(context);

                return false;
            }
        });

        scrollView.setHorizontalScrollBarEnabled(false);
        // Routes scroll changes to onScroll, which keeps the curve in step with the scroll offset.
        scrollView.setOnScrollListener(this);

        introView.setVisibility(View.GONE);
        // adjustLayout reads the curve, divider, title and tempLayout, so it must run after all of
        // them are looked up.
        adjustLayout();
    }

    /**
     * 后面元素适配高度
     */
    private void adjustLayout() {
        int curveMinHeight = curve.getMinimumHeight();

        int screenWidth = DensityUtil.getScreenWidth(context);
        int statusBarHeight = 0;
        // The reserved top height is taken as 95% of the screen width; a 1080 px wide screen gives
        // 1026 px.
        int toolBarHeight = (int) (screenWidth * 0.95f);
        if(PreferenceStore.isStatusBarShown()){
            statusBarHeight = DeviceInfo.statusBarHeight;
        }

        int actionBarHeight = DensityUtil.dip2px(context, 117);
        int cardPadding = DensityUtil.dip2px(context, 8);

        int screenHeight = DensityUtil.getScreenHeight(context);

        // The top area is the toolbar plus status bar plus 117 dp. For example, with 1026 + 72 +
        // 351 = 1449 px on a 1920 px screen, a curve needing more than 471 px is shrunk to 30 dp
        // icons and a 50 dp temperature height, and its minimum height is read again.
        if (screenHeight < (toolBarHeight + statusBarHeight + actionBarHeight) + curveMinHeight) {
            //如果卡片内部容不下曲线图，调整矮一些
            int iconWidth = DensityUtil.dip2px(context, 30);
            curve.setIconWidth(iconWidth);
            int tempHeight = DensityUtil.dip2px(context, 50);
            curve.setTempHeight(tempHeight);
            curveMinHeight = curve.getMinimumHeight();
            curve.requestLayout();
        }

        // The second test uses the possibly reduced height plus two 8 dp paddings. If that still
        // does not fit, the divider is hidden and the title's vertical padding drops to a quarter.
        if (screenHeight < (toolBarHeight + statusBarHeight + actionBarHeight) + curveMinHeight + cardPadding * 2) {
            //如果卡片内部容不下标签，则缩小padding，从而去掉刻度
            divider.setVisibility(View.GONE);
            titleView.setPadding(titleView.getPaddingLeft(), cardPadding / 4, titleView.getRight(), cardPadding / 4);
        } else {
            divider.setVisibility(View.VISIBLE);
            titleView.setPadding(titleView.getPaddingLeft(), cardPadding, titleView.getRight(), cardPadding);
        }

        ViewGroup.LayoutParams param = tempLayout.getLayoutParams();
        // The temperature column gets the curve's minimum height so that both line up.
        param.height = curveMinHeight;
        tempLayout.setLayoutParams(param);
    }

    @Override
    public View getView() {
        return rootView;
    }

    /**
     * 标记今天阅读过24折线气象图
     */
    public void markToday(Context context) {
        try {

            // Writes the start of today only when it differs from the stored value, so only the
            // first touch of each local day writes. Any exception is printed and swallowed.
            long cip = startOfDay(System.currentTimeMillis());
            long dc = prefs.getLong("isDoday", 0);
            if (cip != dc) {
                prefs.putLong("isDoday", cip);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 根据时间戳返回时间戳代表的这一天的第一毫秒的时间戳,就是00:00:00.000的时间戳
     *
     * @param timestamp
     * @return
     */
    private long startOfDay(long timestamp) {
        // Falls back to the raw timestamp if formatting or parsing fails.
        long dayStart = timestamp;
        try {
            Date date = new Date(timestamp);

            String format = "yyyy-MM-dd";
            // Formatting to a date-only pattern and parsing it back in the default time zone drops
            // the time of day. The result is local midnight of the given timestamp.
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            sdf.setTimeZone(TimeZone.getDefault());
            String timeStrInCurrenttimeZone = sdf.format(date);
            dayStart = sdf.parse(timeStrInCurrenttimeZone).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dayStart;
    }

    @Override
    public void onScroll(View scrollView, int scrollX, int scrollY, int oldx,
                         int oldy) {
        if (curve != null) {
            // The curve gets the scroll X offset so it can place content against the visible
            // range.
            curve.setScrollOffset(scrollX);
        }
    }
}
