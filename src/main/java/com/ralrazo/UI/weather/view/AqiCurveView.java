/*
 * Draws AQI values as a smooth curve over a dashed grid, with value labels above each point and
 * three Y-axis labels. setData turns raw AQI values into fractions between 0 and 1 over a range
 * rounded out to multiples of 50, and it rebuilds the axis labels. updatePath converts those
 * fractions into a Bezier path using the measured size, so it runs again from onLayout once the
 * view has real dimensions. onDraw then paints the axis and grid first and the curve and points on
 * top. Theme colours come from resources and are reapplied by setDarkColor.
 */
package com.ralrazo.UI.weather.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.ralrazo.request.CityWeatherPageRequest.CityWeatherPageResult;
import com.dalneno.corelib.util.DensityUtil;
import com.dalneno.libweather.R;

import java.util.List;

/**
 * 带坐标系的AQI折线图
 */
public class AqiCurveView extends View
{
    /**
     * 白天模式
     */
    public static final int LIGHT_THEME = 0;

    /**
     * 晚间模式
     */
    public static final int DARK_THEME = 1;

    /**
     * 默认数值点个数
     */
    public static final int COUNT = 0;

    /**
     * X轴的坐标值与Y轴坐标线之间的间距
     */
    private float labelOffsetX = 20.0f;

    /**
     * Y轴刻度的上下留白
     */
    private float verticalPadding = 20.0f;

    //通用配置
    /**
     * 文本字体大小（px）
     */
    private float labelTextSize = 0.0f;

    /**
     * 数值点半径大小
     */
    private float pointRadius = 0.0f;

    /**
     * 数值点颜色
     */
    private int lineColor;

    /**
     * 坐标文本字体大小
     */
    private float axisTextSize = 0.0f;

    /**
     * Chooses between the dark and light colour resources in updateColors.
     */
    private boolean darkTheme;

    // 折线配置
    /**
     * 数值点个数
     */
    private int itemCount = COUNT;

    /**
     * 昨日位置
     */
    private int yesterdayPos = -1;

    // 画笔配置
    /**
     * 折线画笔
     */
    private TextPaint curvePaint;

    /**
     * 坐标轴画笔
     */
    private TextPaint axisPaint;

    /**
     * 分隔虚线画笔
     */
    private TextPaint gridPaint;

    /**
     * 坐标点画笔
     * */
    private TextPaint dotPaint;

    /**
     * 数值点边框画笔
     * */
    private TextPaint dotStrokePaint;

    /**
     * 标签文本画笔
     * */
    private TextPaint labelPaint;

    /**
     * 昨日数值点画笔
     * */
    private TextPaint selectedDotPaint;

    /**
     * Cached curve, rebuilt only by updatePath, so onDraw does no path maths.
     */
    private final Path curvePath = new Path();

    // 数据
    private float[] normalizedValues = {0, 0, 0, 0, 0, 0, 0, 0};
    private String[] valueLabels = {"0", "0", "0", "0", "0", "0", "0", "0"};
    /**
     * Filled in place by setData, from the bottom label to the top one. With empty data they keep
     * their last values.
     */
    private final String[] axisLabels = {"0", "100", "200"};


    public AqiCurveView(Context context)
    {
        super(context);
        initPaints();
    }

