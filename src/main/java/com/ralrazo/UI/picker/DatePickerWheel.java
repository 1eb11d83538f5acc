/*
 * Adapts CalendarDateUtil's date picker, which is built from wheels. It supplies the value ranges
 * for the year, month, day and lunar-year wheels and applies common styling to each wheel before
 * the base class sets it up. The five-argument setupWheel overload is inherited.
 */
package com.ralrazo.UI.picker;

import android.content.Context;
import android.view.View;

import com.dalneno.libweather.R;
import com.ralrazo.UI.date.CalendarDateUtil;

import thirdParty.WheelView.WheelChangeListener;
import thirdParty.WheelView.WheelView;

public class DatePickerWheel extends CalendarDateUtil {

    public static final String FORMAT_DAY = "";
    public static final String FORMAT_MONTH = "";
    public static final String FORMAT_YAER = "";

    public DatePickerWheel(Context context, View rootView, DateChangeListener dateChangeListener,int Gregorian_MAXYEAR) {
        super(context, rootView, dateChangeListener,Gregorian_MAXYEAR);
    }

    @Override
    protected void setupYearAndMonth() {
        // The year wheel runs from 1900 to maxYear and does not wrap; the month wheel runs from 1
        // to 12, also without wrapping.
        setupWheel(yearWheel, FORMAT_YAER, 1900, maxYear, false);
        setupWheel(monthWheel, FORMAT_MONTH, 1, 12, false);
    }

    @Override
    protected void setupDays(int startDay, int endDay, boolean isCyclic) {
        // Passes the given day range and cyclic flag straight to the shared wheel setup.
        setupWheel(dayWheel, FORMAT_DAY, startDay, endDay, isCyclic);
    }

    @Override
    protected void setupLunarYear() {
        // Lunar years use the same 1900 to maxYear range as Gregorian years.
        setupWheel(lunarYearWheel, FORMAT_YAER, 1900, maxYear, false);
    }

    @Override
    protected void setupWheel(WheelView wheel, WheelChangeListener wheelChangeListener, boolean isLunar) {
        // The styling is applied before the base setup, so the base class works on a wheel that is
        // already configured: no center drawable, no shadow, seven visible rows and a white
        // background.
        wheel.setCenterDrawable(null);
        wheel.setPadVersion(false);
        wheel.set_is_draw_shadow(false);
        wheel.setVisibleItems(7);
        wheel.set_res_id_bg(R.drawable.white);
        super.setupWheel(wheel, wheelChangeListener, isLunar);
    }
}
