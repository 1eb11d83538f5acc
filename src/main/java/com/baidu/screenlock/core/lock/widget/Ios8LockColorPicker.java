/*
 * Full-screen overlay hosting a large color picker: show makes it visible with a starting color,
 * and any touch on the background calls disMiss. disMiss plays a 200 ms fade and hides the overlay
 * when the fade ends, while mTouchCtrl blocks further dismissals during the fade. On its first
 * measure the overlay sizes the picker to 80% of its width and 60% of its height.
 */
package com.baidu.screenlock.core.lock.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import cn.com.nd.wallpaper.R;

import com.baidu.passwordlock.view.ColorPickerLargeView;
import com.baidu.passwordlock.view.ColorPickerView;

public class Ios8LockColorPicker extends FrameLayout{

	private ColorPickerLargeView colorPickerView;
	private boolean isFirstMeasure = true;
	private boolean mTouchCtrl = true;
	private Animation outAnimation;

	public Ios8LockColorPicker(Context context) {
		this(context, null);
	}
	
	public Ios8LockColorPicker(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public Ios8LockColorPicker(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		View.inflate(context, R.layout.lock_l_zns_ios8_lock_color_picker, this);
		initView();
	}
	
	private void initView() {
		colorPickerView = (ColorPickerLargeView) findViewById(R.id.zns_ios8_lock_color_picker);
		View bgView = findViewById(R.id.zns_ios8_lock_color_picker_bg);
		if (bgView != null) {
			bgView.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					disMiss();
					// Returning false leaves the touch unconsumed.
					return false;
				}
			});
		}
	}
	
	public void setOnColorChangeListener(ColorPickerView.OnColorChangeListener listener) {
		colorPickerView.setOnColorChangeListener(listener);
	}
	
	public void resetCurSelect(){
		colorPickerView.resetCurSelect();
	}
	
	public boolean isShow() {
		return getVisibility() == VISIBLE;
	}
	
	public void show(int initColor){
		setVisibility(View.VISIBLE);
		colorPickerView.setCurColor(initColor);
	}
	
	public void disMiss() {
		// Acts only while visible and no fade is running; the listener below restores mTouchCtrl
		// once the fade ends and the overlay is gone.
		if (getVisibility() == VISIBLE && mTouchCtrl) {
			mTouchCtrl = false;
			if (outAnimation == null) {
				outAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.lock_a_bd_l_anim_alpha_out);
				outAnimation.setDuration(200);
				outAnimation.setAnimationListener(outAnimationListener);
			}
			startAnimation(outAnimation);
		}
	}
	private Animation.AnimationListener outAnimationListener = new Animation.AnimationListener() {
		
		@Override
		public void onAnimationStart(Animation animation) {}
		
		@Override
		public void onAnimationRepeat(Animation animation) {}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			setVisibility(View.GONE);
			mTouchCtrl = true;
		}
	};
	
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Sized once from the first measured size, e.g. 1080x1920 gives a picker 864 wide and 1152
		// tall; later size changes leave it as is.
		if (isFirstMeasure) {
			LayoutParams params = (LayoutParams) colorPickerView.getLayoutParams();
			params.height = (int) (getMeasuredHeight() * 0.6);
			params.width  = (int) (getMeasuredWidth() * 0.8);
			isFirstMeasure = false;
		}
	}
	
}
