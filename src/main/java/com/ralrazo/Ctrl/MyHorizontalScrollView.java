/*
 * A horizontal scroll view that stops handling a drag that pushes past either end of its content,
 * so the touch is left unconsumed. The touch is also released for the parent to take. Tracking
 * starts at ACTION_DOWN. dispatchTouchEvent makes sure onTouchEvent sees each event even when the
 * superclass dispatch does not call it. Scroll position changes are passed on to an optional
 * listener.
 */
package com.ralrazo.Ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralrazo.UI.customview.HorizonScrollView;

public class MyHorizontalScrollView extends HorizonScrollView{

	private boolean canScroll = true;
	private float   downX = 0;
	private float   downY = 0;
	private boolean touchSeen = false;
	
	private OnScrollListener scrollListener;
		public MyHorizontalScrollView(Context context) {
		super(context);
	}
	
	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context,attrs);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev)  {
		touchSeen = true;
		// Reset on every event so the parent may still intercept the gesture.
		this.getParent().requestDisallowInterceptTouchEvent(false);
		boolean hasHandled = false;
		float diffX = 0;
		float diffY = 0;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			downX = ev.getX();
			downY = ev.getY();
			canScroll = true;
		}
			break;
		case MotionEvent.ACTION_UP:
			canScroll = true;
			break;
		case MotionEvent.ACTION_CANCEL:
			canScroll = true;
			// Cancel skips the canScroll check below and always reaches the superclass.
			return super.onTouchEvent(ev);
		
		case MotionEvent.ACTION_MOVE: {
			int curScollX = this.getScrollX();
			// The view is at the left edge and the finger has moved right by at least 10 px, for
			// example from x = 100 to x = 115 (a difference of -15).
			if(    curScollX == 0 &&  (downX -ev.getX()) <= -10){
				canScroll = false;
			}
			
			else if(this.getChildAt(0).getMeasuredWidth() <= (curScollX + this.getMeasuredWidth())
					&& (downX -ev.getX()) >= 10)
			{
				canScroll = false;
			}
			break;
		}


		}
		
		diffX = Math.abs(ev.getX() - downX);
		diffY = Math.abs(ev.getY() - downY);
		
		// Once blocked, moves stay unhandled until the next down, up or cancel resets canScroll.
		if(!canScroll)
			return false;
		
		if(diffX >= diffY)
		{
			hasHandled = super.onTouchEvent(ev);
		}else{
			hasHandled = super.onTouchEvent(ev);
		}
		return hasHandled;
		
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		touchSeen = false;
		boolean flag = super.dispatchTouchEvent(ev);
		// If the superclass dispatch never reached onTouchEvent, it is called here so the edge
		// tracking still sees the event. Its result is ignored.
		if (!touchSeen) {
			onTouchEvent(ev);
		}
		return flag;
	}
	
	
	
	public interface OnScrollListener {  
        void onScroll(View view, int x, int y, int oldx, int oldy);  
     } 
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {  
        super.onScrollChanged(l, t, oldl, oldt);  
        if(scrollListener != null)  
        {
        	scrollListener.onScroll(this, l, t, oldl, oldt);  
        }
     } 
	
	public void setOnScrollListener(OnScrollListener l) {  
        scrollListener = l;  
     } 
	
	  
}
