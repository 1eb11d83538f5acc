/*
 * Draws a horizontally scrolled 24-hour weather strip: a temperature curve split into a past part
 * and a future part, shaded columns that group consecutive hours of the same weather under one
 * icon, hour labels, sunrise and sunset markers, and a floating label for the hour under the
 * scroll position. setData filters and stores the items and sun times, then refreshLayout finds
 * the current hour, groups the spans, loads their icons and calls buildCurves. buildCurves turns
 * temperatures into points and Paths kept in SparseArrays keyed by item index, and onDraw only
 * reads those arrays. setScrollOffset just moves scrollX and invalidates, so drawCurrentTemp works
 * out on each frame which hour sits under the label. Paints are made once in init and recoloured
 * by applyTheme.
 */
package com.ralrazo.UI.weather.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.ralrazo.UI.theme.ThemeConfig;
import com.ralrazo.request.CityWeatherPageRequest.CityWeatherPageResult.Response.Result.Items_Type_300;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.util.DensityUtil;
import com.dalneno.libweather.R;
import com.google.gson.Gson;
import com.nd.b.manager.ChoiceUtil;
import com.nd.calendar.util.DateUtils;
import com.nd.util.time.DateFormatter;

import java.util.ArrayList;
import java.util.Date;

//24小时天气
public class TwentyFourthWeatherCurve extends View
{
	/**
	 * Caps span length: refreshLayout and buildCurves both start a new span once a run of
	 * identical climate and dayType reaches this many items, so 9 equal hours become spans of 6
	 * and 3.
	 */
	public static final int MAX_SAME_COUNT = 6;
	/**
	 * Vertical gap used as label padding, as the corner radius of the rounded label boxes and,
	 * twice over, as space above the curve band.
	 */
	public static final int OFFSETY = DensityUtil.dip2px(AppContext.getContext(), 8);
	
	/**
	 * Y of the top of the curve band, set in refreshLayout; the highest temperature maps exactly
	 * here.
	 */
	private int curveTop;	
	/**
	 * Y of the bottom of the column band; the hour labels are drawn one text height below it.
	 */
	private int timeLabelY;
	private int curveMidY;
	
	/**
	 * Extra horizontal inset added to paddingLeft in every x computation; refreshLayout sets it to
	 * 0.
	 */
	private int contentInset = 0;
	/**
	 * Width in pixels of one hour column; every x position is a multiple of it from the left
	 * padding.
	 */
	private int hourInterval;
	private int dotRadius;
	/**
	 * Height of the column band; curveTop + tempHeight is the shared bottom edge for columns,
	 * icons and vertical lines.
	 */
	private int tempHeight;
	/**
	 * Side length of the square that span icons are scaled into.
	 */
	private int iconWidth;
	
	private int itemBgColor;
	private int timeTextColor;
	private int timeTextSize;
	private int timeTextColorNow;
	private int weatherIndexTextColor;
	private int weatherIndexTextSize;
	private int weatherIndexBgColor;
	/**
	 * Fill of the column under the floating current-temperature label.
	 */
	private int weatherIndexTempBgColor;
	private int tempLineColor;
	private int tempLineBeforeColor;

	//画笔
	private TextPaint columnBgPaint;
	/**
	 * Fills the label boxes and marker dots; drawCurrentTemp switches it to tempLineColor for its
	 * dot and then restores it.
	 */
	private TextPaint indexBgPaint;
	//部分区域框变深
	private TextPaint indexTempBgPaint;
	private TextPaint timeTextPaint;
	private TextPaint weatherIndexTextPaint;
	/**
	 * Draws the vertical separator lines at span boundaries.
	 */
	private TextPaint intervalPaint;
	private TextPaint curvePaint;
	/**
	 * Draws a vertical line from a marker down to the band bottom; its gradient shader is replaced
	 * on each draw.
	 */
	private TextPaint gradientLinePaint;
	private TextPaint iconPaint;

	private Context context;
	/**
	 * Only the type-1 entries of the data, in order; index i is column i.
	 */
	private ArrayList<Items_Type_300.Items> items = new ArrayList<>();
	/**
	 * Keyed by the first index of a span, the value is how many items the span covers; drawIcons
	 * hops from span to span with it and treats a missing key as 1.
	 */
	private SparseArray<Integer> spanCounts = new SparseArray<>();
	/**
	 * Scaled weather icon for each span, keyed like spanCounts.
	 */
	private SparseArray<Bitmap> icons = new SparseArray<>();	
	/**
	 * Every item index in a span maps to the same closed Path object, so a lookup by any index in
	 * the span finds the span's column.
	 */
	private SparseArray<Path> columnPaths = new SparseArray<>();	
	/**
	 * Key i holds the curve piece from point i to point i + 1; the last key holds a straight piece
	 * to the extra end point.
	 */
	private SparseArray<Path> curveSegmentPaths = new SparseArray<>();
	
	/**
	 * Curve from nowIndex onward, drawn in tempLineColor; pastCurvePath covers earlier points in
	 * tempLineBeforeColor and is joined to the first future point.
	 */
	private Path futureCurvePath = new Path();
	private Path pastCurvePath = new Path();

	/**
	 * Set from weatherData.temp; if new data has no temp block, the previous values stay.
	 */
	private int maxTemp;
	private int minTemp;	
	
	/**
	 * Column holding the current hour; -1 until refreshLayout runs, which falls back to 1 when no
	 * item matches.
	 */
	private int nowIndex = -1;	
	/**
	 * X inside the view where the floating label is centred; refreshLayout sets it to the current
	 * hour and setScrollOffset moves it.
	 */
	private int scrollX = 0;
	
	/**
	 * Minutes since midnight after setData; refreshLayout reduces them to the minute within the
	 * hour once a matching item is found.
	 */
	private int sunriseMinutes;
	private int sunsetMinutes;
	/**
	 * Item whose hour equals the sunrise (or sunset) hour, -1 if none.
	 */
	private int sunriseIndex;
	private int sunsetIndex;
	
	/**
	 * Cached floating label text, rebuilt only when the hour under scrollX changes or it is empty.
	 */
	private String currentTempText = "";
	private String sunriseText = "";
	private String sunsetText = "";

