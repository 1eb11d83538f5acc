/*
 * One element of a composed image: a bitmap with its transform matrix, or text drawn with a paint
 * at a start point.
 */
package com.baidu.screenlock.core.common.model;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * 合成图片用的元素：图片及其变换，或文字及其位置
 */
public class CombineBitmapBaseInfo {
    public Matrix matrix;
    public Bitmap mBitmap;
    public Paint mPaint;
    public String mTxt;
    public float startX_txt;
    public float startY_txt;
}
