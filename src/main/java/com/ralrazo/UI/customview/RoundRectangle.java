package com.ralrazo.UI.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RoundRectangle extends LinearLayout {
	/**
	 * Eight values as x/y radius pairs per corner, in Path.addRoundRect order: top-left,
	 * top-right, bottom-right, bottom-left.
	 */
	private float[] radii = { 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F };
	private Context context;

	public RoundRectangle(Context c) {
		super(c);
		this.context = c;
		init();
	}

	public RoundRectangle(Context c, AttributeSet paramAttributeSet) {
		super(c, paramAttributeSet);
		this.context = c;
		init();
	}

	private void init() {
		setRadius(0.0f);
		// Path clipping is not supported on a hardware-accelerated canvas on older Android
		// versions, so this view draws through a software layer to keep the rounded clip working.
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	@Override
	public void draw(Canvas canvas) {
		// The clip must be set before children draw, and restore() afterwards keeps it from
		// leaking into later drawing on the shared canvas.
		canvas.save();
		Path localPath = new Path();
		RectF localRectF = new RectF(0.0F, 0.0F,   getWidth() , getHeight() );
		float[] arrayOfFloat = this.radii;
		localPath.addRoundRect(localRectF, arrayOfFloat, Path.Direction.CW);
		canvas.clipPath(localPath, Region.Op.INTERSECT);

		super.draw(canvas);

		canvas.restore();
	}

	/**
	 * Each corner gets the same x and y radius, so the corners are circular rather than
	 * elliptical.
	 */
	public void setRadius(float paramFloat1, float paramFloat2,
			float paramFloat3, float paramFloat4) {
		this.radii[0] = paramFloat1;
		this.radii[1] = paramFloat1;
		this.radii[2] = paramFloat2;
		this.radii[3] = paramFloat2;
		this.radii[4] = paramFloat3;
		this.radii[5] = paramFloat3;
		this.radii[6] = paramFloat4;
		this.radii[7] = paramFloat4;
		invalidate();
	}

	public void setRadius(float paramFloat) {
		setRadius(paramFloat, paramFloat, paramFloat, paramFloat);
	}
}
