/*
 * Measures text width in whole pixels.
 */
package com.nd.base.util;

import android.graphics.Paint;

/**
 * 画笔相关
 */
public class PaintUtil {
	/**
	 * 文字按该画笔绘制时的宽度（像素，向上取整）
	 */
	public static int getTextWidth(Paint paint, String text) {
		// Rounds up, so a measured 12.3 px gives 13.
		return (int) Math.ceil(paint.measureText(text));
	}
}
