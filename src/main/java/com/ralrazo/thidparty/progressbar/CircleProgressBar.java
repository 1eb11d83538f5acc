/*
 * Custom view that draws a progress ring. It draws a translucent white full circle, then a
 * round-capped arc running clockwise from the top whose length is progress out of 100, shaded with
 * a diagonal gradient. When a formatter is set, it also draws text in the centre. Each setter
 * stores its value and calls invalidate, so onDraw shows the change on the next frame.
 */
package com.ralrazo.thidparty.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环形进度条：灰色底环上画出进度弧，进度颜色从起始色渐变到结束色，
 * 设置了格式化器时在中间显示进度文字
 */
public class CircleProgressBar extends View {
	private static final int MAX = 100;

	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();

	private int progress;
	private int progressStartColor = Color.GREEN;
	private int progressEndColor = Color.GREEN;
	private ProgressFormatter progressFormatter;

	public interface ProgressFormatter {
		CharSequence format(int progress, int max);
	}

	public CircleProgressBar(Context context) {
		this(context, null);
	}

	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A 6dp stroke converted to pixels; e.g. density 2 gives 12 px.
		float stroke = 6 * getResources().getDisplayMetrics().density;
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(stroke);
		ringPaint.setColor(0x33FFFFFF);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(stroke);
		progressPaint.setStrokeCap(Paint.Cap.ROUND);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(14 * getResources().getDisplayMetrics().density);
	}

	public void setProgress(int progress) {
		// Clamped to 0..100; e.g. 130 draws a full ring and -5 draws no arc.
		this.progress = Math.max(0, Math.min(MAX, progress));
		invalidate();
	}

	public void setProgressStartColor(int color) {
		progressStartColor = color;
		invalidate();
	}

	public void setProgressEndColor(int color) {
		progressEndColor = color;
		invalidate();
	}

	public void setProgressFormatter(ProgressFormatter formatter) {
		progressFormatter = formatter;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Insetting by half the stroke width keeps the whole stroke inside the view, so the outer
		// half isn't clipped.
		float half = ringPaint.getStrokeWidth() / 2;
		bounds.set(half, half, getWidth() - half, getHeight() - half);
		canvas.drawArc(bounds, 0, 360, false, ringPaint);
		// The gradient runs from the top-left to the bottom-right corner; it is rebuilt on each
		// draw so it follows the current size and colours.
		progressPaint.setShader(new LinearGradient(0, 0, getWidth(), getHeight(),
				progressStartColor, progressEndColor, Shader.TileMode.CLAMP));
		// -90 degrees starts at 12 o'clock; e.g. progress 25 sweeps 90 degrees, to 3 o'clock.
		canvas.drawArc(bounds, -90, 360f * progress / MAX, false, progressPaint);
		if (progressFormatter != null) {
			CharSequence text = progressFormatter.format(progress, MAX);
			if (text != null) {
				// drawText's y is the baseline, so adding a third of the text size moves the text
				// down to roughly the vertical centre.
				canvas.drawText(text.toString(), getWidth() / 2f, getHeight() / 2f + textPaint.getTextSize() / 3, textPaint);
			}
		}
	}
}
