/*
 * Blurs a Glide image cheaply. It shrinks the image by SAMPLING on each side, runs two rounds of
 * horizontal-then-vertical box blur on the ARGB pixel array, and returns the small bitmap for the
 * view to scale back up. transform does the scaling and copying, and boxBlur does each directional
 * pass in place. updateDiskCacheKey, equals and hashCode all combine ID with radius, so each
 * radius gets its own cache entries.
 */
package com.ralrazo.blur;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide 的模糊变换：先把图缩小，再做两遍横竖方向的盒式模糊，显示时再放大
 */
public class BlurTransformation extends BitmapTransformation {
	private static final String ID = "com.ralrazo.blur.BlurTransformation";
	/**
	 * Divisor applied to both sides; e.g. a 400x300 source becomes 50x37, since 300/8 truncates.
	 */
	private static final int SAMPLING = 8;
	private static final int MAX_RADIUS = 25;

	private final int radius;

	public BlurTransformation(int radius) {
		this.radius = radius;
	}

	@Override
	protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
		// Math.max keeps at least 1 pixel, so a source under 8 pixels on a side still gives a
		// valid bitmap size.
		int width = Math.max(1, toTransform.getWidth() / SAMPLING);
		int height = Math.max(1, toTransform.getHeight() / SAMPLING);
		Bitmap scaled = Bitmap.createScaledBitmap(toTransform, width, height, true);
		int[] pixels = new int[width * height];
		scaled.getPixels(pixels, 0, width, 0, 0, width, height);
		// The radius is measured on the shrunk image and capped at MAX_RADIUS.
		int r = Math.min(radius, MAX_RADIUS);
		// Repeating box blurs gives a smoother, more Gaussian-like falloff than a single pass.
		for (int pass = 0; pass < 2; pass++) {
			boxBlur(pixels, width, height, r, true);
			boxBlur(pixels, width, height, r, false);
		}
		// The pool bitmap has the shrunk size, not outWidth/outHeight; scaling up is left to
		// display.
		Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
		result.setPixels(pixels, 0, width, 0, 0, width, height);
		// createScaledBitmap can return the source itself when no scaling is needed; this check
		// keeps that bitmap alive, since Glide still owns it.
		if (scaled != toTransform) {
			scaled.recycle();
		}
		return result;
	}

	/**
	 * 一行（或一列）内每个像素取前后 r 个像素的平均
	 */
	private static void boxBlur(int[] pixels, int width, int height, int r, boolean horizontal) {
		// In a horizontal pass each line is a row of width pixels; in a vertical pass it is a
		// column of height pixels read with stride width.
		int lines = horizontal ? height : width;
		int length = horizontal ? width : height;
		// The line is copied first so every average reads original values, not ones already
		// overwritten earlier in the same line.
		int[] line = new int[length];
		for (int l = 0; l < lines; l++) {
			for (int i = 0; i < length; i++) {
				line[i] = pixels[horizontal ? l * width + i : i * width + l];
			}
			for (int i = 0; i < length; i++) {
				int a = 0, red = 0, green = 0, blue = 0, count = 0;
				// The window is clamped at the ends, so edge pixels average fewer neighbours; e.g.
				// r=2, i=0 averages line[0..2], count 3.
				for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++) {
					int c = line[k];
					// The unsigned shift keeps alpha in 0..255 even when the top bit is set, as it
					// is for opaque pixels.
					a += c >>> 24;
					red += (c >> 16) & 0xff;
					green += (c >> 8) & 0xff;
					blue += c & 0xff;
					count++;
				}
				// Integer division truncates each channel's average.
				pixels[horizontal ? l * width + i : i * width + l] =
						((a / count) << 24) | ((red / count) << 16) | ((green / count) << 8) | (blue / count);
			}
		}
	}

	@Override
	public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
		// Including radius keeps cached results for different radii from colliding.
		messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius;
	}

	@Override
	public int hashCode() {
		// Matches equals: two transformations with the same radius get the same hash.
		return ID.hashCode() + radius;
	}
}