	private Items_Type_300 weatherData;
	/**
	 * Curve point for each item index, plus one extra point at index items.size() one interval
	 * past the last item.
	 */
	private SparseArray<Point> points = new SparseArray<>();

	/**
	 * Reused for both the sunrise and the sunset label boxes.
	 */
	private RectF sunriseRect = new RectF();
	private RectF currentRect = new RectF();
		
	/**
	 * Scratch objects shared by drawSunLabel and drawCurrentTemp; each call overwrites
	 * pathMeasure, pos and tan.
	 */
	private PathMeasure pathMeasure = new PathMeasure();	

	private float[] pos = new float[2];
	private float[] tan = new float[2];
	
	/**
	 * Holds copies of the colour ints, so init and applyTheme rebuild it whenever those colours
	 * change.
	 */
	private int[] gradientColors = new int[] {tempLineColor, tempLineColor, tempLineBeforeColor, itemBgColor };
	/**
	 * Gradient stops: line colour down to 60% of the height, the before colour at 80%, the item
	 * background at the bottom.
	 */
	private float[] gradientPositions = new float[] { 0.0f, 0.6f, 0.8f, 1.0f };
	
	//外部滚动偏移换算到曲线位置的比例
	double scaleFactor = 1.5;
	
	/**
	 * All three constructors route through init, so any setup change belongs there.
	 */
	public TwentyFourthWeatherCurve(Context context)
	{
		super(context);
		init(context, null);
	}

	public TwentyFourthWeatherCurve(Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
		init(context, attrs);
	}


	public TwentyFourthWeatherCurve(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	/**
	 * loadAttributes must run first so that gradientColors and every paint pick up the resolved
	 * colours and sizes.
	 */
	private void init(Context context, AttributeSet attrs)
	{
		this.context = context;
		loadAttributes(attrs);
		
		gradientColors = new int[] {tempLineColor, tempLineColor, tempLineBeforeColor, itemBgColor };
		columnBgPaint = getPaint();
		columnBgPaint.setColor(itemBgColor);

		timeTextPaint = getPaint();
		timeTextPaint.setColor(timeTextColor);
		timeTextPaint.setTextSize(timeTextSize);

		weatherIndexTextPaint = getPaint();
		weatherIndexTextPaint.setColor(weatherIndexTextColor);
		weatherIndexTextPaint.setTextSize(weatherIndexTextSize);

		indexBgPaint = getPaint();
		indexBgPaint.setColor(weatherIndexBgColor);

		gradientLinePaint = getPaint();
		gradientLinePaint.setColor(weatherIndexBgColor);
		gradientLinePaint.setStyle(Paint.Style.STROKE);
		gradientLinePaint.setStrokeWidth(DensityUtil.dip2px(getContext(),2));
		
		indexTempBgPaint = getPaint();
		indexTempBgPaint.setColor(weatherIndexTempBgColor);

		curvePaint = getPaint();
		curvePaint.setColor(tempLineColor);
		curvePaint.setStyle(Paint.Style.STROKE);
		// Same stroke width resource as intervalPaint, so separators match the curve thickness.
		curvePaint.setStrokeWidth(getResources().getDimension(R.dimen.weather_hours_outer_curve_width));

		iconPaint = getPaint();

		intervalPaint = getPaint();
		intervalPaint.setColor(Color.WHITE);
		intervalPaint.setStyle(Paint.Style.STROKE);
		intervalPaint.setStrokeWidth(getResources().getDimension(R.dimen.weather_hours_outer_curve_width));

		//设置一个最小宽度
		setMinimumWidth((hourInterval * 25) + getPaddingLeft() + getPaddingRight() + contentInset);
		// Derives the minimum height from padding, tempHeight, curveTop, both text sizes and twice
		// OFFSETY.
		setTempHeight(tempHeight);

		// Only in the layout editor preview does the constructor call setData.
		if (isInEditMode())
		{
			setData(new Gson().fromJson("", Items_Type_300.class));
		}
	}

	/**
	 * Base paint: anti-aliased, filled, left-aligned text; callers then set colour, size and
	 * style.
	 */
	private TextPaint getPaint()
	{
		TextPaint paint = new TextPaint();
		paint.setAntiAlias(true);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.LEFT);

		return paint;
	}

	/**
	 * Code defaults are set first, then each TypedArray read falls back to the value already in
	 * the field, so defaults hold wherever the XML gives nothing; colours with no code default
	 * start at 0.
	 */
	private void loadAttributes(AttributeSet attrs)
	{
		Resources resources = context.getResources();
		hourInterval = (int)resources.getDimension(R.dimen.weather_hours_curve_interval);
		dotRadius = DensityUtil.dip2px(getContext(), 3);
		tempHeight = DensityUtil.dip2px(getContext(), 68);
		iconWidth = DensityUtil.dip2px(getContext(), 40);

		//默认值
		timeTextSize = resources.getDimensionPixelSize(R.dimen.text_size_9);
		timeTextColorNow = 0xFF000000;
		weatherIndexTextColor = 0xFFFFFFFF;
		weatherIndexTextSize = resources.getDimensionPixelSize(R.dimen.text_size_11);

		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.TwentyFourthWeatherCurve);
		hourInterval = (int)ta.getDimension(R.styleable.TwentyFourthWeatherCurve_interval, hourInterval);
		tempHeight = (int)ta.getDimension(R.styleable.TwentyFourthWeatherCurve_tempHeight, tempHeight);
		iconWidth = (int)ta.getDimension(R.styleable.TwentyFourthWeatherCurve_iconWidth, iconWidth);
		itemBgColor = ta.getColor(R.styleable.TwentyFourthWeatherCurve_tempBgColor, itemBgColor);
		timeTextColor = ta.getColor(R.styleable.TwentyFourthWeatherCurve_timeTextColor, timeTextColor);
		timeTextSize = (int)ta.getDimension(R.styleable.TwentyFourthWeatherCurve_timeTextSize, timeTextSize);
		timeTextColorNow = ta.getColor(R.styleable.TwentyFourthWeatherCurve_timeTextColorNow, timeTextColorNow);
		weatherIndexTextColor = ta.getColor(R.styleable.TwentyFourthWeatherCurve_weatherIndexTextColor, weatherIndexTextColor);
		weatherIndexTextSize = (int)ta.getDimension(R.styleable.TwentyFourthWeatherCurve_weatherIndexTextSize, weatherIndexTextSize);
		weatherIndexBgColor = ta.getColor(R.styleable.TwentyFourthWeatherCurve_weatherIndexbgColor, weatherIndexBgColor);
		weatherIndexTempBgColor = ta.getColor(R.styleable.TwentyFourthWeatherCurve_weatherIndexTempbgColor, weatherIndexTempBgColor);
		tempLineColor = ta.getColor(R.styleable.TwentyFourthWeatherCurve_tempLineColor, tempLineColor);
		tempLineBeforeColor = ta.getColor(R.styleable.TwentyFourthWeatherCurve_tempLineBeforeColor, tempLineBeforeColor);

