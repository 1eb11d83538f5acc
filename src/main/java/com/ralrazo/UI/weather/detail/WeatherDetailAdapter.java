/*
 * Supplies the tabs and pages for a day-by-day weather detail pager: each entry in dailyItems
 * becomes one tab and one WeatherDetailPager fragment. setData must run before the pager asks for
 * pages, because getCount, getViewForTab and the URL helpers read the lists it stores. Each page
 * gets the shared listener, callback, title view, context and header view, plus this adapter as
 * its data source. Through the adapter a page can read cached results and build a per-day request
 * URL. Results a page reports are cached by position, and refreshPagers asks every loaded page to
 * redraw its indices list.
 */
package com.ralrazo.UI.weather.detail;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrazo.UI.weather.view.callback.Callback;
import com.ralrazo.request.CityWeatherDetailRequest.CityWeatherDetailResult;
import com.dalneno.corelib.util.DensityUtil;
import com.dalneno.libweather.R;
import com.nd.b.manager.ChoiceUtil;
import com.nd.calendar.util.DateUtils;
import com.nd.calendar.util.LunarCalendar;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class WeatherDetailAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter
{
    /**
     * Handed unchanged to every page created in getFragmentForPage, so it must be set before pages
     * are built.
     */
    public View.OnClickListener clickListener;

    public Callback callback;

    /**
     * One item per day. It drives the page count and supplies the date and weather code shown on
     * each tab.
     */
    private List<CityWeatherDetailResult.Response.Result.Daily.Items> dailyItems;

    public TextView titleView = null;

    public Context context = null;

    /**
     * Parallel to dailyItems by position. Slots may hold null until a page reports its result
     * through the callback.
     */
    private List<CityWeatherDetailResult.Response.Result> results;

    /**
     * Request URL whose date parameter buildDateUrl rewrites for each day.
     */
    private String url;

    private View headerView;

    /**
     * Formats the tab date as month.day without zero padding, so the seventh day of the third
     * month shows as 3.7.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("M.d");

    private int selected = 1;

    public WeatherDetailAdapter(FragmentManager fm)
    {
        super(fm);
    }

    public void setData(String url, List<CityWeatherDetailResult.Response.Result.Daily.Items> dailyItems, List<CityWeatherDetailResult.Response.Result> list, View headerView)
    {
        // If either list is null, the whole call is ignored and the previous url, header and lists
        // stay in place.
        if (dailyItems == null || list == null)
        {
            return;
        }
        this.url = url;
        this.headerView = headerView;
        this.dailyItems = dailyItems;
        this.results = list;
    }

    @Override
    public int getCount()
    {
        return dailyItems != null ? dailyItems.size() : 0;
    }

    @Override
    public Fragment getFragmentForPage(int position)
    {
        // A fresh fragment is built on every call. The page reads its day from the "position"
        // argument set below.
        WeatherDetailPager detailPager = new WeatherDetailPager();
        detailPager.clickListener = clickListener;
        detailPager.weatherLayoutHelper = callback;
        detailPager.titleText = titleView;
        detailPager.context = context;
        detailPager.dataSource = this;
        detailPager.anchorView = headerView;
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        detailPager.setArguments(bundle);
        detailPager.setResultCallback(new WeatherDetailPager.ResultCallback()
        {
            @Override
            public void onResult(int position, CityWeatherDetailResult.Response.Result result)
            {
                // Only an empty slot is filled, so the first result reported for a position is
                // kept and later ones are dropped.
                if (results.get(position) == null)
                {
                    results.set(position, result);
                }
            }
        });
        return detailPager;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container)
    {
        if (convertView == null)
        {
            // A new tab view is inflated only when the pager has none to reuse, and its width is
            // fixed at 50dp.
            convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.weather_tab_item, container, false);
            convertView.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(context, 50.0f), ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        CityWeatherDetailResult.Response.Result.Daily.Items obj = dailyItems.get(position);
        Date date = DateUtils.parseDateOnly(obj.date);
        TextView day = (TextView) convertView.findViewById(R.id.tv_week);
        String preday = null;
        // The first two positions get fixed labels, yesterday (昨天) and today (今天), whatever their
        // dates are. Later positions show the weekday name of the item's date.
        switch (position)
        {
            case 0:
                preday = "昨天";
                break;
            case 1:
                preday = "今天";
                break;
            default:
                preday = LunarCalendar.getWeekdayName(date);
                break;
        }
        // The label and the date go on two lines, for example "今天\n3.7". The weather icon for the
        // item's code is drawn below the text.
        day.setText(preday + "\n" + dateFormat.format(date));
        day.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, ChoiceUtil.getWeatherIcon(obj.code, false));
        return convertView;
    }

    public CityWeatherDetailResult.Response.Result getResult(int position)
    {
        // Returns null for any position outside the results list instead of throwing.
        return position >= 0 && position < results.size() ? results.get(position) : null;
    }


    private String getDate(int position)
    {
        // Returns null for any position outside dailyItems.
        return position >= 0 && position < dailyItems.size() ? dailyItems.get(position).date : null;
    }


    public String buildDateUrl(int position)
    {
        // Rewrites or adds the date parameter. For "api?city=1&date=A&x=2" and day date D, the
        // text from "date=" up to the next '&' is replaced, giving "api?city=1&date=D&x=2". For
        // "api?city=1" the result is "api?city=1&date=D", and for "api" it is "api?date=D".
        String dateTag = "date=" + URLEncoder.encode(getDate(position));
        int dateIndex = this.url.indexOf("date=");
        StringBuilder builder = new StringBuilder(url);
        if (dateIndex != -1)
        {
            int andPos = url.indexOf('&', dateIndex);
            // When date is the last parameter, the replacement runs to the end of the URL.
            if (andPos == -1)
                andPos = url.length();
            builder.replace(dateIndex, andPos, dateTag);
        } else
        {//无date参数
            if (builder.indexOf("?") == -1)
            {
                builder.append("?");
            } else
            {
                builder.append("&");
            }
            builder.append(dateTag);
        }
        return builder.toString();
    }

    /**
     * Refreshes the indices list of every loaded page.
     */
    public void refreshPagers()
    {
        // Visits every position. Pages that getExitFragment does not return, or that have no
        // indices adapter yet, are skipped.
        for (int i = 0; i < getCount(); i++)
        {
            WeatherDetailPager pager = (WeatherDetailPager) getExitFragment(i);
            if (pager != null)
            {
                if (pager.getIndicesAdapter() != null)
                {
                    pager.getIndicesAdapter().notifyDataSetChanged();
                }
            }
        }
    }

}
