/*
 * Draws the text with a horizontal gradient shader whose band of highlight colour slides across
 * the view to give a shimmer. onSizeChanged builds the paint's gradient and a matrix once the
 * measured width is positive. Each onDraw then shifts the gradient through that matrix and posts
 * another redraw, so the motion loops. startShimmer and stopShimmer switch the loop by way of
 * mShimmerCtrl, mTranslate and mCurrentTime.
 */
package com.baidu.screenlock.core.lock.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

public class ShimmerTextView extends TextView {

	public static final int LightStyle_HightColor = 0xFFFFFFFF;
	public static final int LightStyle_NormalColor = 0x3F000000;
	public static final int DarkStyle_HightColor = 0xFFCBCBCB;
	public static final int DarkStyle_NormalColor = 0xFF5B5B5B;

	/**
	 * 固定移动一个固定的值（像素值）
	 */
	public static final int FIXED_SPEED = 0x0001;
	/**
	 * 固定时间完成移动效果
	 */
	public static final int FIXED_TIME = 0x0002;

	private Paint mPaint;
	private LinearGradient mLinearGradient;
	private Matrix mMatrix;

	private int mViewWidth = 0;

	private int mTranslate = 0;

	private int mHightLightColor = LightStyle_HightColor;
	private int mNormalColor = LightStyle_NormalColor;

	/**
	 * Milliseconds for one pass in FIXED_TIME mode; the step per frame is width*mDelay/mDuration
	 * in integer division.
	 */
	private int mDuration = 1000;

	private int mSpeed = 10;

	/**
	 * Frame interval in milliseconds, used both for the redraw delay and for throttling in onDraw.
	 */
	private final int mDelay = 20;

	private int mHightLightWidth = 200;

	private boolean mShimmerCtrl = true;

	private int mMoveMode = FIXED_SPEED;

	private long mCurrentTime = 0l;

	public ShimmerTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ShimmerTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ShimmerTextView(Context context) {
		this(context, null);
	}

	private void init() {
		initData();
		initView();
		initSet();
	}

	private void initData() {

	}

	private void initView() {

	}

	private void initSet() {

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		int tempWidth = this.getMeasuredWidth();
		// The gradient and matrix are rebuilt only when the width changes to a positive value; a
		// zero width leaves them as they were.
		if (mViewWidth != tempWidth) {
			mViewWidth = tempWidth;
			if (mViewWidth > 0) {
				mPaint = getPaint();
				initColor();
				mMatrix = new Matrix();
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mMatrix == null) {
			return;
		}
		if (!mShimmerCtrl) {
			return;
		}
		long currentTime = System.currentTimeMillis();
		// A redraw arriving less than 19 ms after the last step draws without moving the band or
		// posting another frame.
		if (currentTime - mCurrentTime < (mDelay - 1)) {
			return;
		}
		if (mMoveMode == FIXED_TIME) {
			// Example: width 400, delay 20, duration 1000 gives 400*20/1000 = 8 px per frame.
			mTranslate += mViewWidth * mDelay / mDuration;
			// With a 200 px band and a 400 px view, the band wraps back to -200 once the offset
			// passes 800.
			if (mTranslate > mHightLightWidth * 2 + mViewWidth) {
				mTranslate = -mHightLightWidth;
			}
		} else if (mMoveMode == FIXED_SPEED) {
			mTranslate += mSpeed;
			if (mTranslate > mHightLightWidth * 2 + mViewWidth) {
				mTranslate = -mHightLightWidth;
			}
		}
		mMatrix.setTranslate(mTranslate, 0);
		mLinearGradient.setLocalMatrix(mMatrix);
		mCurrentTime = System.currentTimeMillis();
		postInvalidateDelayed(mDelay);
	}

	public void startShimmer() {
		stopShimmer();
		mShimmerCtrl = true;
		mCurrentTime = System.currentTimeMillis();
		postInvalidateDelayed(mDelay);
	}

	public void stopShimmer() {
		// Shifting by -width moves the band, which spans -width to 0, fully left of the text, so
		// only the normal colour shows.
		mTranslate = -mHightLightWidth;
		if (mMatrix != null && mLinearGradient != null) {
			mMatrix.setTranslate(mTranslate, 0);
			mLinearGradient.setLocalMatrix(mMatrix);
		}
		mShimmerCtrl = false;
		mCurrentTime = 0l;
	}

	public void setNormalColor(int normalColor) {
		this.mNormalColor = normalColor;
		initColor();
	}

	public void setHigltLightColor(int higltLightColor) {
		this.mHightLightColor = higltLightColor;
		initColor();
	}

	public void setColor(int normalColor, int higltLightColor) {
		if (this.mNormalColor == normalColor
				&& higltLightColor == this.mHightLightColor) {
			return;
		}
		this.mNormalColor = normalColor;
		this.mHightLightColor = higltLightColor;
		mPaint = getPaint();
		initColor();
	}

	// 初始化 渐变阴影的颜色
	private void initColor() {
		// Before the first positive size mPaint is null, so colours set early are applied later by
		// onSizeChanged.
		if (mPaint == null) {
			return;
		}
		mPaint = getPaint();
		// Each colour keeps its RGB but gets a fixed alpha, 0x3F or 0xFF.
		int NormalColor50 = (mNormalColor & 0xFFFFFF) | (0x3F << 24);
		int hightLightColor50 = (mHightLightColor & 0xFFFFFF) | (0x3F << 24);
		int hightLightColor70 = (mHightLightColor & 0xFFFFFF) | (0xB2 << 24);
		int hightLightColor100 = (mHightLightColor & 0xFFFFFF) | (0xFF << 24);
		// CLAMP paints everything outside the band with the end colour, the normal colour at alpha
		// 0x3F; full highlight runs from 0.34 to 0.66 of the band.
		mLinearGradient = new LinearGradient(
				-mHightLightWidth,
				0,
				0,
				0,
				new int[] { NormalColor50, hightLightColor50,
						hightLightColor100, hightLightColor100,
						hightLightColor100, hightLightColor50, NormalColor50 },
				new float[] { 0, (float) 0.17, (float) 0.34, (float) 0.5,
						(float) 0.66, (float) 0.83, 1 }, Shader.TileMode.CLAMP);
		mPaint.setShader(mLinearGradient);
	}

	/**
	 * 设置一个动画时间的持续时长.
	 * 
	 * @param duration
	 */
	public void setDuration(int duration) {
		this.mDuration = duration;
	}

	/**
	 * 设置动画移动时的速度
	 * 
	 * @param speed
	 */
	public void setSpeed(int speed) {
		this.mSpeed = speed;
	}

	/**
	 * The new width takes effect only when initColor next rebuilds the gradient.
	 */
	public void setHigtLightWidth(int width) {
		this.mHightLightWidth = width;
	}

}
