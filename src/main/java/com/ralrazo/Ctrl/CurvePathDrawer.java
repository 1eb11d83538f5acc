/*
 * Builds a path through the points where each segment's two control points share the segment's
 * middle x, one at the start height and one at the end height, so the curve is flat at every
 * point. From (0,10) to (20,30) the controls are (10,10) and (10,30). A single point only moves
 * the pen, so nothing is drawn.
 */
package com.ralrazo.Ctrl;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import java.util.List;

/**
 * 过给定各点的平滑曲线：相邻两点之间用三次贝塞尔连接，控制点取两点横坐标的中点
 */
public class CurvePathDrawer {
	private final Path path = new Path();

	public void setPoints(List<PointF> points) {
		path.reset();
		if (points == null || points.isEmpty()) {
			return;
		}
		PointF first = points.get(0);
		path.moveTo(first.x, first.y);
		for (int i = 1; i < points.size(); i++) {
			PointF from = points.get(i - 1);
			PointF to = points.get(i);
			float midX = (from.x + to.x) / 2;
			path.cubicTo(midX, from.y, midX, to.y, to.x, to.y);
		}
	}

	public void draw(Canvas canvas, Paint paint) {
		canvas.drawPath(path, paint);
	}
}
