/*
 * Draws a content bitmap cut to the shape of a mask bitmap. The constructor loads a default mask
 * from resources. Callers then supply content as a bitmap or as any drawable, which is rasterized
 * if needed. On each draw the content is painted into an offscreen layer and the mask is
 * composited over it with DST_IN, so only the area the mask covers stays visible.
 */
package com.baidu.screenlock.core.lock.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cn.com.nd.wallpaper.R;

public class CommonCornerView extends RelativeLayout {
	Bitmap mMaskBitmap;
	
	Bitmap mResourceBitmap;
	
	/**
	 * Filled on first use and then reused for every later draw without being recomputed.
	 */
	Rect mDrawingRect;
	
	Paint mImagePaint;
	
	PaintFlagsDrawFilter paintFlagsDrawFilter;
	
	
	public CommonCornerView(Context context) {
		this(context, null);
	}
	
	public CommonCornerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init(){
		initData();
		initView();
		initSet();
	}
	
	private void initData(){
		
	}
	
	private void initView(){
		
	}
	
	private void initSet(){
		// A ViewGroup skips onDraw by default; without this call the content and mask would never
		// be drawn.
		setWillNotDraw(false);
		setBackgroundColor(Color.TRANSPARENT);
		// Adds anti-aliasing and bitmap filtering to every draw on the canvas, which smooths
		// stretched bitmaps and the mask edges.
		paintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		Drawable drawable = getContext().getResources().getDrawable(R.drawable.lock_m_flk_common_corner_mask);
		// Only a BitmapDrawable can serve as a mask; for any other type the mask stays unset.
		if(drawable instanceof BitmapDrawable){
			setMask(((BitmapDrawable)drawable).getBitmap());
		}
	}
	
	public void setMaskResourceId(int resourceId){
		Drawable drawable = getContext().getResources().getDrawable(resourceId);
		if(null != drawable){
			if(drawable instanceof BitmapDrawable){
				setMask(((BitmapDrawable)drawable).getBitmap());
			}
		}
	}
	
	public void setMask(Bitmap mask){
		// The new mask takes effect on the next draw, since no invalidate is posted here.
		mMaskBitmap = mask;
	}
	
	public void setResourceBitmap(Bitmap bitmap){
		mResourceBitmap = bitmap;
		// postInvalidate allows this to be called from a non-UI thread.
		postInvalidate();
	}
	
	public void setResourceDrawable(Drawable drawable){
		try {
			if(drawable instanceof BitmapDrawable){
				setResourceBitmap(((BitmapDrawable) drawable).getBitmap());
			}else{
				// Rasterizes at intrinsic size, using ARGB_8888 for translucent drawables to keep
				// alpha and RGB_565 for opaque ones. A drawable with no intrinsic size (-1) makes
				// createBitmap throw; the exception is caught and the old content is kept.
				Bitmap bm = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), 
						drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
				Canvas canvas = new Canvas(bm);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				drawable.draw(canvas);
				setResourceBitmap(bm);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.setDrawFilter(paintFlagsDrawFilter);
		drawResource(canvas);
	}
	
	private void drawResource(Canvas canvas){
		if(null != canvas && null != mResourceBitmap){
			// The separate layer makes DST_IN cut only the content drawn here, not whatever is
			// already under the view; restoreToCount then composites the result back.
			int layerId = canvas.saveLayer(0, 0, getWidth(), getHeight(), null,
                    Canvas.MATRIX_SAVE_FLAG |
		                    Canvas.CLIP_SAVE_FLAG |
		                    Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
		                    Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
		                    Canvas.CLIP_TO_LAYER_SAVE_FLAG);
			//draw resource
			canvas.drawBitmap(mResourceBitmap, null, getDrawingRect(), null);
			//draw mask
			if(null != mMaskBitmap){
				// DST_IN multiplies the content by the mask's alpha. Where mask alpha is 0 the
				// content vanishes, at 255 it stays, and at 128 it is about half transparent.
				canvas.drawBitmap(mMaskBitmap, null, getDrawingRect(), getImagePaint());
			}
			canvas.restoreToCount(layerId);
		}
	}
	
	private Rect getDrawingRect(){
		if(null == mDrawingRect){
			mDrawingRect = new Rect();
			// View.getDrawingRect fills the visible bounds including the scroll offset, and both
			// bitmaps are stretched to this rect.
			getDrawingRect(mDrawingRect);
		}
		return mDrawingRect;
	}
	
	private Paint getImagePaint(){
		if(null == mImagePaint){
			mImagePaint = new Paint();
			mImagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		}
		return mImagePaint;
	}
}
