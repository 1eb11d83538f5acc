/*
 * Builds and fills a horizontal forecast strip with one column per forecast day, each column one
 * sixth of the screen width. setData stores the result and calls bindData. bindData sizes the
 * strip through setDayCount, writes a day label, an MM/dd date, a weather name and an icon for
 * each column, then puts a new TemperatureCurve of the same total width into the curve container.
 * A row of plain Buttons, one per day, lies under the columns; each carries its item's act value
 * as a tag and, once setItemClickListener runs, the shared click listener. applyTheme recolours
 * the bound views and the curve, so it relies on bindData having run with at least two days.
 */
package com.ralrazo.UI.weather.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrazo.UI.theme.ThemeConfig;
import com.ralrazo.request.CityWeatherPageRequest.CityWeatherPageResult;
import com.ralrazo.request.CityWeatherPageRequest.CityWeatherPageResult.Response.Result.Items_Type_200.Future.Items;
import com.ralrazo.request.CityWeatherPageRequest.CityWeatherPageResult.Response.Result.Items_Type_200.Future.Items.Climate;
import com.dalneno.libweather.R;
import com.nd.b.manager.ChoiceUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FiveDayWeatherPanel {

    private Context context;
    private LayoutInflater inflater;

    View rootView;
    View curveInfoView;
    private LinearLayout tempCurveLayout;
    LinearLayout dayWeatherLayout;
    LinearLayout tempWeatherLayout;
    LinearLayout tempWeatherBtnLayout;
    /**
     * Number of columns currently built. It starts at zero, so the first non-empty bind always
     * builds the views, and later binds rebuild only when the count changes.
     */
    int dayCount = 0;

    /**
     * The per-day view arrays are reallocated together in setDayCount, and slot i of each array
     * belongs to the same column.
     */
    private TextView[] weekTexts;
    private ImageView[] iconImages;
    private TextView[] weatherTexts;
    private TextView[] dateTexts;
    private Button[] dayButtons;
    private TemperatureCurve temperatureCurve;
    private CityWeatherPageResult.Response.Result.Items_Type_200 weatherData;
    /**
     * Only ever zero in this class, so the curve reads forecast items starting from the first one.
     */
    private int dayOffset = 0;

    private View.OnClickListener itemClickListener;

    /**
     * itemWidth is the width of each column, the side of its icon and the width of its button, so
     * six columns fill the screen; a 1080 px display gives 180 px per column.
     */
    int screenWidth = 0;
    int itemWidth = 0;

    public FiveDayWeatherPanel(Context context, View rootView) {
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        screenWidth = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        itemWidth = screenWidth / 6;

        this.rootView = rootView;
        bindViews();
    }

    private void bindViews() {
        curveInfoView = rootView.findViewById(R.id.ll_curve_infoss);
        tempCurveLayout = (LinearLayout) curveInfoView.findViewById(R.id.ll_temp_curve);
        dayWeatherLayout = (LinearLayout) curveInfoView.findViewById(R.id.day_weather);
        tempWeatherLayout = (LinearLayout) curveInfoView.findViewById(R.id.ll_temp_weather);
        tempWeatherBtnLayout = (LinearLayout) curveInfoView.findViewById(R.id.ll_temp_weather_btn);
    }

    /**
     * The loop walks dayButtons, so setDayCount must already have created the buttons. Buttons
     * built by a later change of count are new objects and do not get this listener here.
     */
    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        for (Button button : dayButtons) {
            if (button != null)
                button.setOnClickListener(itemClickListener);
        }

    }

    /**
     * When the count matches the current one, the existing views and arrays are kept and only
     * rebound. When it differs, every column and button is rebuilt.
     */
    public void setDayCount(int newCount) {
        if (newCount != dayCount) {
            dayCount = newCount;
            weekTexts = new TextView[dayCount];
            iconImages = new ImageView[dayCount];
            weatherTexts = new TextView[dayCount];
            dateTexts = new TextView[dayCount];
            dayButtons = new Button[dayCount];

            // Old columns and buttons are removed before new ones are added, so views from an
            // earlier count never sit beside the new ones. The curve container is cleared
            // separately in bindData.
            tempWeatherBtnLayout.removeAllViews();
            dayWeatherLayout.removeAllViews();

            for (int i = 0; i < dayCount; i++) {
                // Passing the parent while not attaching gives the view LinearLayout params, which
                // are read and narrowed to one sixth of the screen right after the view is added.
                View dayweather = inflater.inflate(R.layout.five_day_weather_item, dayWeatherLayout, false);

                dayWeatherLayout.addView(dayweather);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dayweather.getLayoutParams();
                layoutParams.width = screenWidth / 6;
                dayweather.setLayoutParams(layoutParams);

                dateTexts[i] = (TextView) dayweather.findViewById(R.id.tvNightDate1);
                weekTexts[i] = (TextView) dayweather.findViewById(R.id.weekOneId);
                iconImages[i] = (ImageView) dayweather.findViewById(R.id.imgOne);
                weatherTexts[i] = (TextView) dayweather.findViewById(R.id.icoOneid);

                ViewGroup.LayoutParams iconParams = iconImages[i].getLayoutParams();
                iconParams.height = itemWidth;
                iconParams.width = itemWidth;
                iconImages[i].setLayoutParams(iconParams);

                // Each button spans one column and the full row height. Odd indices get the light
                // colour and even ones the other colour, which stripes the columns.
                Button dayBtn = new Button(context);
                dayBtn.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT));
                if (i % 2 == 1)
                    dayBtn.setBackgroundColor(context.getResources().getColor(R.color.days_weather_bg_light_color));
                else
                    dayBtn.setBackgroundResource(R.color.days_weather_bg_no_light_color);

                tempWeatherBtnLayout.addView(dayBtn);
                dayButtons[i] = dayBtn;
            }

        }
    }

    /**
     * Returns the yesterday, today or tomorrow label when the parsed date lies one day before, on,
     * or one day after today's local midnight. Otherwise it returns dateName.
     */
    public static String getDateLabel(String dateString, String dateName) {
        String todayName = dateName;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        try {
            Date itemDate = simpleDateFormat.parse(dateString);
            // Integer division truncates, so only whole-day gaps count. A date exactly 86400000 ms
            // after today's midnight gives 1 and the tomorrow label, while a gap of 2 keeps
            // dateName.
            long difDays = (itemDate.getTime() - getTodayMillis()) / 86400000;
            switch ((int) difDays) {
                case -1:
                    todayName = "昨天";
                    break;
                case 0:
                    todayName = "今天";
                    break;
                case 1:
                    todayName = "明天";
                    break;
            }

        } catch (ParseException e) {
            // On a parse failure the caller's dateName is returned unchanged.
            e.printStackTrace();
        }

        return todayName;

    }

    /**
     * Today at 00:00:00.000 in the default time zone, the base from which getDateLabel counts
     * days.
     */
    private static long getTodayMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime().getTime();
    }


    /**
     * Binds views only; the curve below is built from the weatherData field that setData stores,
     * not from this argument.
     */
    public void bindData(CityWeatherPageResult.Response.Result.Items_Type_200 data) {

        List<Items> futureItems = data.future.items;

        // A null or empty item list leaves the panel exactly as it was.
        if (futureItems != null && futureItems.size() != 0) {

            int days = futureItems.size();

            setDayCount(days);

            boolean usePublic = false;

            for (int i = 0; i < days; i++) {

                Items item = futureItems.get(i);
                // The tag carries the item's act value, so the shared click listener can tell the
                // days apart.
                dayButtons[i].setTag(item.act);

                String todayName = getDateLabel(item.dateStr, item.dateName);

                weekTexts[i].setText(todayName);

                String strNightDate = item.dateStr;

                // A full yyyy-MM-dd string is cut to its MM-dd part and then shown as MM/dd.
                // Shorter strings only have their dashes replaced.
                if (strNightDate.length() >= 10) {

                    strNightDate = item.dateStr.substring(5, 10);
                }

                strNightDate = strNightDate.replace("-", "/");

                dateTexts[i].setText(strNightDate);

                Climate climateNow = item.climate;
                if (null != climateNow) {
                    try {

                        String shortName = climateNow.shortName;

                        // An empty short name jumps to the catch block, so it gets the same
                        // fallback as any other failure while setting the icon.
                        if (TextUtils.isEmpty(shortName)) {
                            throw new Exception();
                        }

                        weatherTexts[i].setText(shortName);
                        weatherTexts[i].setVisibility(View.VISIBLE);

                        int resId = ChoiceUtil.getWeatherIconRes(climateNow.id, false);

                        // Once any day has resolved to a real icon resource, later days with no
                        // weather data are hidden instead of showing the unknown icon and
                        // placeholder text.
                        if (resId != ChoiceUtil.WEATHER_APP_UNKNOWN_RES) {
                            usePublic = true;
                        }

                        iconImages[i].setImageResource(resId);

                        if (i == 0)  //特殊处理
                        {
                            // Only the first column's icon is dimmed.
                            iconImages[i].setAlpha(50);
                        }


                        iconImages[i].setVisibility(View.VISIBLE);

                    } catch (Exception e) {
                        // No known icon has appeared yet, so the unknown icon and a placeholder
                        // label are shown. Otherwise the text collapses and the icon keeps its
                        // space while hidden.
                        if (!usePublic) {
                            weatherTexts[i].setVisibility(View.VISIBLE);
                            iconImages[i].setVisibility(View.VISIBLE);
                            iconImages[i].setImageResource(ChoiceUtil.WEATHER_APP_UNKNOWN_RES);
                            weatherTexts[i].setText("暂无");

                        } else {
                            weatherTexts[i].setVisibility(View.GONE);
                            iconImages[i].setVisibility(View.INVISIBLE);
                        }

                    }

                } else {
                    if (!usePublic) {
                        weatherTexts[i].setVisibility(View.VISIBLE);
                        iconImages[i].setVisibility(View.VISIBLE);
                        iconImages[i].setImageResource(ChoiceUtil.WEATHER_APP_UNKNOWN_RES);
                        weatherTexts[i].setText("暂无");


                    } else {
                        weatherTexts[i].setVisibility(View.INVISIBLE);
                        iconImages[i].setVisibility(View.INVISIBLE);
                    }

                }


            }

            // The curve container spans every column, e.g. 15 days of 180 px gives 2700 px, so it
            // lines up with the day columns above it.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tempCurveLayout.getLayoutParams();
            layoutParams.width = itemWidth * days;
            tempCurveLayout.setLayoutParams(layoutParams);
            temperatureCurve = new TemperatureCurve(context, weatherData, dayOffset);
            // Any previous curve is removed first, so only the newest one is drawn.
            tempCurveLayout.removeAllViews();
            tempCurveLayout.addView(temperatureCurve);
            // Runs once, before the next draw, when tempWeatherLayout has been laid out. It copies
            // that layout's height to the button row so the buttons cover the same area, and only
            // then shows the row.
            tempCurveLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {

                    //只需要执行一次就行，所以移除了监听器

                    tempCurveLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                    int childHeight = tempWeatherLayout.getHeight();
                    tempWeatherBtnLayout.getLayoutParams().height = childHeight;
                    tempWeatherBtnLayout.setVisibility(View.VISIBLE);
                    // 继续执行,一定要写这一句
                    return true;
                }
            });

        }

    }

    /**
     * Stores the data before binding so that bindData's TemperatureCurve can read it.
     */
    public void setData(CityWeatherPageResult.Response.Result.Items_Type_200 data) {

        this.weatherData = data;

        bindData(data);
    }

    /**
     * Indexes 0 and 1 are read directly, and the curve must exist, so bindData must already have
     * run with at least two items.
     */
    public void applyTheme(ThemeConfig config) {
        int textColor = Color.parseColor(config.getWeatherPage().getTextColor_3());
        weekTexts[0].setTextColor(textColor);
        dateTexts[0].setTextColor(textColor);
        weatherTexts[0].setTextColor(textColor);

        int normalColor = Color.parseColor(config.getWeatherPage().getFifteenDayCard().getTextColorSelected());
        weekTexts[1].setTextColor(normalColor);
        dateTexts[1].setTextColor(normalColor);

        View selectedButtonView = null;
        // Only the second button, the one at index 1, gets the selected background.
        if (tempWeatherBtnLayout.getChildCount() > 1)
            selectedButtonView = tempWeatherBtnLayout.getChildAt(1);
        if (selectedButtonView != null)
            selectedButtonView.setBackgroundColor(Color.parseColor(config.getWeatherPage().getFifteenDayCard().getSelectedBgColor()));

        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(config.getWeatherPage().getCardLineColor()));

        tempWeatherBtnLayout.setDividerDrawable(colorDrawable);

        // Day and date labels from index 2 onward take the normal colours, and weather names from
        // index 1 onward do the same.
        for (int i = 2, n = weekTexts.length; i < n; i++) {
            weekTexts[i].setTextColor(Color.parseColor(config.getWeatherPage().getTextNormalColor()));
        }

        for (int i = 2, n = dateTexts.length; i < n; i++) {
            dateTexts[i].setTextColor(Color.parseColor(config.getWeatherPage().getTextColor_2()));
        }

        for (int i = 1, n = weatherTexts.length; i < n; i++) {
            weatherTexts[i].setTextColor(Color.parseColor(config.getWeatherPage().getTextNormalColor()));
        }

        temperatureCurve.applyTheme(config);
    }
}
