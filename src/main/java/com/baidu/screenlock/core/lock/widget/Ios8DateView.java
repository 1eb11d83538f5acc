/*
 * Lock-screen clock widget that inflates a layout of time, date, weekday, lunar date, battery and
 * weather views and keeps them current. On attach it fills the texts once, then registers a
 * minute-tick receiver that calls updateTime and a battery receiver that shows the charge level
 * only while charging; detach unregisters both. Horizontal alignment comes from DateGravity, read
 * from SettingsConfig at construction and in onLock, and applied by moving each row's recorded
 * right margin to the left side or dropping it. In RIGHT alignment only, startRightInAnimation
 * staggers slide-in animations across the rows, with InAnimationListener tracking which are still
 * running.
 */
package com.baidu.screenlock.core.lock.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.nd.wallpaper.R;

import com.baidu.screenlock.core.common.util.DateUtil;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;
import com.baidu.screenlock.core.lock.utils.Lunar;
import com.nineoldandroids.view.ViewHelper;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class Ios8DateView extends LinearLayout implements Handler.Callback {
	public static interface OnWeatherClickListener {
		public void onLocationClick();
 		public void onWeaterClick();
	}
	public static enum DateGravity{
		LEFT,CENTER,RIGHT;
		/**
		 * Matches value against the constant names exactly, e.g. "CENTER"; null or any other text
		 * falls back to LEFT.
		 */
		public static DateGravity obtain(String value){
			DateGravity result = LEFT;
			if(LEFT.toString().equals(value)){
				result = LEFT;
			}else if(CENTER.toString().equals(value)){
				result = CENTER;
			}else if(RIGHT.toString().equals(value)){
				result = RIGHT;
	        }
			return result;
		}
	    /**
	     * Matches the localized labels shown in settings rather than constant names; a null or
	     * unknown value yields RIGHT, unlike the other obtain, which yields LEFT.
	     */
	    public static DateGravity obtain(Context context,String value){
			String left = context.getString(R.string.settings_home_date_gravity_left);
	    	String center = context.getString(R.string.settings_home_date_gravity_center);
	    	String right = context.getString(R.string.settings_home_date_gravity_right);
	    	DateGravity result = RIGHT;
			if(left.equals(value)){
				result = LEFT;
			}else if(center.equals(value)){
				result = CENTER;
			}else if(right.equals(value)){
				result = RIGHT;
	        }
			return result;
		}
	    /**
	     * Inverse of obtain(Context,String): each of the three constants maps to its localized
	     * label, so the empty default is never returned for them.
	     */
	    public String getDesc(Context context){
	    	String result = "";
	    	Resources res = context.getResources();
			if(equals(LEFT)){
				result = res.getString(R.string.settings_home_date_gravity_left);
			}else if(equals(RIGHT)){
				result = res.getString(R.string.settings_home_date_gravity_right);
			}else if(equals(CENTER)){
				result = res.getString(R.string.settings_home_date_gravity_center);
			}
	    	return result;
	    }
	}
	/**
	 * Shadow radius and x/y offsets used by setShadowLayerColor; they are static and public, so a
	 * change affects later calls on every instance.
	 */
	public static float SRADIUS = 6;
	public static float SDX = 1;
	public static float SDY = 1;
	/**
	 * Default shadow color in ARGB: black with alpha 0xb2, roughly 70% opaque.
	 */
	public static int SCOLOR = 0xb2000000;
	public static int SCOLOR_BLACK = 0xffffff;
	private TextView tvTime ;
	private TextView tvDate ;
	private TextView tvWeek ;
	private TextView tvBattery ;
	private LinearLayout layoutDate ;
	private TextView tvLunar ;
	private LinearLayout layoutWeather ;
	private TextView tvTemperature ;
	private TextView tvLocation ;
	private ShadowImageView ivWeatherIcon ;
	private View verticalLineView;
	
	/**
	 * Weekday names from R.array.bd_l_week, indexed in updateTime by the DAY_OF_WEEK value minus
	 * one, so a value of 1 reads entry 0.
	 */
	private String[] weeks = new String[7];
	
	/**
	 * Guards initView so the constructor and every later attach run its body once, keeping
	 * listeners and recorded margins from being set up twice.
	 */
	private boolean isInitView = false;
	private boolean onAttached;
	/**
	 * Last values written to the views; -1 means nothing shown yet, forcing updateTime to write on
	 * its first call.
	 */
	private int month = -1;
	private int week = -1;
	private int day = -1;
	private int hour = -1;
	private int minute = -1;
	/**
	 * Also decides whether the lunar row takes part in the slide-in animation and in its
	 * running-state flags.
	 */
	private boolean isLunarVisiable = true;
	private Context context;
	/**
	 * Starts as RIGHT, so setDateGravity(RIGHT) on a fresh view is a no-op and the inflated
	 * layout's own alignment and margins stay in place.
	 */
	private DateGravity mDateGravity = DateGravity.RIGHT;
	private LinearLayout mDateLinearLayout;
	private Animation rightInAnimation1;
	private Animation rightInAnimation2;
	private Animation rightInAnimation3;
	private Animation rightInAnimation4;
	private InAnimationListener inAnimationListener = new InAnimationListener();
	private int textColor = 0xffffffff;
	/**
	 * Bound to the main looper; handleMessage returns false, so no message is consumed here.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper(),this);
	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
	/**
	 * One flag per slide-in animation: all relevant flags are set before the animations start and
	 * each is cleared when its own animation ends. Flag 3 is ignored while the lunar row is
	 * hidden, because that row is then not animated.
	 */
	private class InAnimationListener implements Animation.AnimationListener{
		boolean isAnimating1;
		boolean isAnimating2;
		boolean isAnimating3;
		boolean isAnimating4;
		public void setAnimatingStatus(){
			if(isLunarVisiable){
				isAnimating1 = isAnimating2=isAnimating3=isAnimating4=true;
			}else{
				isAnimating1 = isAnimating2=isAnimating4=true;
			}
		}
		public void resetAnimaionStatus(){
			if(isLunarVisiable){
				isAnimating1 = isAnimating2=isAnimating3=isAnimating4=false;
			}else{
				isAnimating1 = isAnimating2=isAnimating4=false;
			}
		}
		public boolean isAnimating(){
			boolean result = false;
			if(isLunarVisiable){
				result = (isAnimating1 ||isAnimating2 || isAnimating3 ||isAnimating4);
			}else{
				result = (isAnimating1 ||isAnimating2 || isAnimating4);
			}
			return result;
		}
		@Override
		public void onAnimationStart(Animation animation) {
			
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Each slide-in is a separate Animation object, so an end event clears exactly one
			// flag.
			if(animation.equals(rightInAnimation1)){
				isAnimating1 = false;
				Log.e("Ios8DateView Listener","isAnimating1 is finish");
			}else if(animation.equals(rightInAnimation2)){
				isAnimating2 = false;
				Log.e("Ios8DateView Listener","isAnimating2 is finish");
			}else if(animation.equals(rightInAnimation3)){
				isAnimating3 = false;
				Log.e("Ios8DateView Listener","isAnimating3 is finish");
			}else if(animation.equals(rightInAnimation4)){
				isAnimating4 = false;
				Log.e("Ios8DateView Listener","isAnimating4 is finish");
			}
		}
		
	}

	private OnWeatherClickListener mOnWeatherClickListener;
	/**
	 * Shared by four views: temperature, lunar text and weather icon report a weather click,
	 * location reports a location click; with no listener set, clicks do nothing.
	 */
	private OnClickListener weatherClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if(id == R.id.zns_sd_weather_temp 
					|| id == R.id.zns_sd_lunar
					|| id == R.id.zns_sd_weather_icon){
				if(mOnWeatherClickListener != null){
					mOnWeatherClickListener.onWeaterClick();
				}
			}else if(id == R.id.zns_sd_weather_location){
				if(mOnWeatherClickListener != null){
					mOnWeatherClickListener.onLocationClick();
				}
			}
		}
	};
	
	private DataChangeReceiver dateReceiver; 
	/**
	 * Each direct child of the root row layout mapped to the right margin it had when inflated,
	 * recorded once in initView; setDateGravity reads these originals, so repeated gravity
	 * switches never lose the margin.
	 */
	private Map<View,Integer> margins = new HashMap<View,Integer>(); 
	public Ios8DateView(Context context) {
		this(context, null);
	}

	public Ios8DateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		// Attaching to this view makes the inflated children searchable by findViewById in
		// initView.
		inflater.inflate(R.layout.lock_l_zns_ios8_date_view, this, true);
		initView();
	}

	private void initView() {
		if(!isInitView){
			tvTime = (TextView) findViewById(R.id.zns_sd_time);
			tvDate = (TextView) findViewById(R.id.zns_sd_date);
			tvWeek = (TextView) findViewById(R.id.zns_sd_week);
			tvBattery = (TextView) findViewById(R.id.zns_sd_battery);
			
			layoutDate = (LinearLayout) findViewById(R.id.zns_sd_ll_date);
			tvLunar = (TextView) findViewById(R.id.zns_sd_lunar);
			layoutWeather = (LinearLayout) findViewById(R.id.zns_sd_weather_ll);
			tvTemperature = (TextView) findViewById(R.id.zns_sd_weather_temp);
			tvLocation = (TextView) findViewById(R.id.zns_sd_weather_location);
			ivWeatherIcon = (ShadowImageView) findViewById(R.id.zns_sd_weather_icon);
			verticalLineView = findViewById(R.id.zns_sd_weather_line_vertical);
			
			setShadowLayerColor(SCOLOR);
			try {
				// Loads the bundled clock font; if that fails, the time keeps the default
				// typeface.
				Typeface type = Typeface.createFromAsset(getContext().getAssets(),"fonts/zns_time.ttf");
				tvTime.setTypeface(type);
			} catch (Exception e) {
				e.printStackTrace();
			}
			TypedArray weeksArry = getContext().getResources().obtainTypedArray(R.array.bd_l_week);
			// Reads seven entries, so the array resource must hold at least seven strings.
			for(int i=0;i<weeks.length;i++){
				weeks[i] = weeksArry.getString(i);
			}
			weeksArry.recycle();
			tvTemperature.setOnClickListener(weatherClickListener);
			tvLocation.setOnClickListener(weatherClickListener);
			ivWeatherIcon.setOnClickListener(weatherClickListener);
			tvLunar.setOnClickListener(weatherClickListener);
			mDateLinearLayout = (LinearLayout) findViewById(R.id.zns_sd_ll_root);
			// Margins must be recorded before setDateGravity below starts rewriting them.
			int count = mDateLinearLayout.getChildCount();
			for (int i = 0; i < count; i++) {
				View child = mDateLinearLayout.getChildAt(i);
				LinearLayout.LayoutParams layoutPadding = (LinearLayout.LayoutParams) child.getLayoutParams();
				margins.put(child, layoutPadding.rightMargin);
			}
			// Applies the stored alignment; with the default RIGHT setting this changes nothing,
			// since mDateGravity already starts as RIGHT.
			setDateGravity(SettingsConfig.getInstance(context).getDateGravity());
			isInitView = true;
		}
	}
	/**
	 * Applies the same shadow to all seven text views; the weather icon and divider are not
	 * touched.
	 */
	public void setShadowLayerColor(int color){
		tvTime.setShadowLayer(SRADIUS, SDX, SDY, color);
		tvDate.setShadowLayer(SRADIUS, SDX, SDY, color);
		tvWeek.setShadowLayer(SRADIUS, SDX, SDY, color);
		tvBattery.setShadowLayer(SRADIUS, SDX, SDY, color);
		
		tvLunar.setShadowLayer(SRADIUS, SDX, SDY, color);
		tvTemperature.setShadowLayer(SRADIUS, SDX, SDY, color);
		tvLocation.setShadowLayer(SRADIUS, SDX, SDY, color);
	}
	/**
	 * Re-reads the stored alignment so a setting changed while unlocked takes effect on the next
	 * lock.
	 */
	public void onLock(){
		setDateGravity(SettingsConfig.getInstance(context).getDateGravity());
	}
	public void setDateGravity(Ios8DateView.DateGravity mDateGravity){
		// Null or the current gravity returns without touching layout. Example: RIGHT to LEFT with
		// a recorded right margin of 20 sets each child to left 20, right 0; CENTER zeroes both
		// margins.
		if(mDateGravity != null && !this.mDateGravity.equals(mDateGravity)){
			if(DateGravity.RIGHT.equals(mDateGravity)){
				mDateLinearLayout.setGravity(Gravity.RIGHT);
				FrameLayout.LayoutParams params  = (FrameLayout.LayoutParams) mDateLinearLayout.getLayoutParams();
				params.gravity = Gravity.RIGHT;
				for(Iterator<Entry<View, Integer>> it = margins.entrySet().iterator(); it.hasNext();){
					Entry<View, Integer> entry = it.next();
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) entry.getKey().getLayoutParams();
					layoutParams.rightMargin = entry.getValue();
					layoutParams.leftMargin = 0;
				}
			}else if(DateGravity.CENTER.equals(mDateGravity)){
				mDateLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
				FrameLayout.LayoutParams params  = (FrameLayout.LayoutParams) mDateLinearLayout.getLayoutParams();
				params.gravity = Gravity.CENTER_HORIZONTAL;
				for(Iterator<Entry<View, Integer>> it = margins.entrySet().iterator(); it.hasNext();){
					Entry<View, Integer> entry = it.next();
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) entry.getKey().getLayoutParams();
					layoutParams.rightMargin = 0;
					layoutParams.leftMargin = 0;
				}
			}else if(DateGravity.LEFT.equals(mDateGravity)){
				mDateLinearLayout.setGravity(Gravity.LEFT);
				FrameLayout.LayoutParams params  = (FrameLayout.LayoutParams) mDateLinearLayout.getLayoutParams();
				params.gravity = Gravity.LEFT;
				for(Iterator<Entry<View, Integer>> it = margins.entrySet().iterator(); it.hasNext();){
					Entry<View, Integer> entry = it.next();
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) entry.getKey().getLayoutParams();
					layoutParams.rightMargin = 0;
					layoutParams.leftMargin = entry.getValue();
				}
			}
			// The layout params were mutated in place, so a layout pass is requested; the new
			// gravity is stored only after that.
			requestLayout();
			this.mDateGravity = mDateGravity;
		}
	}
	
	public void setOnWeatherClickListener(OnWeatherClickListener listener){
		mOnWeatherClickListener = listener;
	}
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		initView();
		// Filling the texts now keeps the clock correct at once, since the minute tick arrives
		// only at the next minute boundary.
		updateTime();
		// Prevents registering the receivers twice when the view is attached again without a
		// detach in between.
		if(!onAttached && dateReceiver == null ){
			dateReceiver = new DataChangeReceiver();
			getContext().registerReceiver(dateReceiver, new IntentFilter(
					Intent.ACTION_TIME_TICK));
			onAttached = true;
			//电量显示
			IntentFilter batteryFilter = new IntentFilter();    
			batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
			// ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
			// battery state immediately.
			getContext().registerReceiver(batteryReceiver, batteryFilter);
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Unregisters only what attach registered; errors from unregisterReceiver are caught and
		// logged. batteryReceiver is a fixed instance, so it is kept and reused on the next
		// attach.
		if(onAttached ){
			try {
				if(dateReceiver != null){
					getContext().unregisterReceiver(dateReceiver);
				}
				if(batteryReceiver != null){
					getContext().unregisterReceiver(batteryReceiver);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			dateReceiver = null;
			onAttached = false;
		}
	}
	
	/**
	 * Besides the row's visibility, this flag decides whether later slide-in runs animate and
	 * track the lunar row.
	 */
	public void setLunnarVisiable(boolean isVisiable){
		isLunarVisiable = isVisiable;
		if(isVisiable){
			tvLunar.setVisibility(View.VISIBLE);
		}else{
			tvLunar.setVisibility(View.GONE);
		}
	}
	public void setWeatherVisiable(boolean isVisibale){
		//直接隐藏，没必要设置
		layoutWeather.setVisibility(View.GONE);
	}
	/**
	 * Runs only in RIGHT alignment and is ignored while any tracked animation is still running.
	 * Animations are created on first use from one resource with start offsets 0, 200, 400 and 600
	 * ms, so time, date, lunar and weather slide in one after another.
	 */
	public void startRightInAnimation() {
		if(DateGravity.RIGHT.equals(mDateGravity)){
			Log.e("Ios8DateView", "isAnimating = "+inAnimationListener.isAnimating());
			if(!inAnimationListener.isAnimating()){
				inAnimationListener.setAnimatingStatus();
				if (rightInAnimation1 == null) {
					rightInAnimation1 = AnimationUtils.loadAnimation(context,R.anim.lock_a_zns_translate_right_in);
					rightInAnimation1.setInterpolator(new OvershootInterpolator(0.8f));
					rightInAnimation1.setAnimationListener(inAnimationListener);
				}
				if (rightInAnimation2 == null) {
					rightInAnimation2 = AnimationUtils.loadAnimation(context,R.anim.lock_a_zns_translate_right_in);
					rightInAnimation2.setStartOffset(200);
					rightInAnimation2.setInterpolator(new OvershootInterpolator(0.8f));
					rightInAnimation2.setAnimationListener(inAnimationListener);
				}
				// Created only when the lunar row is visible at the time of this call.
				if (rightInAnimation3 == null && isLunarVisiable) {
					rightInAnimation3 = AnimationUtils.loadAnimation(context,R.anim.lock_a_zns_translate_right_in);
					rightInAnimation3.setStartOffset(400);
					rightInAnimation3.setInterpolator(new OvershootInterpolator(0.8f));
					rightInAnimation3.setAnimationListener(inAnimationListener);
				}
				if (rightInAnimation4 == null) {
					rightInAnimation4 = AnimationUtils.loadAnimation(context,R.anim.lock_a_zns_translate_right_in);
					rightInAnimation4.setStartOffset(600);
					rightInAnimation4.setInterpolator(new OvershootInterpolator(0.8f));
					rightInAnimation4.setAnimationListener(inAnimationListener);
				}
				tvTime.clearAnimation();
				tvTime.startAnimation(rightInAnimation1);
				layoutDate.clearAnimation();
				layoutDate.startAnimation(rightInAnimation2);
				if(isLunarVisiable){
					tvLunar.clearAnimation();
					tvLunar.startAnimation(rightInAnimation3);
				}
				layoutWeather.startAnimation(rightInAnimation4);
			}
		}
	}
	public boolean isAnimating(){
		return inAnimationListener.isAnimating();
	}
	/**
	 * Stops the animations on the time, date and lunar views and clears the running flags
	 * directly, so the next startRightInAnimation is not blocked.
	 */
	public void resetAnimaionStatus(){
		tvTime.clearAnimation();
		layoutDate.clearAnimation();
		tvLunar.clearAnimation();
		inAnimationListener.resetAnimaionStatus();
	}
	public class DataChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			updateTime();
		}
	}
	
	private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {  
	      @Override  
	      public void onReceive(Context context, Intent intent) {  
	    	    // While charging, shows the level extra as received, followed by the charge-level
	    	    // suffix; any other status, including full, empties and hides the battery text.
	    	    int level = intent.getIntExtra("level", 0); 
	        	if(intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)){
	        		int status = intent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN);
            		if(status == BatteryManager.BATTERY_STATUS_CHARGING){
            			tvBattery.setVisibility(View.VISIBLE);
            			tvBattery.setText( level +getContext().getString(R.string.lock_s_bd_l_cha_charge_level)); 
            		}else{
            			tvBattery.setText("");
            			tvBattery.setVisibility(View.GONE);
            		}
	        	}
	      }  
	}; 
	
	
	/**
	 * Rewrites time, date and weekday only when they differ from the last shown values; the lunar
	 * text is rebuilt on every call.
	 */
	public void updateTime() {
		DateUtil.DateType dateType = DateUtil.getNowDateOfSystemFormat(getContext());
		int h = dateType.HOUR_OF_DAY;
		int m = dateType.MINUTE;
		int m1 = dateType.MONTH;
		int d = dateType.DAY_OF_MONTH;
		int w = dateType.DAY_OF_WEEK;
		
		if (hour == -1 || minute == -1 || hour != h || minute != m) {
			String strHour = h + "";
			// Only 24-hour format pads the hour: 7:05 shows as "07:05" there and "7:05" in 12-hour
			// format; minutes are always padded.
			if((!dateType.IS_TIME_12) && h < 10){
				strHour = "0"+h;
			}
			String strMinute = m + "";
			if(m < 10){
				strMinute = "0"+m;
			}
			tvTime.setText(strHour + ":"+strMinute);
			hour = h;
			minute = m;
		}
		if (month == -1 || day == -1 || month != m1 || day != d) {
			// The month is zero-based, so m1+1 is evaluated as numbers before string
			// concatenation: m1 = 0 and d = 9 give "1" + month suffix + "9" + day suffix.
			tvDate.setText(m1+1+ getContext().getString(R.string.lock_s_zns_ios8_date_month)
					+ d +  getContext().getString(R.string.lock_s_zns_ios8_date_day));
			month = m1;
			day = d;
		}
		try {
			// A weekday value outside 1..7 throws an index exception that is caught here, leaving
			// the previous weekday text shown.
			if (week == -1 || week != w) {
				tvWeek.setText(weeks[w - 1]);
				week = w;
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
		}		
		// The lunar date comes from a fresh Calendar for the current moment rather than from
		// dateType.
		Calendar calendar = Calendar.getInstance();		
		Lunar lunar = new Lunar(calendar);
		tvLunar.setText(lunar.toString() + context.getString(R.string.lock_s_lunar_summary));
	}


	public int getTextColor() {
		return textColor;
	}

	/**
	 * Applies the color to every text view, the weather icon and the divider, which is then drawn
	 * at half alpha; the field only records the color for getTextColor.
	 */
	public void setTextColor(int textColor) {
		tvTime.setTextColor(textColor);
		tvBattery.setTextColor(textColor);
		tvDate.setTextColor(textColor);
		tvWeek.setTextColor(textColor);
		tvLunar.setTextColor(textColor);
		tvTemperature.setTextColor(textColor);
		tvLocation.setTextColor(textColor);
		verticalLineView.setBackgroundColor(textColor);
		ViewHelper.setAlpha(verticalLineView, 0.5f);
		ivWeatherIcon.setColor(textColor);
		this.textColor = textColor;
	}
}
