/*
 * Runs a full-screen torch. On create it turns the camera flash to torch mode with the layout's
 * SurfaceView as preview target. Where hasFlashLight reports no flash, it paints that view white
 * instead. While open it raises the screen-off timeout to 1800 seconds. turnOffFlishLight switches
 * the flash off, releases the camera, sets SwitchManager.FlashState to -1 and restores the saved
 * timeout. The static isFlashLight flag is true from onCreate to onDestroy. closeFlashLight
 * broadcasts FLASHLIGHT_CLOSE_STATE, and the receiver registered in onCreate answers it with
 * finish().
 */
package com.baidu.screenlock.core.lock.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.nd.wallpaper.R;

import com.baidu.screenlock.core.lock.switchproxy.SwitchManager;

import java.util.List;

public class FlashLightActivity extends Activity {

	/**
	 * Set in onCreate and cleared in onDestroy, so other classes can tell whether this screen is
	 * open.
	 */
	public static boolean		isFlashLight	= false;
	/**
	 * Broadcast action that makes an open instance finish. It is sent by closeFlashLight.
	 */
	public static final String	FLASHLIGHT_CLOSE_STATE	= "com.baidu.screenlock.flashlight.CLOSESTATE";
	private Camera				m_Camera;
	/**
	 * Screen-off timeout in seconds, read on create and written back whenever the light is turned
	 * off.
	 */
	private int					time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lock_l_flash_light);
		// The timeout must be read before it is overwritten; otherwise the restore would put back
		// 1800.
		time = getAutoLockTime(this);
		// 1800 seconds is 30 minutes. setAutoLockTime multiplies by 1000 and stores 1,800,000 ms.
		setAutoLockTime(this, 1800);
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.flash_light);
        SurfaceHolder holder = surfaceView.getHolder();
		// hasFlashLight may itself open and release the camera. It also calls finish() if opening
		// fails.
		if (hasFlashLight()) {
			try {
				m_Camera = Camera.open();
				if (m_Camera != null) {
					// The changes are made on a parameters copy. They only take effect through
					// setParameters, after the preview has started.
					Parameters parameters = m_Camera.getParameters();
					parameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
					parameters.setFocusMode(Parameters.FOCUS_MODE_AUTO);
					m_Camera.startPreview();
					m_Camera.setPreviewDisplay(holder);
					m_Camera.setParameters(parameters);
				}
			} catch (Exception e) {
				// The toast is shown and creation carries on. The close button is still wired up,
				// whatever state the camera was left in.
				Toast toast = Toast.makeText(getApplication(), "未授予使用相机权限", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				e.printStackTrace();
			}
			ImageView closeView = (ImageView) findViewById(R.id.flash_close);
			closeView.setVisibility(View.VISIBLE);
            // Any touch event on the close image, including the first down event, turns the light
            // off and finishes. Returning false leaves the event unconsumed.
            closeView.setOnTouchListener(new OnTouchListener() {
                
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    
                	turnOffFlishLight(FlashLightActivity.this);
                    finish();
                    return false;
                }
            });
        } else {
        	// With no usable flash, an opaque white surface lights the screen instead. Closing
        	// then goes through onTouchEvent.
        	surfaceView.setBackgroundColor(0xffffffff);
        }
		isFlashLight = true;
		
		IntentFilter mDockEventFilter = new IntentFilter(FLASHLIGHT_CLOSE_STATE);
 		registerReceiver(mFlashLightStateReceiver, mDockEventFilter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key except power turns the light off and closes the screen. Returning true
		// consumes every key this activity receives.
		if (keyCode != KeyEvent.KEYCODE_POWER) {
			turnOffFlishLight(this);
			finish();
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// A touch anywhere closes the screen only in white-screen mode. With a real flash, only
		// the close image does.
		if (!hasFlashLight()) {
			turnOffFlishLight(this);
			finish();
		}
		return true;
	}

	/**
	 * Both branches reset FlashState to -1 and restore the saved timeout. The finally block makes
	 * sure this happens even when getParameters, setParameters or release throws.
	 */
	public void turnOffFlishLight(Context context) {
		if (m_Camera != null) {
			try {
				Parameters parameters = m_Camera.getParameters();
				parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
				m_Camera.setParameters(parameters);
				m_Camera.release();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
			    SwitchManager.FlashState = -1;
			    setAutoLockTime(this, time);
			}
		} else {
		    SwitchManager.FlashState = -1;
		    setAutoLockTime(this, time);
		}
	}

	@Override
	protected void onDestroy() {
		// onDestroy runs turnOffFlishLight again after any earlier close. The timeout is therefore
		// also restored when the broadcast or the system ends the activity.
		isFlashLight = false;
		// This pairs with the registerReceiver call in onCreate.
		unregisterReceiver(mFlashLightStateReceiver);
		turnOffFlishLight(this);
		super.onDestroy();
	}

	private int getAutoLockTime(Context context) {
		try {
			// The setting is in milliseconds; dividing by 1000 gives seconds, so 30000 becomes 30.
			return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT) / 1000;
		} catch (SettingNotFoundException e) {
			e.printStackTrace();
		}
		// Falls back to 60 seconds when the setting is absent.
		return 60;
	}

	private void setAutoLockTime(Context context, int timer) {
		Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, timer * 1000);		
	}

	private boolean hasFlashLight() {
		// The listed models are treated as having no usable flash, whatever features they report.
		if (Build.MODEL.contains("SCH-I739") || Build.MODEL.contains("vivo Y1") || Build.MODEL.contains("W700"))
			return false;

		if (Build.MODEL.contains("GT-S5830") || Build.MODEL.contains("Galaxy Nexus"))
			return false;

		// A declared FEATURE_CAMERA_FLASH is enough. The camera probe below only runs when it is
		// absent.
		FeatureInfo[] features = this.getPackageManager().getSystemAvailableFeatures();
		for (FeatureInfo info : features) {
			if (PackageManager.FEATURE_CAMERA_FLASH.equals(info.name)) // 判断设备是否支持闪光灯
				return true;
		}
		try {
			// The probe opens the camera, reads its flash modes and releases it. The field keeps
			// the released camera, and onCreate then opens a new one.
			m_Camera = Camera.open();
			if (m_Camera != null) {
				Parameters parameters = m_Camera.getParameters();
				List<String> flashlightMode = parameters.getSupportedFlashModes();
				m_Camera.release();
				// A null list means the camera reports no flash modes.
				if (flashlightMode == null)
					return false;
				for (String str : flashlightMode) {
					if (str.equals(Parameters.FLASH_MODE_TORCH)) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			Toast toast = Toast.makeText(getApplication(), "不支持相机功能", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			e.printStackTrace();
			// Opening failed, so the screen is closed. onCreate still runs to its end for this
			// call.
			finish();
		}
		return false;
	}
	
	private BroadcastReceiver mFlashLightStateReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				if (FLASHLIGHT_CLOSE_STATE.equals(intent.getAction())) {
					finish();
				}
			}
		}
	};
	
	public static void closeFlashLight(final Context context){
		try {
			Intent intent = new Intent(FLASHLIGHT_CLOSE_STATE);
			context.sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