    public AqiCurveView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        initPaints();
    }

    public AqiCurveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public AqiCurveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaints();
    }

    private void initPaints()
    {
        Resources res = getResources();

        this.labelTextSize = res.getDimension(R.dimen.text_size_11);
        this.pointRadius = DensityUtil.dip2px(getContext(), 3.0f);
        this.axisTextSize = res.getDimension(R.dimen.text_size_10);
        // The axis-label gap and the vertical padding both track the label text size, replacing
        // their 20px defaults.
        this.labelOffsetX = labelTextSize;
        this.verticalPadding = labelTextSize;
        curvePaint = new TextPaint();
        curvePaint.setAntiAlias(true);
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setStrokeWidth(res.getDimension(R.dimen.curve_line_width));

        gridPaint = new TextPaint();
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setAntiAlias(true);
        // Dashes of 5px drawn, 5px gap.
        gridPaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
        gridPaint.setStrokeWidth(res.getDimension(R.dimen.curve_line_width));
        gridPaint.setTextSize(res.getDimension(R.dimen.text_size_10));

        dotStrokePaint = new TextPaint();
        dotStrokePaint.setAntiAlias(true);
        dotStrokePaint.setTextSize(res.getDimension(R.dimen.text_size_14));

        dotPaint = new TextPaint();
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setTextSize(res.getDimension(R.dimen.text_size_14));

        labelPaint = new TextPaint();
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(this.labelTextSize);
        labelPaint.setTextAlign(Paint.Align.CENTER);

        selectedDotPaint = new TextPaint();
        selectedDotPaint.setAntiAlias(true);
        selectedDotPaint.setTextSize(this.labelTextSize);
        selectedDotPaint.setTextAlign(Paint.Align.CENTER);

        axisPaint = new TextPaint();
        axisPaint.setAntiAlias(true);
        axisPaint.setTextSize(this.axisTextSize);
        axisPaint.setTextAlign(Paint.Align.RIGHT);

        updateColors();
    }

    /**
     * 设置夜间模式
     *
     * @param isDark 是否为夜间模式
     */
    public void setDarkColor(boolean isDark)
    {
        this.darkTheme = isDark;
        updateColors();
        this.invalidate();
    }

    private void updateColors()
    {
        int textColor;
        int curveColor;
        int dotLineColor;
        int gridColor;

        Resources res = getResources();
        if (darkTheme)
        {
            textColor = res.getColor(R.color.air_quality_dark_distribution_text);
            curveColor = res.getColor(R.color.air_quality_dark_distribution_line);
            dotLineColor = res.getColor(R.color.air_quality_dark_distribution_line);
            gridColor = res.getColor(R.color.air_quality_dark_distribution_dotted_line);
        } else
        {
            textColor = res.getColor(R.color.air_quality_light_distribution_text);
            curveColor = res.getColor(R.color.air_quality_light_distribution_line);
            dotLineColor = res.getColor(R.color.air_quality_light_distribution_line);
            gridColor = res.getColor(R.color.air_quality_light_distribution_dotted_line);
        }

        curvePaint.setColor(curveColor);
        gridPaint.setColor(gridColor);
        dotStrokePaint.setColor(dotLineColor);
        labelPaint.setColor(textColor);
        // Both fill paints are transparent, so the yesterday branch and the normal branch in
        // drawCurve look the same. Only the inner circle and the labels are visible.
        dotPaint.setColor(Color.TRANSPARENT);
        selectedDotPaint.setColor(Color.TRANSPARENT);
        axisPaint.setColor(textColor);

        //数值点边框颜色
        lineColor = dotLineColor;
    }

    /**
     * 设置昨日位置
     */
    public void setYesterdayPos(int yesterdayPos)
    {
        this.yesterdayPos = yesterdayPos;
    }

    public void setData(List<CityWeatherPageResult.Response.Result.Items_Type_130.Items> list)
    {
        // Null or empty data clears the arrays to length zero, so no points or curve are drawn.
        if (list == null || list.size() == 0)
        {
            itemCount = COUNT;
            resetArrays();
            updatePath();
            invalidate();
            return;
        }

        itemCount = list.size();
        resetArrays();

        // Starts at 500 and 0 so that the first values seen replace them.
        int min = 500;
        int max = 0;
        for (int i = 0; i < list.size(); i++)
        {
            int temp = list.get(i).aqi;
            if (max < temp)
            {
                max = temp;
            }
            if (min > temp)
            {
                min = temp;
            }
        }

        //校准最大值、最小值
        //Y轴数值量级为50
        min = min / 50 * 50;
        // Min is floored and max is ceiled to multiples of 50. For values 37 and 112 the range
        // becomes 0 to 150, and 37 maps to 37/150 ≈ 0.25.
        max = (max + 50 - 1) / 50 * 50;
        // Equal bounds would give a zero distance, so the range is widened by 50. If every value
        // is 100, the range becomes 100 to 150.
        if (max == min)
        {
            max = min + 50;
        }
        int distance = max - min;

        for (int i = 0; i < list.size(); i++)
        {
            CityWeatherPageResult.Response.Result.Items_Type_130.Items item = null;

            // Always true inside this loop, so the else branch does not run for in-range indices.
            if (i < list.size())
            {
                item = list.get(i);
            }

            if (item != null)
            {
                int temp = item.aqi;
                normalizedValues[i] = (((temp - min) * 1.0f) / distance);
                valueLabels[i] = String.valueOf(temp);
            } else
            {
                normalizedValues[i] = 0;
                valueLabels[i] = "";
            }
        }

        // Distance is a multiple of 50, so with three labels the step is a multiple of 25. A 0 to
        // 150 range gives labels 0, 75, 150.
        int step = distance / (axisLabels.length - 1);

        int strLen = 3;
        // Values under 100 give a two-character width and otherwise three. A shorter label gets a
        // single leading space, so "0" becomes " 0".
        if (max / 100 == 0)
        {
            strLen = 2;
        }

        for (int i = 0; i < axisLabels.length; i++)
        {
            int temp = min + step * i;
            String tempString = String.valueOf(temp);
            if (tempString.length() < strLen)
            {
                tempString = " " + temp;
            }
            axisLabels[i] = tempString;
        }

        updatePath();
        invalidate();
    }

    private void resetArrays()
    {
        // New arrays sized to itemCount, filled with zeros and "0" labels until setData writes
        // them.
        float[] normarlizedValues = new float[itemCount];
        String[] valueLabels = new String[itemCount];

        for (int i = 0; i < normarlizedValues.length; i++)
        {
            normarlizedValues[i] = 0;
            valueLabels[i] = "0";
        }

        this.normalizedValues = normarlizedValues;
        this.valueLabels = valueLabels;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        //绘制坐标轴
        drawAxis(canvas);

        //绘制折线
        drawCurve(canvas);
    }

    /**
     * 绘制坐标轴
     */
    private void drawAxis(Canvas canvas)
    {
        float itemWidth = getItemWidth();
        // Drawable height between the top and bottom padding. Every Y position in the view is
        // measured inside this band.
        float height = getMeasuredHeight() - verticalPadding * 2;

        //竖直虚线
        for (int i = 0; i < itemCount; i++)
        {
            float cx = getItemX(itemWidth, i);
            float start = verticalPadding;
            float end = start + height;
            canvas.drawLine(cx, start, cx, end, gridPaint);
        }

        //坐标值文本
        int labelCount = axisLabels.length;
        float step = height / (labelCount - 1);
        // Axis labels are right-aligned a fixed gap to the left of the first point's column.
        float startX = getItemX(itemWidth, 0) - labelOffsetX;
        // Starts at the bottom gridline and moves up by step for each label. The quarter text size
        // lowers each baseline so the text sits roughly centred on its level.
        float startY = verticalPadding + height + this.axisTextSize / 4.0f;
        for (int i = 0; i < labelCount; i++)
        {
            canvas.drawText(axisLabels[i], startX, startY, axisPaint);
            startY -= step;
        }
    }

    /**
     * 绘制折线
     */
    private void drawCurve(Canvas canvas)
    {
        //折线
        canvas.drawPath(curvePath, curvePaint);

        //数值点
        float itemWidth = getItemWidth();
        float height = getMeasuredHeight() - verticalPadding * 2;
        float r = this.pointRadius;

        for (int i = 0; i < normalizedValues.length; i++)
        {
            float cx = getItemX(itemWidth, i);
            // The fraction is inverted because canvas Y grows downward, so a value of 1 lands at
            // the top padding.
            float cy = verticalPadding + (1 - normalizedValues[i]) * height;

            //矫正数值点颜色
            dotStrokePaint.setColor(lineColor);

            //矫正文本纵坐标
            float textY = cy - 10F - labelTextSize;

            //矫正上限制校准
            if(textY < verticalPadding)
            {
                textY = cy + 10 * 2F + labelTextSize;
            }

            if(i == yesterdayPos)
            {
                canvas.drawCircle(cx, cy, r, selectedDotPaint);
                // Drawn one pixel smaller in the line colour. The default Paint style is fill, so
                // this shows as a solid dot.
                canvas.drawCircle(cx, cy, r - 1, dotStrokePaint);
                canvas.drawText(valueLabels[i], cx, textY, labelPaint);
            }
            else
            {
                canvas.drawCircle(cx, cy, r, dotPaint);
                canvas.drawCircle(cx, cy, r - 1, dotStrokePaint);
                canvas.drawText(valueLabels[i], cx, textY, labelPaint);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        // Rebuilt after layout because updatePath needs the measured width and height. Paths built
        // in setData before the first layout use zero sizes.
        updatePath();
    }

    /**
     * 更新折线坐标点
     */
    private void updatePath()
    {
        float itemWidth = getItemWidth();
        float height = getMeasuredHeight() - verticalPadding * 2;

        //计算坐标
        curvePath.reset();
        // Empty data leaves the path reset and empty.
        if (normalizedValues.length == 0)
        {
            return;
        }
        float startX = getItemX(itemWidth, 0);
        float startY = verticalPadding + (1 - normalizedValues[0]) * height;
        curvePath.moveTo(startX, startY);
        for (int i = 1; i < normalizedValues.length; i++)
        {
            // Each segment is a cubic Bezier to the next column. From (60,100) to (180,40), xd is
            // 60 and yd is -18, giving control points (120,82) and (120,58).
            float x = startX + itemWidth;
            float endY = verticalPadding + (1 - normalizedValues[i]) * height;

            //横坐标偏移量
            float xd = (x - startX) * 0.5f;

            //纵坐标偏移量
            float yd = 0.3f * (endY - startY);

            curvePath.cubicTo(startX + xd, startY + yd, x - xd, endY - yd, x, endY);

            startX = x;
            startY = endY;
        }
    }

    private float getItemX(float itemWidth, int index)
    {
        // Centres each point in its slot. With an item width of 120 and a left padding of 40,
        // index 0 sits at x 100.
        return getPaddingLeft() + (index + 0.5f) * itemWidth;
    }

    private float getItemWidth()
    {
        if (itemCount == 0)
        {
            return 0;
        }
        // Integer division, so the width is truncated: 960px over 7 items gives 137. A zero count
        // returns 0 to avoid dividing by zero.
        return (getMeasuredWidth() - getPaddingLeft()) / itemCount;
    }

}
