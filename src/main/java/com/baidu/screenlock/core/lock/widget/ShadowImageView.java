/*
 * Draws an image with a soft grey drop shadow or, once given a tint color, as a plain tinted
 * image. setImageResource decodes and scales the bitmap into mBitmap. In shadow mode onDraw paints
 * the bitmap's alpha mask through a blurred grey paint, offset by half a pixel, and then draws the
 * bitmap over it. setColor switches modes: -1 selects shadow mode, and any other value hands the
 * bitmap to ImageView with a SRC_ATOP color filter and stops the custom drawing.
 */
package com.baidu.screenlock.core.lock.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.BlurMaskFilter.Blur;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.com.nd.wallpaper.R;

public class ShadowImageView extends ImageView {
	
	private static final String TAG = ShadowImageView.class.getSimpleName();
	
	private Paint mBitmapPaint;
    private Bitmap mBitmap;
    private Paint mPaint;
    private int mColor;
    private boolean isDrawBitmap = true;
    private float size;
    
    public static int SCOLOR = 0xB2000000;
    
	public ShadowImageView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		mPaint = new Paint();
		  
    	// Blur radius 1 softens the shadow edge, and gray at alpha 100 keeps it faint.
    	BlurMaskFilter blurFilter = new BlurMaskFilter(1, Blur.NORMAL);  
    	  
    	mPaint.setColor(Color.GRAY);
    	mPaint.setAlpha(100);
    	mPaint.setAntiAlias(true);// 去除锯齿
    	mPaint.setMaskFilter(blurFilter);
        setWillNotDraw(false);
        // Icon size in pixels, used to scale each decoded bitmap.
        size = getResources().getDimensionPixelSize(R.dimen.lock_d_zns_sd_weather_icon_size);
	}
	
	public ShadowImageView(final Context context) {
		this(context,null);
	}
	
	public ShadowImageView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
    
    @Override  
    protected void onDraw(Canvas canvas) {  
        super.onDraw(canvas); 
        if(isDrawBitmap) {
        	if( mBitmap != null ) {
        		// extractAlpha keeps only the alpha channel, so the shadow follows the image's
        		// shape; a new mask is built on each draw.
        		Bitmap mb = mBitmap.extractAlpha(mPaint,null);
        		canvas.drawBitmap(mb, 0.5f, 0.5f, mPaint);
        		canvas.drawBitmap(mBitmap, 0, 0, null ); 
        	}
        }
    }
    
    public void setColor(int color) {
    	mColor = color;
    	// -1 clears the ImageView image so only onDraw paints the bitmap; any other color lets
    	// ImageView draw it tinted while onDraw skips it.
    	if(-1 == color) {
    		super.setImageBitmap(null); 
    		isDrawBitmap = true;
            super.clearColorFilter();
    	} else {
    		super.setImageBitmap(mBitmap);
    		isDrawBitmap = false;
            super.setColorFilter(color,PorterDuff.Mode.SRC_ATOP);
    	}
    	invalidate();
    }
    
    @Override
    public void setImageResource(int resId) {
	    mBitmap = BitmapFactory.decodeResource(getResources(), resId);
	    resizeBitmapSize();
	    // While mColor is still 0 or is -1, the bitmap stays out of ImageView and only onDraw
	    // paints it; a tint color set earlier makes ImageView take the new bitmap at once.
	    if(mColor != 0 && mColor != -1) {
	    	super.setImageBitmap(mBitmap);
	    }
	    invalidate();
    }
    
    private void resizeBitmapSize() {
		try {
			if (mBitmap != null) {
				// Scales to 5 px less than size in width and 2 px less in height, so a size of 48
				// gives 43 × 46; if scaling throws, the bitmap keeps its decoded size.
				int w = (int)(size - 5);
				int h = (int)(size - 2);
				mBitmap = Bitmap.createScaledBitmap(mBitmap,w,h,false);
			}
		} catch (Exception e) {	}
    }
    
}
