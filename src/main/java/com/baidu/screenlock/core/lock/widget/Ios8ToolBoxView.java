/*
 * Builds a lock-screen tool panel with quick switches, a brightness slider and shortcut buttons
 * for flashlight, calculator, alarm and settings. Dragging the slider changes only the brightness
 * of the host Activity's window. Releasing it writes the value to the system brightness setting,
 * switching automatic mode to manual first, and saves it in the toggle preferences. Shortcut
 * clicks are mapped to a ShortCutType and offered to the host ToolBoxCallBack, which can veto the
 * launch; without a callback the shortcut starts directly. The close button only asks the callback
 * to close the panel, and dispatchTouchEvent keeps ancestors from taking a gesture that begins
 * inside the panel.
 */
package com.baidu.screenlock.core.lock.widget;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import cn.com.nd.wallpaper.R;

import com.baidu.screenlock.adaptation.util.AdaptationPackageUtil;
import com.baidu.screenlock.core.lock.lockcore.manager.ShortCutApplicationManager;
import com.baidu.screenlock.core.lock.lockcore.manager.ShortCutApplicationManager.ShortCutType;
import com.baidu.screenlock.core.lock.switchproxy.FuelManagerToggleUtil;
import com.baidu.screenlock.core.lock.switchproxy.SwitchLinearLayout;

public class Ios8ToolBoxView extends LinearLayout{
	
	/**顶部灰色操作区域*/
	private LinearLayout layoutTitle;
	
	/**快捷开关*/
	private LinearLayout lockswitch;
	
	/**亮度调节*/
	private SeekBar mBrightnessSeekBar;

	private Context context;
	
	/**
	 * Lowest brightness on the 0 to 255 scale that the slider may apply or store, so the screen is
	 * never set fully dark.
	 */
	private final int MIN_BRIGHTNESS = 10;

	private ToolBoxCallBack toolBoxCallBack;

	/**
	 * Host hooks: closeToolbox for the close button, and onOpenShortApplication, whose return
	 * value decides whether the shortcut is started.
	 */
	public interface ToolBoxCallBack{
        public void closeToolbox();

	    /**
	     * @return 是否继续打开应用
	     */
        public boolean onOpenShortApplication(boolean showUnlock, boolean showToast, ShortCutApplicationManager.ShortCutType cutType);
	}
	
	private SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            seekBar.setProgress(progress);
            // Live preview needs a window, so when the view's context is not an Activity, dragging
            // changes nothing until the slider is released.
            if(context instanceof Activity) {
                Window window = ((Activity)context).getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                if (progress < MIN_BRIGHTNESS) progress = MIN_BRIGHTNESS;
                if (progress >= 0 && progress <= 255) {
                    // Integer division first drops to whole percent, so 128 gives 12800 / 255 = 50
                    // and a brightness of 0.50, while the floor of 10 gives 3, or 0.03.
                    float b = ((float) (progress * 100 / 255)) / 100;
                    lp.screenBrightness = b;
                }
                ((Activity)context).getWindow().setAttributes(lp);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        	// The stored and system values use the same floor of 10 as the live preview.
        	int value = seekBar.getProgress();
			if (value < MIN_BRIGHTNESS) {
				value = MIN_BRIGHTNESS;
			}
        	
        	ContentResolver resolver = context.getApplicationContext().getContentResolver();
    		// A missing mode setting defaults to automatic here, so it is switched to manual as
    		// well, making the level written below the one the system uses.
    		if(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC == Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)){
    			// 设置成手动状态
    			Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    		}
    		
    		Settings.System.putInt(resolver,Settings.System.SCREEN_BRIGHTNESS, value);