		// A TypedArray must be recycled after reading and not touched afterwards.
		ta.recycle();
	}

	/**
	 * Color.parseColor throws IllegalArgumentException on a malformed theme string. The paints are
	 * updated but nothing is invalidated, so the new colours appear on the next draw.
	 * intervalPaint is set directly because no field keeps its colour.
	 */
	public void applyTheme(ThemeConfig theme)
	{
		itemBgColor = Color.parseColor(theme.getWeatherPage().getTwentyFourthWeatherCard().getItemNormalColor());
		timeTextColor = Color.parseColor(theme.getWeatherPage().getTextColor_2());
		timeTextColorNow = Color.parseColor(theme.getWeatherPage().getTwentyFourthWeatherCard().getNowTextColor());
		weatherIndexTextColor = Color.parseColor(theme.getWeatherPage().getTwentyFourthWeatherCard().getWeatherIndexTextColor());
		weatherIndexBgColor = Color.parseColor(theme.getWeatherPage().getTwentyFourthWeatherCard().getWeatherIndexTextBgColor());
		weatherIndexTempBgColor = Color.parseColor(theme.getWeatherPage().getTwentyFourthWeatherCard().getItemSelectedColor());
		tempLineColor = Color.parseColor(theme.getWeatherPage().getTwentyFourthWeatherCard().getTempCurveColor());
		tempLineBeforeColor = Color.parseColor(theme.getWeatherPage().getTwentyFourthWeatherCard().getTempCurveBeforeColor());
		intervalPaint.setColor( Color.parseColor(theme.getWeatherPage().getTwentyFourthWeatherCard().getIntervalColor()));

		gradientColors = new int[] {tempLineColor, tempLineColor, tempLineBeforeColor, itemBgColor };
		columnBgPaint.setColor(itemBgColor);
		timeTextPaint.setColor(timeTextColor);
		weatherIndexTextPaint.setColor(weatherIndexTextColor);
		indexBgPaint.setColor(weatherIndexBgColor);
		gradientLinePaint.setColor(weatherIndexBgColor);
		indexTempBgPaint.setColor(weatherIndexTempBgColor);
		curvePaint.setColor(tempLineColor);
	}

	/**
	 * Only changes the minimum height; curveTop and the curve paths follow on the next
	 * refreshLayout.
	 */
	public void setTempHeight(int height)
	{
		this.tempHeight = height;
		setMinimumHeight(getPaddingTop()
				+ height
				+ getPaddingBottom()
				+ curveTop
				+ timeTextSize
				+ weatherIndexTextSize
				+ (2 * OFFSETY));
	}

	/**
	 * Affects only icons scaled afterwards, which happens in refreshLayout.
	 */
	public void setIconWidth(int width)
	{
		this.iconWidth = width;
	}

	/**
	 * Null data or a null or empty item list leaves an empty view; all derived collections are
	 * cleared first so no stale spans survive.
	 */
	public void setData(Items_Type_300 data)
	{
		this.weatherData = data;

		items.clear();
		spanCounts.clear();
		icons.clear();
		columnPaths.clear();
		curveSegmentPaths.clear();

		if (weatherData != null && weatherData.items != null && weatherData.items.size() > 0)
		{
			// Removes non-type-1 entries from the caller's own list, walking backwards so a
			// removal never shifts an index still to be visited: removing index 3 of 5 leaves 0 to
			// 2 in place.
			int i = weatherData.items.size() -1;

			for(; i >=0; i --)
			{
				if(weatherData.items.get(i).type != 1)
				{
					weatherData.items.remove(i);
				}
			}

			items.addAll(weatherData.items);
		}

		if (weatherData != null && weatherData.temp != null)
		{
			//今天的最高、最低温
			maxTemp = weatherData.temp.height;
			minTemp =  weatherData.temp.low;  //最低温
		}

		// Sun state is reset so that data without a sun block does not show the previous sunrise
		// or sunset.
		sunriseText = "";
		sunsetText = "";
		sunriseMinutes = 0;
		sunsetMinutes = 0;
		
		if(weatherData != null && weatherData.sun != null)
		{
			Date sunrise = DateUtils.parseDateTime(weatherData.sun.sunrise);
			Date sunset = DateUtils.parseDateTime(weatherData.sun.sunset);			
			sunriseText = DateFormatter.formatDate("", sunrise);
			sunsetText = DateFormatter.formatDate("", sunset);
			sunriseMinutes = parseTimeMinutes(sunriseText);
			sunsetMinutes = parseTimeMinutes(sunsetText);
		}

		// Drops the cached label index and saved column so drawCurrentTemp rebuilds its text and
		// does not reuse a Path from the old data.
		lastCurrentIndex = -1;
		selectedPath = null;
		refreshLayout();
	}


	/**
	 * Splits the text into pieces; a single piece is read as the whole value, otherwise the first
	 * two become hour * 60 + minute, e.g. pieces 6 and 30 give 390. Unparsable pieces count as 0,
	 * and null or empty text gives 0.
	 */
	private static int parseTimeMinutes(String timeText)
	{
		int nTime = 0;
		
		if(!TextUtils.isEmpty(timeText))
		{
			String[] timeArray = timeText.split("");
			
			if(timeArray.length < 2)
			{
				nTime = DateUtils.toIntOrDefault(timeArray[0], 0);
			}
			else
			{
				int hour = DateUtils.toIntOrDefault(timeArray[0], 0);
				int minute = DateUtils.toIntOrDefault(timeArray[1], 0);
				nTime = hour * 60 + minute;
			}
		}
		
		return nTime;
	}
	
	/**
	 * Maps an outer scroll offset to a label x by scaleFactor, e.g. 200 * 1.5 = 300; within two
	 * intervals of the minimum width's end the factor grows by 0.1. The repaint happens only when
	 * the value changes and getLocalVisibleRect reports some part visible, a call that also
	 * refreshes visibleRect for drawCurrentTemp.
	 */
	public void setScrollOffset(int offset)
	{
		int newScrollX = (int)(offset * scaleFactor);
		
		//接近末尾时加大比例
		if(getMinimumWidth() - offset < hourInterval * 2)
		{
			newScrollX = (int)((offset * (scaleFactor + 0.1)));
		}
		
		if(newScrollX < 0)
		{
			newScrollX = 0;
		}
		
		if(this.scrollX != newScrollX && getLocalVisibleRect(visibleRect))
		{
			scrollX = newScrollX;	
			postInvalidate();
		}
	}

	/**
	 * Every width change recomputes scaleFactor as minpx / (minpx - screen width) - 0.1, e.g. 2500
	 * / (2500 - 1080) - 0.1 ≈ 1.66.
	 */
	@Override
	public void setMinimumWidth(int minpx)
	{
		scaleFactor =  minpx * 1.0 / (minpx - DensityUtil.getScreenWidth(context)) - 0.1;

		super.setMinimumWidth(minpx);
	}

	/**
	 * Points depend on padding and position, so the paths are rebuilt whenever the layout changes.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);

		if (changed)
		{
			buildCurves();
			postInvalidate();
		}
	}

	//刷新布局之后重现计算相关内容
	private void refreshLayout()
	{
		// One hourInterval per item plus padding; requestLayout makes the parent measure again,
		// and onLayout rebuilds the curves afterwards.
		setMinimumWidth((hourInterval * items.size()) + getPaddingLeft() + getPaddingRight() + contentInset);
		requestLayout();

		//现在的时间
		Date now = new Date();

		//当前温度的位置标识
		nowIndex = -1;

		//第一个Item的中心
		int currDateX = getPaddingLeft() + contentInset + hourInterval / 2;
		
		//找到现在的位置
		for (int i = 0; i < items.size(); i++)
		{
			// The loop stops at the first item that settles the current hour.
			Items_Type_300.Items status = items.get(i);			
			Date dt = DateUtils.parseDateTime(status.datetime);
			
			if(dt != null)
			{
				// The first item later than now means now falls in the previous column, clamped to
				// 0; with items at 13:00 and 15:00 and now 14:20, the 15:00 item gives nowIndex 0.
				if (dt.after(now) )
				{
					nowIndex = i - 1;
					if(nowIndex < 0)
					{
						nowIndex = 0;
					}
					currDateX += nowIndex * hourInterval;
					break;
				}
				else if(now.getHours() == dt.getHours() && (now.getTime() - dt.getTime()) < 60 * 60 * 1000)
				{
					// Marks the current hour: drawTimeLabels draws any name equal to this literal
					// in timeTextColorNow. This changes the shared item object itself.
					status.name = "";
					nowIndex = i;
					currDateX += nowIndex * hourInterval;
					break;
				}
			}
		}
		
		int sunriseHour = sunriseMinutes / 60;
		int sunsetHour = sunsetMinutes / 60;
		
		sunriseIndex = -1;
		sunsetIndex = -1;
		for(int i = 0; i < items.size(); i ++)
		{
			Date dt = DateUtils.parseDateTime(items.get(i).datetime);
			if(dt != null)
			{
				// Item hours go through the same formatting and parsing as the sun times, so both
				// hour values compare on the same scale.
				int minutes = parseTimeMinutes(DateFormatter.formatDate("", dt));
				int hour = minutes / 60;
				// The first item in the sunrise hour wins; sunriseMinutes becomes the remainder,
				// e.g. 390 becomes 30, later read as 30/60 of the way along that item's curve
				// segment.
				if(sunriseIndex < 0 && hour == sunriseHour)
				{
					sunriseIndex = i;
					sunriseMinutes = sunriseMinutes % 60;
					sunriseText = "" + sunriseText;
				}
				if(sunsetIndex < 0 && hour == sunsetHour)
				{
					sunsetIndex = i;
					sunsetMinutes = sunsetMinutes % 60;
					sunsetText = "" + sunsetText;
				}
				
				// Both markers found, so the rest of the items need no parsing.
				if(sunriseIndex >=0 && sunsetIndex >= 0)
				{
					break;
				}
			}
		}

		// No item matched the current time, so the label defaults to the second column.
		if (nowIndex < 0)
		{
			nowIndex = 1;
			currDateX += nowIndex * hourInterval;
		}

		//滑动到当前时间位置
		this.scrollX = currDateX;

		//相同的分组长度（天气相同）
		int start = 0;
		// Each item is compared with the first item of the open span, not with its neighbour.
		for (int i = 1; i < items.size(); i++)
		{
			Items_Type_300.Items prev = items.get(start);
			Items_Type_300.Items curr = items.get(i);

			boolean newSpan = false;
			if (prev.climate != curr.climate || prev.dayType != curr.dayType)
			{
				newSpan = true;
			}
			else
			{
				if (i - start >= MAX_SAME_COUNT)
				{
					//强行拆分
					
					newSpan = true;
				}
			}

			if (newSpan)
			{
				// The span covers start to i - 1, so its length is i - start.
				int spanCount = i - start;
				
				spanCounts.put(start, spanCount);
				
				int dayType = items.get(start).dayType;
				int climate = items.get(start).climate;
				
				// Icon for the span's first item, with the flag set when dayType is 2. The cast
				// throws ClassCastException if the resource is not a bitmap drawable.
				BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable( ChoiceUtil.getWeatherIconRes(climate, (dayType == 2))).mutate();
				Bitmap icon = drawable.getBitmap();
				Bitmap iconScale = scaleBitmap(icon);
				
				icons.put(start, iconScale);
				start = i;
			}
		}

		// Closes the last open span, e.g. 10 items with the last span starting at 7 give a count
		// of 3.
		if (!items.isEmpty())
		{
			int spanCount = items.size() - 1 - start + 1;				
			spanCounts.put(start, spanCount);

			int dayType = items.get(items.size() - 1).dayType;
			int climate = items.get(items.size() - 1).climate;

			BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable( ChoiceUtil.getWeatherIconRes(climate, (dayType == 2))).mutate();
			Bitmap icon = drawable.getBitmap();
			Bitmap iconScale = scaleBitmap(icon);

			icons.put(start, iconScale);
		}
		
		// The curve band sits below room for one index-label line plus two OFFSETY gaps.
		curveTop = weatherIndexTextSize + 2 * OFFSETY;
		curveMidY = curveTop + tempHeight / 2;
		contentInset = weatherIndexTextSize * 0;

		timeLabelY = curveTop + tempHeight;

		// Runs after curveTop and tempHeight are set, since every point depends on them.
		buildCurves();

		postInvalidate();
	}

	//绑定曲线图表
	private void buildCurves()
	{
		// All outputs are cleared first, so no items leaves every path empty.
		futureCurvePath.reset();
		pastCurvePath.reset();
		points.clear();
		columnPaths.clear();
		curveSegmentPaths.clear();
		
		if (items.size() == 0) return;

		//当前列左
		int segmentX = getPaddingLeft() + contentInset;
		int segmentRight = getPaddingRight();
		//线上点的Y 
		int segmentY = curveTop;
		// A zero temperature range becomes 1 to avoid dividing by zero; every point then lies on
		// curveTop.
		int offsetY = maxTemp - minTemp;
		if (offsetY == 0)
		{
			offsetY = 1;
		}

		int previousX = segmentX;
		int previousY = segmentY;		

		int defaultClimate = items.get(0).climate;
		int defaultDayType = items.get(0).dayType;
		
		Path columnPath = null;
		int beginIndex = 0;
		
		boolean startPast = false;
		boolean startFuture = false;

		for (int i = 0; i < items.size(); i++)
		{				
			Items_Type_300.Items status = items.get(i);
			int temp = items.get(i).temp;
			int offset;

			offset = maxTemp - temp;
			// Point i sits on the left edge of column i.
			segmentX = contentInset + getPaddingLeft() + i * hourInterval;
			// Maps temperatures onto the upper half of tempHeight using integer maths: with max
			// 30, min 20, tempHeight 136 and curveTop 40, temp 25 gives 5 * 136 / 10 / 2 = 34, so
			// y = 74.
			segmentY = (int)((offset * tempHeight) / offsetY / 2) + curveTop;
			Point p = new Point(segmentX, segmentY);

			points.put(i, p);

			// Points from nowIndex on go to the future path, earlier ones to the past path.
			if (i >= nowIndex)
			{
				//当前及之后的点
				if (!startFuture)
				{	
					futureCurvePath.moveTo(segmentX, segmentY);					
					startFuture = true;
					
					//连接历史点
					if (startPast)
					{
						// Extends the past path to the first future point so the two coloured
						// parts meet without a gap.
						if(previousY == p.y)
						{
							pastCurvePath.lineTo(p.x, p.y);
						}
						else						
						{
							// Control points: the first is half way across and 30% of the rise,
							// the second mirrors it through the midpoint; from (0,100) to (80,40)
							// they are (40,82) and (40,58), a symmetric S.
							float px1 = (p.x - previousX) * 0.5f + previousX;
							float py1 = (p.y - previousY) * 0.3f + previousY;

							float px2 = p.x + previousX - px1;
							float py2 = p.y + previousY - py1;

							pastCurvePath.cubicTo(px1, py1, px2, py2, p.x, p.y);
						}						
					}
				}
				else
				{
					// Equal heights get a straight line, since the cubic would add nothing.
					if(previousY == p.y)
					{
						futureCurvePath.lineTo(p.x, p.y);
					}
					else					
					{
						float px1 = (p.x - previousX) * 0.5f + previousX;
						float py1 = (p.y - previousY) * 0.3f + previousY;

						float px2 = p.x + previousX - px1;
						float py2 = p.y + previousY - py1;

						futureCurvePath.cubicTo(px1, py1, px2, py2, p.x, p.y);						
					}
				}

			}
			else
			{
				//当前之前的点（已经经过的历史）
				if (!startPast)
				{	
					pastCurvePath.moveTo(segmentX, segmentY);
					startPast = true;
				}
				else
				{										
					if(previousY == p.y)
					{
						pastCurvePath.lineTo(p.x, p.y);
					}
					else
					{
						float px1 = (p.x - previousX) * 0.5f + previousX;
						float py1 = (p.y - previousY) * 0.3f + previousY;

						float px2 = p.x + previousX - px1;
						float py2 = p.y + previousY - py1;

						pastCurvePath.cubicTo(px1, py1, px2, py2, p.x, p.y);
					}
				}
			}
			
			// From the second point on, each step also builds a standalone segment and extends the
			// open column outline.
			if(i > 0)
			{
				//保存单独路径
				Path segmentPath = new Path();
				segmentPath.moveTo(previousX, previousY);
				
				// A new column starts at the band bottom below the previous point and rises to it.
				if(null == columnPath)
				{
					columnPath=  new Path();
					columnPath.moveTo(previousX, tempHeight + curveTop);
					columnPath.lineTo(previousX, previousY);
				}
				
				if(previousY == p.y)
				{
					columnPath.lineTo(p.x, p.y);
					segmentPath.lineTo(p.x, p.y);
				}
				else
				{
					float px1 = (p.x - previousX) * 0.5f + previousX;
					float py1 = (p.y - previousY) * 0.3f + previousY;

					float px2 = p.x + previousX - px1;
					float py2 = p.y + previousY - py1;
					columnPath.cubicTo(px1, py1, px2, py2, p.x, p.y);
					segmentPath.cubicTo(px1, py1, px2, py2, p.x, p.y);
				}
				
				// The segment ending at point i is stored under i - 1, so a key names the
				// segment's starting item.
				curveSegmentPaths.put(i - 1, segmentPath);
								
				int weatherType = status.climate;
				int dayType = status.dayType;
				
				boolean newSpan = false;
				
				// Uses the same span rule as refreshLayout, so columnPaths and spanCounts agree.
				// The column is closed down to the bottom at point i, covering items beginIndex to
				// i - 1.
				if(defaultClimate != weatherType || defaultDayType != dayType || i - beginIndex >= MAX_SAME_COUNT)
				{
					columnPath.lineTo(p.x, tempHeight + curveTop);
					columnPath.close();
					
					newSpan = true;
				}
				
				if(newSpan)
				{
					//绑路
					for(int m = beginIndex; m < i; m ++)
					{
						// Every item of the finished span shares this one Path.
						columnPaths.put(m, columnPath);
					}
					
					beginIndex = i;
					columnPath = null;
					defaultClimate = weatherType;
					defaultDayType = dayType;
				}
			}

			// Previous point feeds the next segment's start and control points.
			previousX = segmentX;
			previousY = segmentY;		
		}
		
		//最后一个点
		int offset = maxTemp - items.get(items.size() - 1).temp;		
		// The extra end point lies one interval past the last item at the same height, giving the
		// last column a flat top.
		segmentX = contentInset + getPaddingLeft() + items.size() * hourInterval;
		segmentY = (int)((offset * tempHeight) / offsetY / 2) + curveTop;
		Point p = new Point(segmentX, segmentY);
		points.put(items.size(), p);
		
		// Whichever path is open gets the flat closing stretch.
		if(startFuture)
		{
			futureCurvePath.lineTo(p.x, p.y);
		}
		else if(startPast)
		{
			pastCurvePath.lineTo(p.x, p.y);
		}
		
		//绑路
		
		if(null == columnPath)
		{
			// The last span may have no open column yet, e.g. when the final item started a new
			// span.
			columnPath=  new Path();
			columnPath.moveTo(previousX,tempHeight + curveTop);
			columnPath.lineTo(previousX, previousY);
		}
		
		// Closes the final column over the flat end stretch.
		columnPath.lineTo(p.x, p.y);				
		columnPath.lineTo(p.x, tempHeight + curveTop);
		columnPath.close();
		
		Path segmentPath = new Path();
		segmentPath.moveTo(previousX, previousY);
		segmentPath.lineTo(p.x, p.y);
		
		// The last item's segment is the straight stretch to the extra point, so marker lookups by
		// the last index still find a path.
		curveSegmentPaths.put(items.size() - 1, segmentPath);
		
		for(int m = beginIndex; m < items.size(); m ++)
		{
			// All items of the final span share the closing column.
			columnPaths.put(m, columnPath);
		}
	}
	
	
    /**
     * Draw order sets layering: column fills and icons first, curves on top, then labels, sun
     * markers and the floating label last.
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        
		if(items == null)
		{
			return;
		}
	
		drawIcons(canvas);
		drawTempCurves(canvas);
		drawTimeLabels(canvas);
		drawSunTimes(canvas);
		drawCurrentTemp(canvas);
	}
	
	/**
	 * One paint is recoloured for each half, ending on tempLineColor.
	 */
	private void drawTempCurves(Canvas canvas)
	{
		//绘制画布
		curvePaint.setColor(tempLineBeforeColor);
		canvas.drawPath(pastCurvePath, curvePaint);

		curvePaint.setColor(tempLineColor);
		canvas.drawPath(futureCurvePath, curvePaint);
	}
	
	/**
	 * Walks spans rather than items, jumping i by each span's count; the i != previousRect check
	 * stops the loop if an index does not advance.
	 */
	private void drawIcons(Canvas canvas)
	{		
		//当前列左
		int segmentX = getPaddingLeft() + contentInset;

		//当前点的前一个矩形
		int previousRect = -1;
		
		// Icons are bottom-aligned to the band bottom.
		int segmentY = curveTop + tempHeight - iconWidth;
		
		int nextRect;
		
		for (int i = 0; i < items.size() && i != previousRect; previousRect = i, i = nextRect)
		{		
			int spanCount =  spanCounts.get(i, 1);
			
			//天气图标
			int left = segmentX + hourInterval * spanCount / 2 - iconWidth / 2;

			// Icon centred over the whole span: interval 60, span 3, icon 40 gives left = segmentX
			// + 90 - 20.
			Bitmap bitmap = icons.get(i, null);
			if(null != bitmap)
			{
				canvas.drawBitmap(bitmap, left, segmentY, iconPaint);
			}

			// Separator at the span's first point, from just below the curve stroke down to the
			// bottom.
			Point point = points.get(i, null);
			if(null != point)
			{
				//线上的点
				float dotY = point.y + curvePaint.getStrokeWidth();
				int dotX = point.x;

				canvas.drawLine(dotX, dotY,  dotX, curveTop + tempHeight, intervalPaint);
			}
	
			segmentX += hourInterval * spanCount;
			
			nextRect = i + spanCount;
			
			// Looks up the column at the next span's first index, so each pass fills the span
			// following the one whose icon it just drew.
			Path columnPath = columnPaths.get(nextRect, null);
			if(null != columnPath)
			{
				//内部填充
				canvas.drawPath(columnPath, columnBgPaint);
			}		
		}			
		
		// Closing separator at the extra end point.
		Point point = points.get(items.size(), null);
		if(null != point)
		{
			//最后一个点
			int dotY = point.y;
			int dotX = point.x;			
			canvas.drawLine(dotX, dotY, dotX, curveTop + tempHeight, intervalPaint);
		}
	}
	
	/**
	 * Labels are centred in each column, one text height below timeLabelY.
	 */
	private void drawTimeLabels(Canvas canvas)
	{
		//当前列左
		int segmentX = getPaddingLeft() + contentInset;
		int textHeight = measureTextHeight(timeTextPaint, "");
		
		for (int i = 0; i < items.size(); i++)
		{				
			String text = items.get(i).name;

			// The colour is set per label because the current-hour label uses a different one.
			if("".equals(text))
			{
				timeTextPaint.setColor(timeTextColorNow);
			}
			else
			{
				timeTextPaint.setColor(timeTextColor);
			}
			
			int textWidth = measureTextWidth(timeTextPaint, text);
			canvas.drawText(text, segmentX + (hourInterval - textWidth) / 2,
				timeLabelY + textHeight,				
				timeTextPaint);
			
			segmentX += hourInterval;
		}
	}
	
	/**
	 * Both labels share one drawing routine and the scratch sunriseRect.
	 */
	private void drawSunTimes(Canvas canvas)
	{
		drawSunLabel(canvas, sunriseIndex, sunriseMinutes, sunriseText);
		drawSunLabel(canvas, sunsetIndex, sunsetMinutes, sunsetText);
	}
	
	/**
	 * Places a rounded box with its time text above the curve, minute/60 of the way along the
	 * segment of the matching item, plus a dot and a gradient line down to the bottom.
	 */
	private void drawSunLabel(Canvas canvas, int index, int minute, String sunText)
	{
		if(sunriseIndex < 0 || TextUtils.isEmpty(sunText))
		{
			return;
		}
		
		int offset = OFFSETY;
	   	int textWidth = measureTextWidth(weatherIndexTextPaint, sunText);
		int textHeight= measureTextHeight(weatherIndexTextPaint, sunText);
			
		Point point1 = points.get(index);
		if(null != point1)
		{
			int segmentX = textWidth * minute / 60;
			int top = -textHeight - offset + point1.y;
			int left = segmentX + point1.x ;			
			sunriseRect.set(left, top, left + textWidth + offset, point1.y);
			
			Path curveSegmentPath = curveSegmentPaths.get(index, null);
			if(null != curveSegmentPath)
			{
				pathMeasure.setPath(curveSegmentPath, false);
			}
			
			// Distance along the segment in proportion to the minute, e.g. length 70 at minute 30
			// gives 35.
			float x = pathMeasure.getLength() * minute / 60;
	   		

			pathMeasure.getPosTan(x, pos, tan);
	   		
			float height = sunriseRect.height();
			float width = sunriseRect.width();			
			// The bottom lands at pos[1] - offset / 2, just above the curve point.
			sunriseRect.bottom += pos[1] - point1.y - offset / 2;
			sunriseRect.top = sunriseRect.bottom - height;
			sunriseRect.left = pos[0] - textWidth / 2;
			sunriseRect.right = sunriseRect.left + width;
			
			// Keeps the box inside the content's right edge by shifting it left.
			int rightLimit = getPaddingLeft() + hourInterval * items.size() + contentInset;
			if(sunriseRect.right > rightLimit)
			{
				float offsetX = sunriseRect.right - rightLimit;
				
				sunriseRect.right = rightLimit;
				sunriseRect.left -= offsetX;
			}
			else if(sunriseRect.left < contentInset)
			{
				sunriseRect.left = contentInset;
				sunriseRect.right = sunriseRect.left + textWidth + offset;				
			}
			
			canvas.drawRoundRect(sunriseRect, offset, offset, indexBgPaint);
			
			// Runs from y 0 to the band bottom, so the colour depends only on height.
			LinearGradient gradient = new LinearGradient(0, 0, 1, curveTop + tempHeight, 
					gradientColors, gradientPositions, Shader.TileMode.CLAMP);									
			
			gradientLinePaint.setShader(gradient);
			canvas.drawLine(pos[0], pos[1], pos[0], curveTop + tempHeight, gradientLinePaint);
			
			canvas.drawCircle(pos[0], pos[1], dotRadius, indexBgPaint);
			
			// Text is inset by half an OFFSETY inside the box.
			canvas.drawText(sunText, sunriseRect.left + offset / 2, sunriseRect.bottom - offset / 2, weatherIndexTextPaint);			
		}		
	}
	
	/**
	 * Hour whose text is cached in currentTempText; -1 forces a rebuild.
	 */
	private int lastCurrentIndex = -1;

	//绘制当前温度
	private void drawCurrentTemp(Canvas canvas)
	{
		// Draws the floating label for the hour under scrollX, highlights its column and marks
		// where the label centre meets the curve; when the view is offscreen it reuses the last
		// saved position.
		if(items.isEmpty())
		{
			return;
		}
		
		int offset = OFFSETY;
		
		//根据滚动位置计算当前时间
		int currentIndex = (scrollX - contentInset - getPaddingLeft() - hourInterval / 2) / hourInterval;
		// Hour under the label: (scrollX - inset - padLeft - interval / 2) / interval, truncated
		// toward zero; with padLeft 0, interval 60 and scrollX 150 this is 120 / 60 = 2, then it
		// is clamped to the item range.
		if(currentIndex >= items.size())
		{
			currentIndex = items.size() - 1;
		}
		else if(currentIndex < 0)
		{
			currentIndex = 0;
		}		
		
		if((lastCurrentIndex != currentIndex) || TextUtils.isEmpty(currentTempText))
		{	
			Items_Type_300.Items status = items.get(currentIndex);
			currentTempText = status.temp + "" + 
					ChoiceUtil.getClimateName(status.climate);
			lastCurrentIndex = currentIndex;
		}
		
		int textWidth = measureTextWidth(weatherIndexTextPaint, currentTempText);
		int textHeight = measureTextHeight(weatherIndexTextPaint, currentTempText);
		// visibleRect is refreshed here; a fresh position is computed when the view is visible
		// from its left edge or nothing is saved yet.
		boolean isNormalChoice = getLocalVisibleRect(visibleRect) && visibleRect.left >= 0;
		if(isNormalChoice || selectedPath == null)
		{
			Point point2 = points.get(currentIndex);		
			if(null != point2)
			{
				// Box centred on scrollX, its bottom on the hour's point for now.
				int segmentX = scrollX - (textWidth + offset) / 2;
				int top = -textHeight - offset + point2.y;
				int left = segmentX;			
				currentRect.set(left, top, left + textWidth + offset, point2.y);
				
				// Keeps the box inside the content's right edge.
				int rightLimit = getPaddingLeft() + hourInterval * items.size() + contentInset;
				if(currentRect.right > rightLimit)
				{
					float offsetX = currentRect.right - rightLimit;
					
					currentRect.right = rightLimit;
					currentRect.left -= offsetX;
				}
				else if(currentRect.left < contentInset)
				{
					currentRect.left = contentInset;
					currentRect.right = currentRect.left + textWidth + offset;
				}
				
				//可见区域左边异常时归零
				if(visibleRect.left > 200 && currentRect.left < 100)
				{					
					// Moves visibleRect so it starts at 0 and keeps its width, e.g. left 250 and
					// right 1330 become 0 and 1080.
					visibleRect.right -= visibleRect.left;
					visibleRect.left = 0;
				}
				else if(visibleRect.left < 0 && currentRect.left < 100)
				{					
					visibleRect.right -= visibleRect.left;
					visibleRect.left = 0;
				}
				
				// Distances of the box edges from the visible edges.
				float offsetLeft = currentRect.left - visibleRect.left;
				float offsetRight = currentRect.right - visibleRect.right;
				
				// A box starting less than paddingLeft inside the visible left edge is shifted to
				// that edge.
				if(offsetLeft < getPaddingLeft() && offsetLeft > 0)
				{
					currentRect.left = currentRect.left - offsetLeft;
					currentRect.right = currentRect.right - offsetLeft;
				}
				
				// A box overhanging the visible right edge is shifted back inside it.
				if(offsetRight > 0)
				{
					currentRect.left = currentRect.left - offsetRight;
					currentRect.right = currentRect.right - offsetRight;
				}
				
				float midPos = (currentRect.right + currentRect.left) / 2;
				
				// Keeps the previous path in pathMeasure when no segment exists.
				Path curveSegmentPath = curveSegmentPaths.get(currentIndex, null);
				if(null != curveSegmentPath)
				{
					pathMeasure.setPath(curveSegmentPath, false);
				}
				
				pathMeasure.getPosTan(pathMeasure.getLength(), pos, tan);
				
				float endX = pos[0];
				
				pathMeasure.getPosTan(0, pos, tan);
				
				float startX = pos[0];
				
				// Avoids a zero divisor for a vertical segment.
				if(startX == endX)
				{
					endX = startX + 1;
				}
				
				// Maps the box centre linearly from x to path length: start 120, end 180, length
				// 70, centre 150 give 35.
				float x = pathMeasure.getLength() * (float)(midPos - startX) / (float)(endX - startX);						
				
				// Highlights the whole span containing the current hour.
				Path columnPath = columnPaths.get(currentIndex, null);
				if(null != columnPath)
				{
					canvas.drawPath(columnPath, indexTempBgPaint);
				}		
				
				pathMeasure.getPosTan(x, pos, tan);
				
				float height = currentRect.height();
				// Places the box bottom half an OFFSETY above the curve at the label centre.
				currentRect.bottom += pos[1] - point2.y - offset / 2;
				currentRect.top = currentRect.bottom - height;	
				
				LinearGradient gradient = new LinearGradient(0, 0, 1, curveTop + tempHeight, 
						gradientColors, gradientPositions, Shader.TileMode.CLAMP);									
				
				gradientLinePaint.setShader(gradient);
				canvas.drawLine(pos[0], pos[1], pos[0], curveTop + tempHeight, gradientLinePaint);
				
				// Temporarily recolours the shared paint for the dot, then restores it for the
				// box.
				indexBgPaint.setColor(tempLineColor);
				canvas.drawCircle(pos[0], pos[1], dotRadius, indexBgPaint);
				indexBgPaint.setColor(weatherIndexBgColor);
				canvas.drawRoundRect(currentRect, offset, offset, indexBgPaint);	
				
				canvas.drawText(currentTempText, currentRect.left + offset / 2, currentRect.bottom  - offset / 2, weatherIndexTextPaint);
				// Saves column, dot and box so later frames while offscreen can repeat them.
				if(currentRect.left >= 0)
				{
					selectedPath  = columnPath;
					selectedPos[0] = pos[0];
					selectedPos[1] = pos[1];
					selectedRect.set(currentRect);
				}
			}
		}
		else
		{
			//不可见时沿用上次保存的位置
			if(null != selectedPath)
			{
				// Reuses the saved positions with the current cached text.
				canvas.drawPath(selectedPath, indexTempBgPaint);
			}							
			
			LinearGradient gradient = new LinearGradient(0, 0, 1, curveTop + tempHeight, 
					gradientColors, gradientPositions, Shader.TileMode.CLAMP);									
			
			gradientLinePaint.setShader(gradient);
			canvas.drawLine(selectedPos[0], selectedPos[1], selectedPos[0], curveTop + tempHeight, gradientLinePaint);						
			
			indexBgPaint.setColor(tempLineColor);
			canvas.drawCircle(selectedPos[0], selectedPos[1], dotRadius, indexBgPaint);
			indexBgPaint.setColor(weatherIndexBgColor);
			
			canvas.drawRoundRect(selectedRect, offset, offset, indexBgPaint);		
			canvas.drawText(currentTempText, selectedRect.left + offset / 2, 
					selectedRect.bottom  - offset / 2, weatherIndexTextPaint);
		}
	}
	
	/**
	 * Last drawn state from drawCurrentTemp, used while the view is not visible.
	 */
	private Path selectedPath = null;
	private float[] selectedPos = new float[2];
	private RectF selectedRect = new RectF();
	/**
	 * Filled by getLocalVisibleRect in setScrollOffset and drawCurrentTemp.
	 */
	private Rect visibleRect = new Rect();
	
	/**
	 * Adds up per-character widths, each rounded up, so 5.2 and 6.1 give 13; null or empty text
	 * gives 0.
	 */
	public static int measureTextWidth(Paint paint, String text)
	{
		int nWidth = 0;
		
		if(null != text && text.length() > 0)
		{
			float[] widths = new float[text.length()];
			paint.getTextWidths(text, widths);
			for(int i = 0; i < widths.length; i ++)
			{
				nWidth += (int)Math.ceil(widths[i]);
			}
		}
		
		return nWidth;
	}
	
	/**
	 * Height of the glyph bounds, so it depends on the characters; empty text is measured as a
	 * single space.
	 */
	public static int measureTextHeight(Paint paint, String text)
	{
		Rect rect = new Rect();

		if(TextUtils.isEmpty(text))
		{
			text = " ";
		}

		paint.getTextBounds(text, 0, text.length(), rect);
		return rect.height();
	}
	
	/** 伸缩图片到指定大小 */
	public Bitmap scaleBitmap(Bitmap bitmap) {
		// Scales each axis separately to iconWidth, so a 120x80 source with iconWidth 40 becomes
		// 40x40 without keeping its aspect ratio; the filter flag smooths the result.
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		float scaleWidth = (float)iconWidth / w ;
		float scaleHeight = (float)iconWidth / h;
		
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap target = Bitmap.createBitmap(bitmap, 0, 0, w, h,
				matrix, true);
		return target;
	}

}
