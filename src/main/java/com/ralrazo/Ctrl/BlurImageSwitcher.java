/*
 * A view that stretches the current bitmap over its whole area and, while a fade is active, paints
 * the previous bitmap over it with falling opacity for about 500 ms. It redraws every frame until
 * that bitmap vanishes. setCurrentBitmap swaps in a new image and schedules a redraw. onDraw
 * builds the drawing bounds on the first frame that has a size and reuses them afterwards.
 */
package com.ralrazo.Ctrl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class BlurImageSwitcher  extends View 
{
   
	private int  alpha = 0xff; 
	 
	private boolean fading = false;
	private long     fadeStartTime = 0;
	Paint        paint;
	
	private RectF   drawBounds;
	
	/**
	 * Drawn on top of currentBitmap only while fading is true; cleared when the fade finishes.
	 */
	protected Bitmap previousBitmap; 
	protected Bitmap currentBitmap;
	
	public BlurImageSwitcher(Context context)
	{
	    super(context); 
	    initPaint();
	}
	
	public BlurImageSwitcher(Context context, AttributeSet attrs)
	{
	    super(context,attrs);
	    initPaint();
	}
	
	public BlurImageSwitcher(Context context, AttributeSet attrs,int defStyle)
	{
	    super(context,attrs,defStyle);
	    initPaint();
	}

	public void setAlphaBlur(int blur)
	{
	    alpha = blur; 
		
	} 
	
	/**
	 * A null bitmap is ignored, so the old image stays on screen.
	 */
	public void setCurrentBitmap(Bitmap bmp)
	{
	    if( bmp  != null)
	    {
	    	currentBitmap = bmp; 
	    	
	    	
	    	invalidate(); 
	    }
	}
 
	
	private void initPaint()
    {
        paint = new Paint(); 
    }
	
    @Override  
    protected void onDraw(Canvas canvas)
    {
    	// The bounds are built once, on the first draw with a nonzero size, and kept from then on.
    	if(drawBounds == null && getWidth() != 0 && getHeight() != 0 )
    	{
    		drawBounds = new RectF(0,0,getWidth(),getHeight()); 
    	}
    	
        if (currentBitmap != null && !currentBitmap.isRecycled() && drawBounds != null)
        {
            // The shared paint may still carry a fade alpha from the previous frame, so it is
            // reset to opaque here.
            paint.setAlpha(255);
            canvas.drawBitmap(currentBitmap, null, drawBounds, paint); 
        }


    	if (fading && previousBitmap != null && !previousBitmap.isRecycled() && drawBounds != null) 
    	{ 
    		// fade the previous bitmap out over 500 ms
	    	int fadeAlpha = (int) (255.0f * (1.0f - (System.currentTimeMillis() - fadeStartTime) / 500.f)) ;
	    	// At 250 ms elapsed the alpha is 255 * 0.5 = 127. The int cast truncates toward zero,
	    	// so small negatives become 0, and the fade ends only after about 502 ms, when the
	    	// value reaches -1.
	    	if (fadeAlpha < 0) 
	    	{ 
	    		fading = false; 
	    		previousBitmap = null;
	    	}  
	    	else  
	    	{  
	            paint.setAlpha(fadeAlpha); 
	    	    canvas.drawBitmap(previousBitmap, null, drawBounds, paint);    
	    	    // Requesting another draw keeps the fade animating frame by frame until the alpha
	    	    // goes negative.
	    	    invalidate(); 
	    	}  
    	} 
    	
        
    }


}
