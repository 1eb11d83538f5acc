/*
 * Clips a LinearLayout and all of its children to a rounded rectangle. setRadius stores the corner
 * radii and redraws, and draw applies them as a clip around the normal drawing.
 */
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
	 * Path.addRoundRect reads these as four x,y pairs in the order top-left, top-right,
	 * bottom-right, bottom-left, so each setter writes both values of a pair.
	 */
	private float[] radii = { 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F };
	private Context context;

	public RoundRectangle(Context c) {
		super(c);
		this.context = c;
		init();
	}

	public RoundRectangle(Context c, AttributeSet attrs) {
		super(c, attrs);
		this.context = c;
		init();
	}

	private void init() {
		setRadius(0.0f);
		// A software layer is used because path clipping is not supported under hardware
		// acceleration on older Android versions.
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.save();
		Path path = new Path();
		RectF rect = new RectF(0.0F, 0.0F,   getWidth() , getHeight() );
		path.addRoundRect(rect, this.radii, Path.Direction.CW);
		canvas.clipPath(path, Region.Op.INTERSECT);

		super.draw(canvas);

		canvas.restore();
	}

	public void setRadius(float topLeft, float topRight,
			float bottomRight, float bottomLeft) {
		this.radii[0] = topLeft;
		this.radii[1] = topLeft;
		this.radii[2] = topRight;
		this.radii[3] = topRight;
		this.radii[4] = bottomRight;
		this.radii[5] = bottomRight;
		this.radii[6] = bottomLeft;
		this.radii[7] = bottomLeft;
		invalidate();
	}

	public void setRadius(float radius) {
		setRadius(radius, radius, radius, radius);
	}
}
