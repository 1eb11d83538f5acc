/*
 * Shows a temperature curve card backed by a FiveDayWeatherPanel built over the card's scrollable
 * area. bindData hands type-200 data to the panel and wires item clicks. applyTheme recolours the
 * background, divider, title and panel. The first horizontal drag after data with a city code is
 * bound checks WeatherCache under the city key, then removes its own touch listener. A clicked
 * item whose tag is a non-empty string opens WeatherDetailActivity with that tag as the "act"
 * extra. The panel is created in attach, so attach must precede bindData and applyTheme.
 */
package com.ralrazo.UI.weather.view.card;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.ralrazo.Control.DataManager;
import com.ralrazo.UI.theme.ThemeConfig;
import com.ralrazo.UI.weather.WeatherCache;
import com.ralrazo.UI.weather.detail.WeatherDetailActivity;
import com.ralrazo.UI.weather.view.FiveDayWeatherPanel;
import com.ralrazo.request.CityWeatherPageRequest.CityWeatherPageResult.Response.Result.Items;
import com.ralrazo.request.CityWeatherPageRequest.CityWeatherPageResult.Response.Result.Items_Type_200;
import com.dalneno.libweather.R;

public class CurveChartCard extends WeatherCard {
    /**
     * Created in initCurve during attach and null before that.
     */
    public FiveDayWeatherPanel curveHelper;
    protected Items_Type_200 data2;
    View infoParent, divider;
    TextView titleView;
    ViewGroup container;
    public DataManager controller = null;
    HorizontalScrollView scrollView;
    /**
     * Appended to the city code to form the WeatherCache key. Being empty, it leaves the key as
     * the city code alone.
     */
    String suffix = "";

    @Override
    public void attach(Context context, ViewGroup parent) {
        super.attach(context, parent);
        container = parent;
        rootView = LayoutInflater.from(context).inflate(R.layout.curve_chart, container, false);
        titleView = (TextView) rootView.findViewById(R.id.card_title);
        infoParent = rootView.findViewById(R.id.ll_curve_infoss_parent);
        divider = rootView.findViewById(R.id.viewLine);
        controller = DataManager.getInstance(context);
        initCurve();
    }
    /**
     * Builds a listener that reads each clicked view's tag as the detail action; views without a
     * non-empty tag do nothing. It is built and set again on every bind that has data.
     */
    @SuppressWarnings("deprecation")
    private void setupClickListener(){
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String act = (String) v.getTag();
                if (!TextUtils.isEmpty(act)){
                    Intent intent = new Intent(context, WeatherDetailActivity.class);
                    intent.putExtra("act", act);
                    context.startActivity(intent);
                }
            }
        };
        curveHelper.setItemClickListener(clickListener);
    }

    private void initCurve() {
        View curveParent = rootView
                .findViewById(R.id.ll_curve_infoss_parent);
        // findViewById matches the view itself, so scrollView is curveParent. The layout must make
        // that id a HorizontalScrollView.
        scrollView =  (HorizontalScrollView) curveParent.findViewById(R.id.ll_curve_infoss_parent);
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                 /*
                 * 是否滑动过15天气温折线图
                 */
                if(event.getAction() == MotionEvent.ACTION_MOVE){
                    // With no city code, nothing is stored and the listener stays, so each later
                    // move checks again.
                    if(!TextUtils.isEmpty(data2.cityCode)){
                        String value = WeatherCache.loadValue(context, data2.cityCode+suffix);
                        // An empty string is written only when the cache has no value or an empty
                        // value for this key.
                        if(value == null || value.isEmpty()){
                            WeatherCache.saveValue(context, data2.cityCode+suffix,
                                    "");
                            Log.e("CCC", "WEATHER_15DAYS_ACTIONMOVE");
                        }
                        // Removing the listener makes the cache check run at most once per scroll
                        // view.
                        scrollView.setOnTouchListener(null);
                    }
                }
                // Returning false lets the scroll view still handle the touch and scroll.
                return false;
            }
        });

        curveHelper = new FiveDayWeatherPanel(context, curveParent);
    }

    /**
     * 手动设置数据
     *
     * @param data
     *
     */
    @Override
    public void bindData(Items data) {
        super.bindData(data);
        data2 = (Items_Type_200) data;
        // When future is null or prints as empty, the panel is not updated and no click listener
        // is set.
        if(data2.future == null || data2.future.toString().equals("")){
            //返回数据为空时不显示
        }else{
            curveHelper.setData(data2);

            //设置控件点击事件
            setupClickListener();

        }

    }


    @Override
    public void applyTheme(ThemeConfig theme) {
        rootView.setBackgroundColor(Color.parseColor(theme.getWeatherPage().getCardBgColor()));
        divider.setBackgroundColor(Color.parseColor(theme.getWeatherPage().getCardLineColor()));
        curveHelper.applyTheme(theme);
        // Only the title is null-checked; the other views are assumed to exist in the layout.
        if (titleView != null) {
            titleView.setTextColor(Color.parseColor(theme.getWeatherPage().getTextNormalColor()));
        }
    }

}
