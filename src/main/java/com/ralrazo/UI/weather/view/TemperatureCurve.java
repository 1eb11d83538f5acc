/*
 * Draws two temperature polylines, daily highs and daily lows, across a view split into equal
 * columns, one for each forecast item from dayOffset on. The constructor prepares paints and
 * colours from resources and copies each item's high and low into int arrays. Missing readings are
 * marked with Integer.MAX_VALUE, and both arrays are set to null if reading the items fails.
 * onDraw draws only when both arrays exist: drawCurve scales every reading against one shared
 * minimum and maximum, builds point lists from a reusable PointF pool, strokes each list through a
 * CurvePathDrawer, then adds dots and degree labels. onLayout discards the drawers when the layout
 * changes, and applyTheme swaps the label colours used by the next draw.
 */
package com.ralrazo.UI.weather.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.ralrazo.Ctrl.CurvePathDrawer;
import com.ralrazo.UI.theme.ThemeConfig;
import com.ralrazo.request.CityWeatherPageRequest.CityWeatherPageResult;
import com.ralrazo.request.CityWeatherPageRequest.CityWeatherPageResult.Response.Result.Items_Type_200.Future.Items;
import com.ralrazo.request.CityWeatherPageRequest.CityWeatherPageResult.Response.Result.Items_Type_200.Future.Items.Temp;
import com.dalneno.libweather.R;
import com.nd.base.util.PaintUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class TemperatureCurve extends View {

    private Paint linePaint = null;
    private Paint splitLinePaint;
    private Paint textPaint;
    private int[] highTemps;
    private int[] lowTemps;
    private int lowLineColor;
    private int highLineColor;

    private int yesterdayHighLineColor;
    private int yesterdayLowLineColor;

    private int yesterdayHighPointColor;
    private int yesterdayLowPointColor;

    private int highTextColor;
    private int yesterdayTextColor;

    /**
     * Converts the dp offsets used for label spacing and the low-curve shift into pixels.
     */
    private float density = 0f;  // 屏幕密度
    private final int step = 1;
    private Bitmap highNodeBitmap;
    private Bitmap lowNodeBitmap;
    private CityWeatherPageResult.Response.Result.Items_Type_200 weatherData;
    private List<Items> futureItems;
    private Paint yesterdayHighPaint;
    private Paint yesterdayLowPaint;
    private float pointRadius;
    private Paint highPointPaint;
    private Paint lowPointPaint;
    private int dayOffset = 0;

    /**
     * Each drawer is created on the first draw after construction or after a layout change, then
     * reused on later draws.
     */
    private CurvePathDrawer highCurve;
    private CurvePathDrawer lowCurve;

    /**
     * Never set to true in this class, so the yesterday colours depend on dayOffset alone.
     */
    private boolean showToday = false;
    private ArrayList<PointF> highPoints = new ArrayList<PointF>();
    private ArrayList<PointF> lowPoints = new ArrayList<PointF>();
    /**
     * PointF objects from earlier draws are kept here and reused, so redraws do not allocate new
     * points.
     */
    private Stack<PointF> pointPool = new Stack<PointF>();

    public TemperatureCurve(Context context, CityWeatherPageResult.Response.Result.Items_Type_200 data, int dayOffset) {
        super(context);
        weatherData = data;
        this.dayOffset = dayOffset;

        Resources res = context.getResources();
        // 折点位图

        // 即高温的node
        highNodeBitmap = ((BitmapDrawable) res.getDrawable(R.drawable.templine_node)).getBitmap();

        // 即低温的node
        lowNodeBitmap = ((BitmapDrawable) res.getDrawable(R.drawable.templine_node)).getBitmap();

        yesterdayHighPaint = new Paint();
        yesterdayHighPaint.setAntiAlias(true);
        yesterdayHighPaint.setColor(res.getColor(R.color.hight_yesterday_point_color));
        yesterdayHighPaint.setStyle(Paint.Style.FILL);

        yesterdayLowPaint = new Paint();
        yesterdayLowPaint.setAntiAlias(true);
        yesterdayLowPaint.setColor(res.getColor(R.color.low_yesterday_point_color));
        yesterdayLowPaint.setStyle(Paint.Style.FILL);


        highPointPaint = new Paint();
        highPointPaint.setAntiAlias(true);
        highPointPaint.setStyle(Paint.Style.FILL);
        highPointPaint.setColor(res.getColor(R.color.hight_temp_color));

        lowPointPaint = new Paint();
        lowPointPaint.setAntiAlias(true);
        lowPointPaint.setColor(res.getColor(R.color.low_temp_color));
        lowPointPaint.setStyle(Paint.Style.FILL);
        pointRadius = res.getDimension(R.dimen.weather_days_curve_circle_radius);

        // The data must carry a non-null future item list, since its size is read below.
        futureItems = weatherData.future.items;

        // 曲线画笔，设置属性
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(res.getDimension(R.dimen.curve_line_width));
        // 分割线的画笔
        splitLinePaint = new Paint();
        splitLinePaint.setColor(res.getColor(getLineColorId()));
        splitLinePaint.setStyle(Paint.Style.FILL);
        splitLinePaint.setStrokeWidth(res.getDimension(R.dimen.curve_splite_line_width));

        // 温度文字的画笔
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(res.getDimension(R.dimen.text_size_14));

        highLineColor = res.getColor(R.color.hight_temp_color);
        lowLineColor = res.getColor(R.color.low_temp_color);
        yesterdayHighLineColor = res.getColor(R.color.hight_yesterday_line_color);
        yesterdayLowLineColor = res.getColor(R.color.low_yesterday_line_color);
        yesterdayHighLineColor = res.getColor(R.color.hight_yesterday_point_color);
        yesterdayHighPointColor = res.getColor(R.color.hight_yesterday_point_color);
        yesterdayLowPointColor = res.getColor(R.color.low_yesterday_point_color);

        highTextColor = res.getColor(R.color.hight_temp_text_color);

        yesterdayTextColor = res.getColor(R.color.yestoday_text_color);

        // 获取屏幕像素密度
        WindowManager wm = (WindowManager) context.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        density = metrics.density; // 像素密度

        // Both arrays have one slot per item from dayOffset on, and item i + dayOffset fills slot i.
        int totleDays = Math.max(0, futureItems.size() - this.dayOffset);
        highTemps = new int[totleDays];
        lowTemps = new int[totleDays];

        for (int i = 0; i < totleDays; i++) {
            try {
                Temp temp = futureItems.get(i + this.dayOffset).temp;
                if (null != temp) {
                    // A zero reading skips the assignment and keeps the array's default of 0, so
                    // it still plots as 0 degrees.
                    if (temp.height != 0) {
                        try {
                            highTemps[i] = temp.height;
                        } catch (Exception e) {
                            highTemps[i] = Integer.MAX_VALUE;
                        }
                    }
                    if (temp.low != 0) {
                        try {
                            lowTemps[i] = temp.low;
                        } catch (Exception e) {
                            lowTemps[i] = Integer.MAX_VALUE;
                        }
                    }
                } else {
                    // An item without a temp object is marked missing in both curves, and drawing
                    // skips that day.
                    highTemps[i] = Integer.MAX_VALUE;
                    lowTemps[i] = Integer.MAX_VALUE;
                }
            } catch (Exception e) {
                // Any failure while reading items leaves both arrays null, and onDraw then draws
                // nothing.
                highTemps = null;
                lowTemps = null;
                break;
            }
        }

    }

    private int getLineColorId() {

            return R.color.temp_line_color;
    }

    private void drawCurve(Canvas canvas) {

        try {


            // The height is split into eighths with integer division. A 402 px view gives 50 per
            // eighth, so the high curve's band starts at 101 and spans 200.
            float _1OfHeight = (getHeight() - 2) / 8;
            float startY = 2 * _1OfHeight + 1, areaY = 4 * _1OfHeight;
            int areaX = getWidth();

            // The starting extremes lie outside any realistic reading, so the first valid high or
            // low replaces them.
            float highestTemp = -10000, lowestTemp = 10000;
            // 获取最高温及最低温

            int totleDays = highTemps.length;
            for (int i = 0; i < totleDays; i++) {
                if (highTemps[i] != Integer.MAX_VALUE) {
                    highestTemp = Math.max(highTemps[i], highestTemp);
                    lowestTemp = Math.min(highTemps[i], lowestTemp);

                }
                if (lowTemps[i] != Integer.MAX_VALUE) {
                    highestTemp = Math.max(lowTemps[i], highestTemp);
                    lowestTemp = Math.min(lowTemps[i], lowestTemp);

                }
            }
            float heightDiff = highestTemp - lowestTemp;
            // When every reading is equal, this stops a division by zero and all points sit at the
            // top of their band.
            if (heightDiff == 0) {
                heightDiff = 1;
            }
            // Low points use the same scale but start 20 dp above the end of the band. With areaY
            // 200 and density 2 they start at 160, so the curves can overlap only where their
            // readings are close.
            float lowStartY = areaY - 20 * density;
            float lastX = 0, lastHighY = 0, lastLowY = 0;
            float x = 0, highY = 0, lowY = 0;

            // 根据当前最大值和最小值及高度计算每个点的y值
            // 计算完成后一次画完//这里要画两组折线，所以要坐标点分开

            recyclePoints(lowPoints);
            recyclePoints(highPoints);

            for (int i = 0; i < totleDays; i++) {
                // areaX / totleDays is integer division, so each point sits in the middle of its
                // column; a width of 900 with 5 days gives x = 90, 270, 450 and so on.
                x = (float) (areaX / totleDays * (i + 0.5));
                if (highTemps[i] != Integer.MAX_VALUE) {

                    linePaint.setColor(highLineColor);
                    if ((1 >= i) && (i <= 2)) {
                        if (i == 1) {
                            if (0 == dayOffset || showToday) {
                                linePaint.setColor(yesterdayHighLineColor);
                            }
                        }

                    }

                    // Higher temperatures give smaller y. With highest 30, lowest 20 and the band
                    // above, a 25 degree high lands at 101 + 200 * 5 / 10 = 201.
                    highY = startY + areaY * (highestTemp - highTemps[i])
                            / heightDiff;

                    // Every day with a reading adds a point, so the list starts at the first such
                    // day.
                    if (i == 1) {
                        linePaint.setStrokeWidth(getContext().getResources().getDimension(R.dimen.curve_line_width));
                    }

                    highPoints.add(obtainPoint(x, highY));

                    lastHighY = highY;

                }
                // 画低温线
                if (lowTemps[i] != Integer.MAX_VALUE) {
                    linePaint.setColor(lowLineColor);

                    if ((dayOffset == 0) && (i == 1)) {

                        linePaint.setColor(yesterdayLowLineColor);
                    }


                    // With lowStartY 160, a 20 degree low in the same example lands at 160 + 200 *
                    // 10 / 10 = 360.
                    lowY = lowStartY + areaY
                            * (highestTemp - lowTemps[i]) / heightDiff;

                    lowPoints.add(obtainPoint(x, lowY));
                    lastLowY = lowY;
                }

                lastX = x;

            }

            if (highPoints.size() > 0) {

                // Each curve is stroked with its base line colour set here, whatever colour the
                // loop above left on the paint.
                linePaint.setColor(highLineColor);
                // The first point of each curve is drawn with the yesterday paint; the other dots
                // are drawn in the label pass.
                canvas.drawCircle(highPoints.get(0).x,
                        highPoints.get(0).y,
                        pointRadius,
                        yesterdayHighPaint);


                if (null == highCurve) {
                    highCurve = new CurvePathDrawer();
                    highCurve.setPoints(highPoints);
                }

                highCurve.draw(canvas, linePaint);
            }

            if (lowPoints.size() > 0) {

                linePaint.setColor(lowLineColor);

                canvas.drawCircle(lowPoints.get(0).x,
                        lowPoints.get(0).y,
                        pointRadius,
                        yesterdayLowPaint);

                if (null == lowCurve) {
                    lowCurve = new CurvePathDrawer();
                    lowCurve.setPoints(lowPoints);
                }

                lowCurve.draw(canvas, linePaint);
            }


            // Dots and labels are drawn in a second pass, after both lines, so they sit on top of
            // the strokes.
            for (int i = 0; i < totleDays; i++) {
                x = (float) (areaX / totleDays * (i + 0.5));

                if (highTemps[i] != Integer.MAX_VALUE) {
                    float textY;
                    int tempWidth = PaintUtil.getTextWidth(textPaint, highTemps[i] + "°");
                    textPaint.setColor(highTextColor);

                    highY = startY + areaY * (highestTemp - highTemps[i])
                            / heightDiff;
                    Bitmap bp = highNodeBitmap;

                    if ((i > 0)) {
                        canvas.drawCircle(x,
                                highY,
                                pointRadius,
                                highPointPaint);
                    } else if (i == 0) {
                        // Day 0's high label takes the yesterday text colour when dayOffset is 0;
                        // otherwise it keeps highTextColor.
                        if ((0 == dayOffset) || (showToday)) {
                            textPaint.setColor(yesterdayTextColor);
                        }
                    }


                    if (String.valueOf(highTemps[i]).length() == 1) {

                        // High labels sit 9 dp above their point, and low labels sit 20 dp below
                        // theirs. Each label is centred on the column by subtracting half its
                        // measured width.
                        textY = highY - 9 * density;
                        canvas.drawText(highTemps[i] + "°", (x - tempWidth / 2),
                                textY, textPaint);
                    } else {

                        textY = highY - 9 * density;
                        canvas.drawText(highTemps[i] + "°", (x - tempWidth / 2),
                                textY, textPaint);

                    }

                }

                if (lowTemps[i] != Integer.MAX_VALUE) {
                    float textY;

                    int tempWidth = PaintUtil.getTextWidth(textPaint, lowTemps[i] + "°");
                    // Low labels use the same text colour as high labels, except day 0 when
                    // dayOffset is 0.
                    textPaint.setColor(highTextColor);

                    lowY = lowStartY + areaY
                            * (highestTemp - lowTemps[i]) / heightDiff;
                    Bitmap bp = lowNodeBitmap;

                    if ((i > 0)) {
                        canvas.drawCircle(x,
                                lowY,
                                pointRadius,
                                lowPointPaint);
                    } else if (i == 0) {
                        if ((0 == dayOffset)) {
                            textPaint.setColor(yesterdayTextColor);
                        }

                    }

                    if (String.valueOf(lowTemps[i]).length() == 1) {

                        textY = lowY + 20 * density;

                        canvas.drawText(lowTemps[i] + "°", (x - tempWidth / 2),
                                textY, textPaint);
                    } else {

                        textY = lowY + 20 * density;
                        canvas.drawText(lowTemps[i] + "°", (x - tempWidth / 2),
                                textY, textPaint);
                    }
                }

            }

        } catch (Exception e) {
            // Any exception stops drawing for this frame and is only logged, so the view may show
            // part of a curve.
            Log.e("Exception", e.toString());
        }

    }

    // 从对象池里获取Point
    private PointF obtainPoint(float x, float y) {

        // Pops a pooled point and resets its coordinates, or allocates a new one when the pool is
        // empty.
        PointF pointF2D;

        if (pointPool.size() == 0) {
            pointF2D = new PointF(x, y);
        } else {
            pointF2D = pointPool.pop();
            pointF2D.set(x, y);
        }

        return pointF2D;
    }

    // 回收Point
    private void recyclePoints(ArrayList<PointF> pointArray) {

        // Moves every point from the list into the pool and empties the list, so obtainPoint can
        // hand those objects out again.
        pointPool.addAll(pointArray);
        pointArray.clear();
    }

    /*
     * 生成完整的温度曲线
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 数据异常时不绘制
        if (highTemps != null && lowTemps != null) {
            drawCurve(canvas);
        }
    }

    /*
     * 布局改变时
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A changed layout changes the width and height used for scaling, so the drawers are
        // dropped and rebuilt with the next draw's points.
        if (changed) {
            highCurve = null;
            lowCurve = null;

        }
    }

    //应用主题配置
    public void applyTheme(ThemeConfig themeConfig) {
        // Only the label colours change here, and they take effect at the next draw of this view.
        highTextColor = Color.parseColor(themeConfig.getWeatherPage().getTextNormalColor());
        yesterdayTextColor = Color.parseColor(themeConfig.getWeatherPage().getTextColor_3());
    }

}