			SharedPreferences sp = FuelManagerToggleUtil.getSharedPreferences(getContext());
			Editor editor = sp.edit();
			int brightness = seekBar.getProgress();
			if (brightness < MIN_BRIGHTNESS) {
				brightness = MIN_BRIGHTNESS;
			}
			// Keeps the clamped level under "brightness" in the shared toggle preferences,
			// alongside the system setting.
			editor.putInt("brightness", brightness);
			editor.commit();
        }
    };
	
	public Ios8ToolBoxView(Context context) {
		this(context, null);
	}
	
    /**
     * Adds to the current bottom padding rather than replacing it, so calling it twice with 20
     * adds 40.
     */
    public void addBottomPadding(int padding){
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + padding);
    }
	
	
	public Ios8ToolBoxView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
		// Inflates with this view as root and attaches the layout's children directly to it.
		LayoutInflater.from(context).inflate(R.layout.lock_l_ios7_float_view, this, true);       
		initView();    
	}
	
	private ImageView flashlightBtn;
	private ImageView calculatorBtn;
	private ImageView alarmBtn;
	private ImageView settingBtn;
	private ImageView ios7FloatViewBtn;
	private String UnlockOpenIntent = "";
	
	private void initView() {
		layoutTitle = (LinearLayout) findViewById(R.id.ios7_float_view_ll_btn);
		Drawable drawable = getBackground();
		if(drawable != null) {
			// Alpha 160 of 255 makes the panel background partly see-through.
			drawable.setAlpha(160);
		}
		
		lockswitch = (LinearLayout) findViewById(R.id.ios7_float_view_switch);
		LinearLayout.LayoutParams lockswitchLayoutParams = new LinearLayout.LayoutParams(
	            LinearLayout.LayoutParams.FILL_PARENT,
	            LinearLayout.LayoutParams.FILL_PARENT);
		// The switch row is built in code and fills its container.
		lockswitch.addView(new SwitchLinearLayout(context),lockswitchLayoutParams);
		
		mBrightnessSeekBar =  (SeekBar) findViewById(R.id.zns_brightness_seekbar);
		// Matches the 0 to 255 range of the system brightness setting, so setting values map onto
		// slider positions directly.
		mBrightnessSeekBar.setMax(255);
		
		// 获取当前的亮度的值
        int brightness = MIN_BRIGHTNESS;
        try {
            // If the setting cannot be read, the slider starts at the floor of 10.
            brightness = Settings.System.getInt(context.getApplicationContext()
                    .getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        mBrightnessSeekBar.setProgress(brightness);
        // The listener is attached after the initial setProgress, so reading the current level
        // does not change the window's brightness.
        mBrightnessSeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);
	
		flashlightBtn = (ImageView) findViewById(R.id.lock_icon_flashlight_btn);
		calculatorBtn = (ImageView) findViewById(R.id.lock_icon_calculator_btn);
		alarmBtn = (ImageView) findViewById(R.id.lock_icon_alarm_btn);
		settingBtn = (ImageView) findViewById(R.id.lock_icon_setting_btn);
		ios7FloatViewBtn= (ImageView) findViewById(R.id.ios7_float_view_btn);

		ios7FloatViewBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(toolBoxCallBack != null){
                    toolBoxCallBack.closeToolbox();
                }
            }
        });
		
		flashlightBtn.setOnClickListener(new MyOnClickListener("flashlight"));
		calculatorBtn.setOnClickListener(new MyOnClickListener("calculator"));
		alarmBtn.setOnClickListener(new MyOnClickListener("alarm"));
		settingBtn.setOnClickListener(new MyOnClickListener("setting"));
	}
	
	/**
	 * Lets the host receive touches on the top grey area separately from the rest of the panel.
	 */
	public void setOnTitleLayoutOnTouchListener(OnTouchListener onTouchListener) {
		layoutTitle.setOnTouchListener(onTouchListener);
	}
	
	private class MyOnClickListener implements OnClickListener {
		private String flag;
		
		public MyOnClickListener(String flag) {
			this.flag = flag;
		}

		@Override
		public void onClick(View v) {
		    UnlockOpenIntent = flag;
		    ShortCutApplicationManager.ShortCutType type = ShortCutType.NONE;
		    boolean showUnlock = false;
		    // The shortcut is picked by comparing the clicked view with the four buttons; any
		    // other view leaves ShortCutType.NONE.
		    if (v == flashlightBtn) {
          type = ShortCutType.FLASHLIGHT;
        }else if (v == calculatorBtn) {
          type = ShortCutType.CACULATOR;
        }else if (v == alarmBtn) {
          type = ShortCutType.ALARM;
        }else if (v == settingBtn) {
          type = ShortCutType.HOMESETTINGS;
          // Only the settings shortcut asks for the unlock step, and the same flag is passed as
          // both showUnlock and showToast.
          showUnlock = true;
        }

		    if (toolBoxCallBack != null) {
		        // A false return from the host cancels the launch.
		        if (toolBoxCallBack.onOpenShortApplication(showUnlock, showUnlock, type)) {
		            ShortCutApplicationManager.startShortCutApplication(getContext(), type, null);
		        }
		    }else {
                ShortCutApplicationManager.startShortCutApplication(getContext(), type, null);
            }
		}

	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children still get every event, but their result is ignored and true is returned, so
		// this view stays the target of the whole gesture.
		super.dispatchTouchEvent(ev);
		
		switch (ev.getAction()) {
		
		case MotionEvent.ACTION_DOWN:
			// From touch-down until touch-up, ancestors are asked not to intercept, so a scrolling
			// or paging parent cannot take the gesture away from the slider or the buttons.
			requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_UP:
			requestDisallowInterceptTouchEvent(false);
			break;
		}
		return true;
	}
	
	private void makeToast(String command) {
		if (command != null && !command.equals("")) {
			Toast toast = null;
			if ("calculator".equals(command)) {
				toast = Toast.makeText(getContext(),"没有找到计算器！" , Toast.LENGTH_SHORT);
			}
			if (toast != null) {
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

		}
	}
	
	// 计算器软件包，从手机中找到能用的
	private final String[] calcPkgS = { "com.asus.calculator",
			"com.meizu.flyme.calculator", "com.htc.calculator",
			"com.android.bbkcalculator", "com.android.calculator2",
			"com.sec.android.app.calculator",
			"com.sec.android.app.popupcalculator" };
	private final String[] calcClassS = { "com.asus.calculator.Calculator",
			"com.meizu.flyme.calculator.Calculator", "com.htc.calculator.Calculator",
			"com.android.bbkcalculator.Calculator",
			"com.android.calculator2.Calculator",
			"com.sec.android.app.calculator.Calculator",
			"com.sec.android.app.popupcalculator.Calculator" };

    private void setCalculatorIntent(Intent i) {
        if (i != null) {
            i.setClassName("com.android.calculator2",
                    "com.android.calculator2.Calculator");

            for (int j = 0; j < calcPkgS.length; j++) {
                if (AdaptationPackageUtil.isApplicationEnable(context, calcPkgS[j])) {
                    i.setClassName(calcPkgS[j], calcClassS[j]);
                }
            }
        }
    }

	public void setToolBoxCallBack(ToolBoxCallBack toolBoxCallBack) {
		this.toolBoxCallBack = toolBoxCallBack;
	}

	/**
	 * Chooses the up or down arrow image for the close button according to isShow.
	 */
	public void setIos7FloatViewBtn(boolean isShow){
		if(isShow){
			ios7FloatViewBtn.setImageResource(R.drawable.lock_m_ios7_float_view_btn_up);
		}else{
			ios7FloatViewBtn.setImageResource(R.drawable.lock_m_ios7_float_view_btn_down);
		}
	}
}
