/*
 * Drives year, month and day wheels, plus a lunar-year wheel that replaces the year wheel in lunar
 * mode, and keeps the day wheel's length in step with the chosen month. Subclasses fill the solar
 * and lunar-year wheels through the abstract setup methods. showDate positions all wheels for a
 * type and date, and user scrolling flows through the change listeners to getSelectedDate and the
 * DateChangeListener. The updating flag keeps wheel changes made by the code itself from reaching
 * that listener.
 */
package com.ralrazo.UI.date;

import android.content.Context;
import android.view.View;

import com.dalneno.libweather.R;
import com.nd.calendar.util.LunarCalendar;
import com.ralrazo.CommData.DateInfo;

import thirdParty.WheelView.OptionWheelAdapter;
import thirdParty.WheelView.WheelChangeListener;
import thirdParty.WheelView.WheelView;

/**
 * 日期滚轮：公历（年、月、日）与农历（年、月含闰月、日）两种模式，
 * 滚动后把选中的日期回调给 DateChangeListener，type 0 为公历，1 为农历
 */
public abstract class CalendarDateUtil {
	/**
	 * Lunar day names for days 1 to 30; the lunar day wheel takes the first N of them, so a lunar
	 * month cannot exceed 30 days here.
	 */
	public static final String[] DAYS30 = { "初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八", "初九", "初十",
			"十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十",
			"廿一", "廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十" };
	private static final String[] MONTHS = { "正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "冬月", "腊月" };
	/**
	 * Wheel index 0 is this year, so index equals year minus MIN_YEAR throughout.
	 */
	private static final int MIN_YEAR = 1900;

	protected Context context;
	protected WheelView yearWheel;
	protected WheelView monthWheel;
	protected WheelView dayWheel;
	protected WheelView lunarYearWheel;
	protected int maxYear;

	private DateChangeListener dateChangeListener;
	private int type = 0;
	/** 程序设置滚轮时不回调 */
	private boolean updating = false;

	public interface DateChangeListener {
		void updateDate(int type, DateInfo date);
	}

	public CalendarDateUtil(Context context, View rootView, DateChangeListener dateChangeListener, int maxYear) {
		this.context = context;
		this.dateChangeListener = dateChangeListener;
		this.maxYear = maxYear;
		yearWheel = (WheelView) rootView.findViewById(R.id.wheel_year);
		monthWheel = (WheelView) rootView.findViewById(R.id.wheel_month);
		dayWheel = (WheelView) rootView.findViewById(R.id.wheel_day);
		lunarYearWheel = (WheelView) rootView.findViewById(R.id.wheel_lunar_year);

		// A new year or month can shorten the month, so the days are rebuilt with updating set.
		// This keeps the day listener quiet during the rebuild, and one notification follows.
		WheelChangeListener yearMonthListener = new WheelChangeListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!updating) {
					updating = true;
					DateInfo date = getSelectedDate();
					refreshDays(date);
					updating = false;
					notifyDate();
				}
			}
		};
		WheelChangeListener dayListener = new WheelChangeListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!updating) {
					notifyDate();
				}
			}
		};
		setupYearAndMonth();
		setupLunarYear();
		setupWheel(yearWheel, yearMonthListener, false);
		setupWheel(monthWheel, yearMonthListener, false);
		setupWheel(lunarYearWheel, yearMonthListener, true);
		setupWheel(dayWheel, dayListener, false);
	}

	/**
	 * 农历年的月份名，有闰月的年份为 13 个，闰月紧跟在同名月之后
	 */
	public static String[] getLunarMonthNames(int year) {
		// With leap month 4 the list runs 正月 to 四月, then 闰四月, then 五月 to 腊月, putting the leap
		// month at index 4. A value of 0 or outside 1..12 means no leap month.
		int leapMonth = LunarCalendar.getInstance().getLeapMonth(year);
		if (leapMonth <= 0 || leapMonth > 12) {
			return MONTHS.clone();
		}
		String[] names = new String[13];
		for (int i = 0, j = 0; i < 12; i++) {
			names[j++] = MONTHS[i];
			if (i + 1 == leapMonth) {
				names[j++] = "闰" + MONTHS[i];
			}
		}
		return names;
	}

	/**
	 * 按模式显示日期：type 0 时 date 为公历，1 时为农历
	 */
	public void showDate(int type, DateInfo date) {
		this.type = type;
		updating = true;
		if (type == 1) {
			yearWheel.setVisibility(View.GONE);
			lunarYearWheel.setVisibility(View.VISIBLE);
			lunarYearWheel.setCurrentItem(date.year - MIN_YEAR);
			String[] months = getLunarMonthNames(date.year);
			monthWheel.setViewAdapter(new OptionWheelAdapter<String>(context, months));
			int leapMonth = LunarCalendar.getInstance().getLeapMonth(date.year);
			int index = date.month - 1;
			// The leap month and every month after it move one slot down. With leap month 4, a
			// leap 4th month sits at index 4, a plain 4th month at 3 and the 5th month at 5.
			if (months.length > 12 && (date.month > leapMonth || (date.month == leapMonth && date.isRunYue))) {
				index++;
			}
			monthWheel.setCurrentItem(index);
		} else {
			lunarYearWheel.setVisibility(View.GONE);
			yearWheel.setVisibility(View.VISIBLE);
			// Lunar mode replaces the month wheel's adapter with lunar names, so the subclass's
			// solar year and month setup runs again before the wheels are positioned.
			setupYearAndMonth();
			yearWheel.setCurrentItem(date.year - MIN_YEAR);
			monthWheel.setCurrentItem(date.month - 1);
		}
		refreshDays(date);
		dayWheel.setCurrentItem(date.day - 1);
		updating = false;
	}

	/**
	 * 当前滚轮上的日期，农历模式下为农历日期
	 */
	private DateInfo getSelectedDate() {
		DateInfo date = new DateInfo();
		date.day = dayWheel.getCurrentItem() + 1;
		if (type == 1) {
			date.year = lunarYearWheel.getCurrentItem() + MIN_YEAR;
			int leapMonth = LunarCalendar.getInstance().getLeapMonth(date.year);
			// Clamped because, right after the lunar year changes, the month wheel can still hold
			// 13 entries from a leap year while the new year has 12.
			int index = Math.min(monthWheel.getCurrentItem(), getLunarMonthNames(date.year).length - 1);
			if (leapMonth > 0 && index >= leapMonth) {
				// Reverses showDate's mapping: with leap month 4, index 4 becomes leap month 4 and
				// index 5 becomes month 5.
				date.isRunYue = index == leapMonth;
				index--;
			}
			date.month = index + 1;
		} else {
			date.year = yearWheel.getCurrentItem() + MIN_YEAR;
			date.month = monthWheel.getCurrentItem() + 1;
		}
		return date;
	}

	/**
	 * 按年月重设日滚轮，选中的日超出当月天数时取最后一天
	 */
	private void refreshDays(DateInfo date) {
		// The current day index is kept and clamped, so the 31st (index 30) moved into a 30-day
		// month becomes the 30th.
		int day = dayWheel.getCurrentItem();
		if (type == 1) {
			LunarCalendar lunar = LunarCalendar.getInstance();
			int days = date.isRunYue ? lunar.getLeapDays(date.year) : lunar.getMonthDays(date.year, date.month);
			String[] names = new String[days];
			System.arraycopy(DAYS30, 0, names, 0, days);
			dayWheel.setViewAdapter(new OptionWheelAdapter<String>(context, names));
			dayWheel.setCurrentItem(Math.min(day, days - 1));
			if (lunarYearWheel.getCurrentItem() + MIN_YEAR != date.year) {
				lunarYearWheel.setCurrentItem(date.year - MIN_YEAR);
			}
			// The month adapter is rebuilt only when the number of month names changes between 12
			// and 13.
			if (monthWheel.getViewAdapter() == null || monthWheel.getViewAdapter().getItemsCount() != getLunarMonthNames(date.year).length) {
				monthWheel.setViewAdapter(new OptionWheelAdapter<String>(context, getLunarMonthNames(date.year)));
			}
		} else {
			int days = LunarCalendar.getDaysInMonth(date.year, date.month);
			setupDays(1, days, false);
			dayWheel.setCurrentItem(Math.min(day, days - 1));
		}
	}

	private void notifyDate() {
		if (dateChangeListener != null) {
			dateChangeListener.updateDate(type, getSelectedDate());
		}
	}

	protected abstract void setupYearAndMonth();

	protected abstract void setupDays(int startDay, int endDay, boolean isCyclic);

	protected abstract void setupLunarYear();

	protected void setupWheel(WheelView wheel, WheelChangeListener wheelChangeListener, boolean isLunar) {
		wheel.addChangingListener(wheelChangeListener);
	}

	/**
	 * 滚轮显示 min 到 max 的数，每项为数字加上 format 后缀
	 */
	protected void setupWheel(WheelView wheel, String format, int min, int max, boolean isCyclic) {
		// For min 1, max 12 and suffix "月" this gives twelve items, "1月" to "12月".
		String[] items = new String[max - min + 1];
		for (int i = 0; i < items.length; i++) {
			items[i] = (min + i) + format;
		}
		wheel.setViewAdapter(new OptionWheelAdapter<String>(context, items));
		wheel.setCyclic(isCyclic);
	}
}
