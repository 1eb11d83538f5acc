/*
 * Turns on-screen views into draw instructions for combining into one bitmap: each result holds a
 * bitmap, or for text a string and start point, plus a matrix and paint that map the view's screen
 * spot and size into a canvas scaled by scaleX and scaleY. getImageInfos gathers an image view's
 * background then its foreground drawable, skipping whichever is missing, so the background comes
 * first in the list. Image parts work only with BitmapDrawables; anything else lands in the catch
 * and yields null.
 */
package com.baidu.passwordlock.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.screenlock.core.common.model.CombineBitmapBaseInfo;
import com.nd.hilauncherdev.kitset.util.LockScreenUtil;

import java.util.ArrayList;

/** 
 * 用于获取元素的信息
 */

public class ElementInfoUtils {
	
    private static final String TAG = ElementInfoUtils.class.getSimpleName();
   
    /**
     * 获取所有可用于绘图的图片（背景和图标）
     */
    public static ArrayList<CombineBitmapBaseInfo> getImageInfos(Context context,ImageView iv,float scaleX,float scaleY,ColorFilter cf,int alpha,int alpha_icon){
    	ArrayList<CombineBitmapBaseInfo> infos = new ArrayList<CombineBitmapBaseInfo>();
        // The colour filter goes to the background only; the icon gets null so it stays
        // unfiltered, and each part has its own alpha.
        CombineBitmapBaseInfo info = getBackGroundInfo(context, iv, scaleX, scaleY, cf,alpha);
        if(info != null){
            infos.add(info);
        }
        
        CombineBitmapBaseInfo info_icon = getBitmapInfo(context, iv, scaleX, scaleY, null,alpha_icon);
        
        if(info_icon != null){
            infos.add(info_icon);
        }
        
        return infos;
    }
    
    /**
     * 获取背景图片的信息
     */
    public static CombineBitmapBaseInfo getBackGroundInfo(Context context,ImageView iv,float scaleX,float scaleY,ColorFilter cf,int alpha){
    	// Returns null when iv or its background is null, or when a later step throws, e.g. a
    	// background that is not a BitmapDrawable.
    	CombineBitmapBaseInfo info = null;
        if(iv == null || iv.getBackground() == null){
            return info;
        }
        
        try {
			info = new CombineBitmapBaseInfo();
			
            Bitmap bitmap = ((BitmapDrawable) iv.getBackground()).getBitmap();
            
            int position[] = new int[2];
            iv.getLocationOnScreen(position);

            // Only y is scaled here; x stays the raw screen x.
            float _y = position[1];
            position[1] = (int) (_y * scaleY);
    		
            int width = iv.getWidth();
            int height = iv.getHeight();
            
            Matrix matrix = new Matrix();
            // Example: a 100x50 view, a 200x100 bitmap and both scales 1.5 give a matrix scale of
            // 0.75 each way, drawing the bitmap 150x75.
            matrix.setScale(width * scaleX / (float) bitmap.getWidth(), height
                    * scaleY / (float) bitmap.getHeight());

            // The shifts move the enlarged image back by half its growth. For the view above at
            // (40, 200): y becomes 300, x becomes 40-25=15 and y 300-12=288. A coordinate of
            // exactly 0 skips its shift, so a view flush with that edge stays flush.
            if (position[0] != 0) {  	
                position[0] -= (int) (width * (scaleX - 1) / 2);
            }
            
            if (position[1] != 0) {
                position[1] -= (int) (height * (scaleY - 1) / 2);
            }
            matrix.postTranslate(position[0],
                    position[1]);
            info.matrix = matrix;
            info.mBitmap = bitmap;
            
            Paint mPaint = new Paint();
            // Without a filter the first Paint is used; with one a fresh Paint replaces it before
            // the filter is set.
            if (cf != null) {
                mPaint = new Paint();
                mPaint.setColorFilter(cf);
            }
            mPaint.setAlpha(alpha);
            info.mPaint = mPaint;
		} catch (Exception e) {
			e.printStackTrace();
			info = null;
		}
		
		return info;
    }

    /**
     * 获取图标的信息
     */
    public static CombineBitmapBaseInfo getBitmapInfo(Context context,ImageView iv,float scaleX,float scaleY,ColorFilter cf,int alpha){
        
        CombineBitmapBaseInfo info = null;
        
        if(iv == null || iv.getDrawable() == null){
            return null;
        }
        
        try {
			info = new CombineBitmapBaseInfo();
			iv.getDrawable();
            Bitmap bitmap = ((BitmapDrawable) iv.getDrawable()).getBitmap();
            
            int position[] = new int[2];
            iv.getLocationOnScreen(position);
            
            float _y = position[1];
            position[1] = (int) (_y * scaleY);

            // Padding is added after y is scaled, so the padding itself is not scaled; x stays
            // unscaled as in the background method.
            position[1] += iv.getPaddingTop();
            position[0] += iv.getPaddingLeft();
    		
            // 去掉内边距后的绘制区域
            int width = iv.getWidth()-iv.getPaddingLeft()-iv.getPaddingRight();
            int height = iv.getHeight()-iv.getPaddingTop()-iv.getPaddingBottom();
            Matrix matrix = new Matrix();
            // Scaling uses the padded-in area, so the icon fills the content box rather than the
            // whole view.
            matrix.setScale(width * scaleX / (float) bitmap.getWidth(), height
                    * scaleY / (float) bitmap.getHeight());

            if (position[0] != 0) {  	
                position[0] -= (int) (width * (scaleX - 1) / 2);
            }
            if (position[1] != 0) {
                position[1] -= (int) (height * (scaleY - 1) / 2);
            }
            matrix.postTranslate(position[0],
                    position[1]);
            info.matrix = matrix;
            info.mBitmap = bitmap;
            
            Paint mPaint = new Paint();
            if (cf != null) {
                mPaint = new Paint();
                mPaint.setColorFilter(cf);
            }
            mPaint.setAlpha(alpha);
            info.mPaint = mPaint;
            
		} catch (Exception e) {
			e.printStackTrace();
			info = null;
		}
		
		return info;
    }
    
    
    /**
     * 获取文本的信息
     */
    public static CombineBitmapBaseInfo getTextInfo(Context context,TextView dateTv,float scaleX,float scaleY){
        CombineBitmapBaseInfo info = null;
        if(dateTv == null){
            return info; 
        }
        
        info = new CombineBitmapBaseInfo();
        // Unlike the image methods, an exception here still returns the partly filled info instead
        // of null.
        try {
			
        	// Concatenating with an empty string turns the CharSequence into a String.
        	info.mTxt = dateTv.getText()+"";
	        int position[] = new int[2];
	        dateTv.getLocationOnScreen(position);
	        
	        // Here x is scaled too, and y is taken at the view's vertical middle before scaling.
	        // Example: x 20, top 100, height 40, scale 2 gives x 40 and y (100+20)*2=240, then
	        // 10dp is added for the text start.
	        position[0] *= scaleX;
	        float _y = position[1]+dateTv.getHeight()/2;
	        position[1] = (int) (_y * scaleY);
	        info.startX_txt = position[0];
	        info.startY_txt = position[1]+LockScreenUtil.dip2px(context, 10);
	        // Stores the view's own paint object, so later changes through info.mPaint also reach
	        // the view.
	        info.mPaint = dateTv.getPaint();
	        
		} catch (Exception e) {
			e.printStackTrace();
		}
		
        return info;
    }
}
