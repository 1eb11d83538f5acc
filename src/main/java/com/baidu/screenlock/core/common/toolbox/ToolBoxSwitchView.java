/*
 * Builds a panel of toggles for Wi-Fi, mobile data, ringer, vibration and airplane mode, plus
 * brightness controls, and keeps them matched with the device's system settings. Construction
 * inflates the layout, looks up the child views, installs listeners and then reads the live system
 * state into the toggles. Each toggle change goes through onCheckedChanged to an enable method.
 * That method compares the wanted state with the live one and acts only on a difference, showing a
 * toast and submitting an analytics event. On newer SDKs, mobile data and airplane changes are
 * handed to ShortCutApplicationManager, optionally gated by ToolBoxSwitchCallBack, and the toggle
 * is reset to unchecked.
 */
package com.baidu.screenlock.core.common.toolbox;

import static android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
import static android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.com.nd.wallpaper.R;

import com.baidu.screenlock.analytics.HiAnalytics;
import com.baidu.screenlock.core.common.util.FrameworkProxy;
import com.baidu.screenlock.core.lock.lockcore.manager.ShortCutApplicationManager;
import com.baidu.screenlock.core.lock.lockcore.manager.ShortCutApplicationManager.ShortCutType;
import com.baidu.screenlock.core.lock.switchproxy.FuelManagerToggleUtil;
import com.baidu.screenlock.core.lock.widget.ToolBoxView;
import com.nd.hilauncherdev.kitset.util.LockMessageUtils;
import com.nd.hilauncherdev.kitset.util.LockTelephoneTool;
import com.nd.hilauncherdev.kitset.util.LockThreadUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ToolBoxSwitchView extends LinearLayout implements OnClickListener,
		OnCheckedChangeListener {
	/**
	 * Each toggle reports to this view, and onCheckedChanged tells them apart by comparing the
	 * sender against these fields by reference.
	 */
	ToggleButton mSwitchView_WIFI, mSwitchView_NetWork, mSwitchView_Ring,
			mSwitchView_Vibrate, mSwitchView_AirPlane;
	TextView mSwitchView_WIFI_Text, mSwitchView_NetWork_Text,
			mSwitchView_Ring_Text, mSwitchView_Vibrate_Text,
			mSwitchView_AirPlane_Text;
	private int mFromPosition = 0;
	/**
	 * Floor for any brightness this view writes; setBrightness raises lower levels to it, and
	 * changeBrightness wraps to it past the top step.
	 */
	private final int MIN_BRIGHTNESS = 10;
	SeekBar mBrightnessSeekBar;
	ToggleButton mSwitchView_Brightness_Auto;
	ImageView mSwitchView_Brightness_Btn;
	/**
	 * Optional; when null, the mobile data and airplane handoffs launch the shortcut application
	 * unconditionally.
	 */
	ToolBoxSwitchCallBack mToolBoxCallBack;


	/**
	 * Inflation and state sync run here, so the view is fully wired as soon as it is constructed,
	 * for example from XML.
	 */
	public ToolBoxSwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();


	}

	public ToolBoxSwitchView(Context context) {
		this(context, null);
	}

	/**
	 * The order matters: initView must find the child views before initSet attaches listeners, and
	 * the seek bar's initial progress is set before its listener exists, so startup does not write
	 * brightness.
	 */
	private void init() {
		initData();
		initView();
		initSet();
	}

	private void initData() {
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.lock_l_layout_toolbox_switch, this, true);
		initSwitchView();
		initBrightnessView();
	}

	/**
	 * Listeners are already attached when initSet calls this, so any setChecked that changes a
	 * toggle runs its enable method; each of those re-reads the system state and does nothing when
	 * it already matches. It can be called again to refresh the panel.
	 */
	public void initSetData() {
		
		/*网络*/
		WifiManager wifiService = (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);
		boolean isWifiEnabled = wifiService.isWifiEnabled();
		mSwitchView_WIFI.setChecked(isWifiEnabled);
		boolean open = false;
		// Without a SIM the data toggle is shown off whatever the data setting says.
		if(FuelManagerToggleUtil.isSimExisted(getContext())){
			open = statusMobileNetwork(getContext());
		}
		mSwitchView_NetWork.setChecked(open);

		/*铃声*/
		AudioManager audioService = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
		int ringerMode = audioService.getRingerMode();
		boolean isRingModeNormal = ringerMode == AudioManager.RINGER_MODE_NORMAL;
		mSwitchView_Ring.setChecked(isRingModeNormal);
		int vibrateSetting = audioService.getVibrateSetting(0);
		// Vibrate shows on if the ringer is in vibrate mode or the vibrate setting reports on, the
		// same either-or test enableVibrate uses.
		boolean isRingModeVibrate = ringerMode == AudioManager.RINGER_MODE_VIBRATE || vibrateSetting == AudioManager.VIBRATE_SETTING_ON;
		mSwitchView_Vibrate.setChecked(isRingModeVibrate);

		/*飞行模式*/
		boolean isInAirPlane = false;
		int SDKInt = Build.VERSION.SDK_INT;
		Intent intent = new Intent();
		// Airplane state is read only up to SDK 16; above that the toggle always starts unchecked.
		if (SDKInt <= 16) {
			ContentResolver cr = getContext().getContentResolver();
			isInAirPlane = statusAirplane(getContext());
		}
		mSwitchView_AirPlane.setChecked(isInAirPlane);
		// Also refreshes the auto-brightness toggle and the brightness icon from the current mode
		// and level.
		initBrightnessDisplay();

	}

	private void initSet() {
		mSwitchView_WIFI.setOnCheckedChangeListener(this);
		mSwitchView_NetWork.setOnCheckedChangeListener(this);
		mSwitchView_Ring.setOnCheckedChangeListener(this);
		mSwitchView_Vibrate.setOnCheckedChangeListener(this);
		mSwitchView_AirPlane.setOnCheckedChangeListener(this);
		mSwitchView_Brightness_Btn.setOnClickListener(this);
		mSwitchView_Brightness_Auto.setOnCheckedChangeListener(this);
		mBrightnessSeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);
		setClickable(true);
		initSetData();
	}

	/**
	 * Both a finished drag and every progress change write the level through setBrightness, so
	 * brightness follows the thumb live.
	 */
	private OnSeekBarChangeListener mSeekBarChangeListener = new OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			setBrightness(seekBar.getProgress());
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {


		}

		// Fires for programmatic changes too, such as changeBrightness calling setProgress, so
		// those also reach setBrightness.
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			seekBar.setProgress(progress);
			setBrightness(seekBar.getProgress());

		}
	};

	private void initSwitchView() {
		mSwitchView_WIFI = (ToggleButton) findViewById(R.id.switch_wifi);
		mSwitchView_NetWork = (ToggleButton) findViewById(R.id.switch_network);
		mSwitchView_Ring = (ToggleButton) findViewById(R.id.switch_ring);
		mSwitchView_Vibrate = (ToggleButton) findViewById(R.id.switch_vibrate);
		mSwitchView_AirPlane = (ToggleButton) findViewById(R.id.switch_airplane);

		mSwitchView_WIFI_Text = (TextView) findViewById(R.id.switch_wifi_text);
		mSwitchView_NetWork_Text = (TextView) findViewById(R.id.switch_network_text);
		mSwitchView_Ring_Text = (TextView) findViewById(R.id.switch_ring_text);
		mSwitchView_Vibrate_Text = (TextView) findViewById(R.id.switch_vibrate_text);
		mSwitchView_AirPlane_Text = (TextView) findViewById(R.id.switch_airplane_text);
	}

	private void initBrightnessView() {
		mSwitchView_Brightness_Btn = (ImageView) findViewById(R.id.switch_brightness_btn);
		mSwitchView_Brightness_Auto = (ToggleButton) findViewById(R.id.switch_brightness_auto);
		mBrightnessSeekBar = (SeekBar) findViewById(R.id.switch_brightness_seekbar);
		
		// The seek bar uses the same 0–255 range as Settings.System.SCREEN_BRIGHTNESS, so progress
		// is written unscaled.
		mBrightnessSeekBar.setMax(255);
		// Used when the brightness setting does not exist, in which case the exception is printed
		// and the bar starts at 10.
		int level = 10;
		try {
			level = android.provider.Settings.System.getInt(getContext()
					.getApplicationContext().getContentResolver(),
					android.provider.Settings.System.SCREEN_BRIGHTNESS);
		} catch (SettingNotFoundException e) {
			e.printStackTrace();
		}
		mBrightnessSeekBar.setProgress(level);

	}

	public void setFrom(int from) {
		mFromPosition = from;
	}

	public void setToolBoxCallBack(ToolBoxSwitchCallBack toolBoxCallBack) {
		this.mToolBoxCallBack = toolBoxCallBack;
	}

	/**
	 * Reports whether mobile data is on: from SDK 9 up it asks FrameworkProxy, and below that it
	 * checks that the mobile NetworkInfo is CONNECTED. It returns false when both paths fail.
	 */
	public boolean statusMobileNetwork(Context context) {
		Boolean statusMobileNetwork = false;
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		try {
			if (Build.VERSION.SDK_INT >= 9) {
				statusMobileNetwork = FrameworkProxy.getMobileDataEnabled(context, null);
			} else {
				NetworkInfo networkInfo = connManager
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (networkInfo != null) {
					State g = networkInfo.getState();
					statusMobileNetwork = (g == State.CONNECTED);
					networkInfo = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception from the first attempt falls back to FrameworkProxy, whatever the SDK
			// level.
			try {
				statusMobileNetwork = FrameworkProxy.getMobileDataEnabled(context, null);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return statusMobileNetwork;
	}

	/**
	 * Acts only when the current Wi-Fi state differs from the request, so a setChecked that
	 * restates the live state shows no toast.
	 */
	private void enableWifi(Context context, boolean open) {
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		if (wifi.isWifiEnabled() != open) {
			if (open) {
				LockMessageUtils.showOnlyToast(context,
						R.string.lock_s_open_wifi);
				HiAnalytics.instance(getContext()).submitEvent(getContext(),
						5000207, "WIFI/Open");
			} else {
				LockMessageUtils.showOnlyToast(context,
						R.string.lock_s_close_wifi);
				HiAnalytics.instance(getContext()).submitEvent(getContext(),
						5000207, "WIFI/Close");
			}
			wifi.setWifiEnabled(open);
		}
	}

	/**
	 * @category 切换网络
	 * @param context
	 * @param open
	 *            true:打开, false:关闭
	 * @return 网络存在返回true
	 */
	private boolean enableNetWork(final Context context, final boolean open) {
		// The result is true when the request was accepted or already matched. It is false when
		// enabling without a SIM or when the change was handed to the shortcut application, and
		// onCheckedChanged then unchecks the toggle.
		boolean result = false;
		// Refuses before reading the data state, so a toggle pressed with no SIM never touches
		// connectivity.
		if (open && !FuelManagerToggleUtil.isSimExisted(context)) {
			LockMessageUtils.showOnlyToast(context,
					R.string.lock_s_sim_no_exist);
			HiAnalytics.instance(getContext()).submitEvent(getContext(),
					5000207, "SIM卡不存在");
		} else {

			// 当前状态与预想值相等，立刻退出
			if (statusMobileNetwork(context) != open) {

				// 如果试图切换为开网络,则判断是否存在卡,不存在则显示提示
				if (open && !FuelManagerToggleUtil.isSimExisted(context)) {
					LockMessageUtils.showOnlyToast(context,
							R.string.lock_s_sim_no_exist);
					return result;
				} else {
					if (Build.VERSION.SDK_INT >= 9) {
						// From SDK 20 the data state is not set here; the shortcut application is
						// started instead, after the callback, if present, approves it with
						// damping and must both false.
						if(Build.VERSION.SDK_INT >= 20) {
							final ShortCutType type = ShortCutType.NETWORK;
							if (this.mToolBoxCallBack != null) {
								boolean isOpenShortApplication = mToolBoxCallBack
										.onOpenShortApplication(false, false, type);
								if(isOpenShortApplication){
									ShortCutApplicationManager.startShortCutApplication(
											getContext(), type, null);
								}
							} else {
								ShortCutApplicationManager.startShortCutApplication(
										getContext(), type, null);
							}
							return result;
						}
						// From SDK 9 up to 19 the reflective call runs on a worker thread via
						// LockThreadUtil, so the toast below appears before the change completes.
						LockThreadUtil.executeMore(new Runnable() {
							public void run() {
								setMobileNetworkState(context, open);
							}
						});

					} else {
						// Below SDK 9 the change is made synchronously on the calling thread.
						setMobileNetworkStateInFroyo(context, open);
					}
					if (open) {
						LockMessageUtils.showOnlyToast(context,
								R.string.lock_s_open_mobile_network);
						HiAnalytics.instance(getContext()).submitEvent(
								getContext(), 5000207, "网络/Open");
					} else {
						LockMessageUtils.showOnlyToast(context,
								R.string.lock_s_close_mobile_network);
						HiAnalytics.instance(getContext()).submitEvent(
								getContext(), 5000207, "网络/Close");
					}
				}
			}
			// Also reached when the state already matched, so a no-op request still counts as
			// success.
			result = true;
		}
		return result;

	}

	/**
	 * Reaches the ConnectivityManager's internal mService object by reflection and calls its
	 * setMobileDataEnabled(boolean). Any failure along the way falls back to FrameworkProxy
	 * through setMobileNetworkStatereflect.
	 */
	public void setMobileNetworkState(Context context, boolean enabled) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			// The field is looked up on the runtime class of the manager, so it must be declared
			// on that exact class, not inherited.
			Field connectivityManagerField = Class.forName(
					cm.getClass().getName()).getDeclaredField("mService");

			connectivityManagerField.setAccessible(true);
			Object connectivityManager = connectivityManagerField.get(cm);
			Class<?> connectivityManagerClass = Class
					.forName(connectivityManager.getClass().getName());
			Log.e(ToolBoxView.class.getSimpleName(), "setMobileNetworkState before");
			Method setDataEnableMethod = connectivityManagerClass.getDeclaredMethod(
					"setMobileDataEnabled", Boolean.TYPE);
			setDataEnableMethod.setAccessible(true);
			setDataEnableMethod.invoke(connectivityManager, enabled);
			Log.e(ToolBoxView.class.getSimpleName(), "setMobileNetworkState after");
		} catch (Exception e) {
			e.printStackTrace();
			try {
				setMobileNetworkStatereflect(context, enabled);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * 反射修改移动网络
	 * 
	 * @throws SecurityException
	 * @throws IllegalArgumentException
	 * 
	 */
	private static void setMobileNetworkStatereflect(Context context,
			boolean state) throws SecurityException, IllegalArgumentException {
		// Any Throwable from FrameworkProxy is printed and swallowed here.
		try {
			FrameworkProxy.setMobileDataEnabled(context, state);
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	/**
	 * Gets the telephony stub through TelephonyManager's getITelephony method by reflection and
	 * calls enableDataConnectivity or disableDataConnectivity on it by name. Failures are only
	 * printed.
	 */
	public void setMobileNetworkStateInFroyo(Context context,
			boolean isOpenNetwork) {
		TelephonyManager telephonyService = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		Method getITelephonyMethod = null;
		try {
			getITelephonyMethod = telephonyService.getClass()
					.getDeclaredMethod("getITelephony");
			getITelephonyMethod.setAccessible(true);
			Object ITelephonyStub = getITelephonyMethod
					.invoke(telephonyService);
			if (isOpenNetwork)
				ITelephonyStub.getClass()
						.getMethod("enableDataConnectivity")
						.invoke(ITelephonyStub);
			else
				ITelephonyStub.getClass()
						.getMethod("disableDataConnectivity")
						.invoke(ITelephonyStub);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Ring counts as on only in RINGER_MODE_NORMAL; turning it off always picks SILENT. For
	 * example, from VIBRATE, a request to turn ring off finds ring already off and changes
	 * nothing, while a request to turn it on switches to NORMAL. Returns whether the mode was
	 * written.
	 */
	private boolean enableRing(Context context, boolean open) {
		boolean mIsRingerModeChanged = false;
		AudioManager audioService = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);

		boolean mIsRingEnable = audioService.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
		if (mIsRingEnable != open) {
			if (open) {
				LockMessageUtils.showOnlyToast(context,
						R.string.lock_s_volime_diabolo);
				HiAnalytics.instance(getContext()).submitEvent(getContext(),
						5000207, "响铃");
			} else {
				LockMessageUtils.showOnlyToast(context,
						R.string.lock_s_volime_mute);
				HiAnalytics.instance(getContext()).submitEvent(getContext(),
						5000207, "静音");
			}
			audioService.setRingerMode(open ? AudioManager.RINGER_MODE_NORMAL
					: AudioManager.RINGER_MODE_SILENT);
			mIsRingerModeChanged = true;
		}
		return mIsRingerModeChanged;
	}

	/**
	 * Vibration counts as on if the ringer mode is VIBRATE or the ringer vibrate setting is ON.
	 * Returns whether anything was written.
	 */
	private boolean enableVibrate(Context context, boolean open) {
		boolean mIsRingerModeChanged = true;
		AudioManager audioService = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		int currentRingerMode = audioService.getRingerMode();
		boolean mIsRingModeVibrate = currentRingerMode == AudioManager.RINGER_MODE_VIBRATE;
		int currentvibrateSetting = audioService
				.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
		boolean mIsRingVibrate = currentvibrateSetting == AudioManager.VIBRATE_SETTING_ON;
		if ((mIsRingModeVibrate || mIsRingVibrate) != open) {
			if (open) {
				LockMessageUtils.showOnlyToast(context,
						R.string.lock_s_volime_shake);
				HiAnalytics.instance(getContext()).submitEvent(getContext(),
						5000207, "震动/Open");
			} else {
				LockMessageUtils.showOnlyToast(context,
						R.string.lock_s_close_shake);
				HiAnalytics.instance(getContext()).submitEvent(getContext(),
						5000207, "震动/Close");
			}

			// The ringer mode is rewritten only when it is VIBRATE or SILENT, so a ringing phone
			// keeps ringing. For example, from NORMAL with vibrate off, enabling leaves NORMAL and
			// turns the vibrate settings on, while from SILENT it switches to VIBRATE.
			if (currentRingerMode == AudioManager.RINGER_MODE_VIBRATE
					|| currentRingerMode == AudioManager.RINGER_MODE_SILENT) {
				audioService.setRingerMode(open ? AudioManager.RINGER_MODE_VIBRATE
						: AudioManager.RINGER_MODE_SILENT);
			}
			// Both the ringer and notification vibrate settings are set to the same value.
			audioService.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
					open ? AudioManager.VIBRATE_SETTING_ON
					: AudioManager.VIBRATE_SETTING_OFF);
			audioService.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION,
					open ? AudioManager.VIBRATE_SETTING_ON
					: AudioManager.VIBRATE_SETTING_OFF);
		} else {
			mIsRingerModeChanged = false;
		}
		return mIsRingerModeChanged;
	}

	/**
	 * Returns false when the change was passed to another screen rather than made here, so
	 * onCheckedChanged can uncheck the toggle. It returns true otherwise, including when the state
	 * already matched.
	 */
	private boolean enableAirPlane(Context context, boolean enabling) {
		boolean mIsAirPlaneModeChanged = true;
		// 如果当前状态与将要设置的状态一致，则不进行任何操作
		if (statusAirplane(context) != enabling) {
			HiAnalytics.instance(getContext()).submitEvent(getContext(),
					5000207, "飞行模式");
			int SDKInt = Build.VERSION.SDK_INT;
			Intent intent = new Intent();
			// On devices where this LockTelephoneTool check passes, only the general system
			// settings screen is opened.
			if (LockTelephoneTool.isOppo_42()) {
				context.startActivity(intent
						.setAction(android.provider.Settings.ACTION_SETTINGS));
				mIsAirPlaneModeChanged = false;
			} else if (SDKInt > 16) {
				// Above SDK 16 the shortcut application is used, after the callback, if present,
				// approves it with damping and must both true.
				final ShortCutType type = ShortCutType.AIRPLANE;
				if (this.mToolBoxCallBack != null) {
					boolean isOpenShortApplication = mToolBoxCallBack
							.onOpenShortApplication(true, true, type);
					if(isOpenShortApplication){
						ShortCutApplicationManager.startShortCutApplication(
								getContext(), type, null);
					}
				} else {
					ShortCutApplicationManager.startShortCutApplication(
							getContext(), type, null);
				}
				mIsAirPlaneModeChanged = false;
			} else {
				if (enabling) {
					LockMessageUtils.showOnlyToast(context,
							R.string.lock_s_open_airplane_mode);
				} else {
					LockMessageUtils.showOnlyToast(context,
							R.string.lock_s_close_airplane_mode);
				}

				// 插入系统数据库，将状态记录
				android.provider.Settings.System.putInt(context
						.getContentResolver(), android.provider.Settings.System.AIRPLANE_MODE_ON,
						enabling ? 1 : 0);

				// After the setting is written, ACTION_AIRPLANE_MODE_CHANGED is broadcast with the
				// new value in the "state" extra, so listeners learn of the change.
				intent.setAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
				intent.putExtra("state", enabling);
				context.sendBroadcast(intent);
			}
		}

		return mIsAirPlaneModeChanged;
	}

	public boolean statusAirplane(Context context) {
		ContentResolver cr = context.getContentResolver();
		int SDKInt = Build.VERSION.SDK_INT;
		if (SDKInt > 16) {
		}
		// A missing setting reads as 0, so airplane mode is reported off.
		boolean isAirplane = android.provider.Settings.System
				.getInt(cr, android.provider.Settings.System.AIRPLANE_MODE_ON, 0) != 0;
		return isAirplane;
	}

	/**
	 * A missing mode setting reads as automatic. The mode is written only when it differs from the
	 * request, and turning auto off refreshes the brightness icon.
	 */
	private void enableAutoBrightness(Context context, boolean enabling) {
		ContentResolver contentResolver = context.getContentResolver();
		int screenMode = Settings.System.getInt(contentResolver,
				Settings.System.SCREEN_BRIGHTNESS_MODE,
				SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		// MANUAL is 0 and AUTOMATIC is 1, so the bit test is true only for automatic.
		boolean isChecked = ((screenMode & SCREEN_BRIGHTNESS_MODE_AUTOMATIC) > 0);
		if (isChecked != enabling) {
			Settings.System.putInt(contentResolver,
					Settings.System.SCREEN_BRIGHTNESS_MODE,
					enabling ? SCREEN_BRIGHTNESS_MODE_AUTOMATIC
							: SCREEN_BRIGHTNESS_MODE_MANUAL);
			if(!enabling){
				this.initBrightnessDisplay();
			}
			if (enabling) {
				HiAnalytics.instance(getContext()).submitEvent(getContext(),
						5000207, "打开亮度自动");
			}
		}
	}

	/**
	 * Any slider movement forces manual mode, then writes the clamped level to the system and to
	 * FuelManagerToggleUtil's shared preferences. For example, level 4 stores 10 in both, and
	 * level 120 stores 120.
	 */
	private void setBrightness(int level) {

		ContentResolver contentResolver = getContext()
				.getApplicationContext().getContentResolver();
		int screenMode = Settings.System.getInt(contentResolver,
				Settings.System.SCREEN_BRIGHTNESS_MODE,
				SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		if (SCREEN_BRIGHTNESS_MODE_AUTOMATIC == screenMode) {
			Settings.System.putInt(contentResolver,
					Settings.System.SCREEN_BRIGHTNESS_MODE,
					SCREEN_BRIGHTNESS_MODE_MANUAL);

			// Manual mode is written before unchecking, so the resulting
			// enableAutoBrightness(false) call finds nothing left to change.
			mSwitchView_Brightness_Auto.setChecked(false);
		}

		Settings.System.putInt(contentResolver,
				Settings.System.SCREEN_BRIGHTNESS, level > MIN_BRIGHTNESS ? level : MIN_BRIGHTNESS);
		
		FuelManagerToggleUtil.getSharedPreferences(getContext())
			.edit()
			.putInt("brightness", level >= MIN_BRIGHTNESS ? level : MIN_BRIGHTNESS)
			.commit();
		this.initBrightnessDisplay();
	}

	/**
	 * In automatic mode it only checks the auto toggle; that toggle's listener then finds the mode
	 * already automatic. In manual mode it picks one of five icons from the level in steps of 51.
	 * Other mode values change nothing.
	 */
	private void initBrightnessDisplay() {
		ContentResolver contentResolver = getContext()
				.getApplicationContext().getContentResolver();
		int screenMode = Settings.System.getInt(contentResolver,
				Settings.System.SCREEN_BRIGHTNESS_MODE,
				SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		if (SCREEN_BRIGHTNESS_MODE_AUTOMATIC == screenMode) {
			mSwitchView_Brightness_Auto.setChecked(true);

		} else if (SCREEN_BRIGHTNESS_MODE_MANUAL == screenMode) {
			int brightnessValue = Settings.System.getInt(contentResolver,
					Settings.System.SCREEN_BRIGHTNESS, 10);

			float brightValue = (float) brightnessValue;
			// For example, 60 falls in 51–101 and shows the small icon; 204 and above show the
			// largest.
			if (0 <= brightValue && brightValue < 51) {
				this.mSwitchView_Brightness_Btn
						.setImageResource(R.drawable.lock_m_switch_brightness_smallest);
			} else if (51 <= brightValue && brightValue < 102) {
				this.mSwitchView_Brightness_Btn
						.setImageResource(R.drawable.lock_m_switch_brightness_small);
			} else if (102 <= brightValue && brightValue < 153) {
				this.mSwitchView_Brightness_Btn
						.setImageResource(R.drawable.lock_m_switch_brightness_middle);
			} else if (153 <= brightValue && brightValue < 204) {
				this.mSwitchView_Brightness_Btn
						.setImageResource(R.drawable.lock_m_switch_brightness_large);
			} else {
				this.mSwitchView_Brightness_Btn
						.setImageResource(R.drawable.lock_m_switch_brightness_largest);
			}

		}

	}

	/**
	 * Each button press moves brightness one step up and wraps to the minimum after the top step,
	 * leaving auto mode first if it is on.
	 */
	private void changeBrightness() {

		ContentResolver contentResolver = getContext()
				.getApplicationContext().getContentResolver();
		int screenMode = Settings.System.getInt(contentResolver,
				Settings.System.SCREEN_BRIGHTNESS_MODE,
				SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		if (SCREEN_BRIGHTNESS_MODE_AUTOMATIC == screenMode) {
			Settings.System.putInt(contentResolver,
					Settings.System.SCREEN_BRIGHTNESS_MODE,
					SCREEN_BRIGHTNESS_MODE_MANUAL);

			mSwitchView_Brightness_Auto.setChecked(false);
		}

		int screenBrightness = Settings.System.getInt(contentResolver,
				Settings.System.SCREEN_BRIGHTNESS,10);
		// Integer division picks the current band of 51, and the next band maps to a quarter of
		// 255. For example, 60 gives (1+1)·0.25·255 = 127, and 10 gives 63. At 204 or more it
		// exceeds 255 and becomes MIN_BRIGHTNESS.
		int value = (int) ((screenBrightness / 51 + 1) * 0.25 * 255F);
		value = (value == 0 || value > 255) ? MIN_BRIGHTNESS : value;
		// When the value differs, the seek bar listener's onProgressChanged performs the actual
		// write through setBrightness.
		mBrightnessSeekBar.setProgress(value);

	}

	@Override
	public void onClick(View v) {
		// Only the brightness button is registered for clicks.
		if (v == this.mSwitchView_Brightness_Btn) {
			this.changeBrightness();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (mSwitchView_WIFI == buttonView) {
			this.enableWifi(getContext(), isChecked);
		} else if (mSwitchView_NetWork == buttonView) {
			boolean onlyClosed = this.enableNetWork(getContext(), isChecked);
			// A false result while turning on means the change was refused or handed off, so the
			// toggle goes back to unchecked. That re-entry with false finds data already off and
			// does nothing.
			if (!onlyClosed && isChecked) {
				mSwitchView_NetWork.setChecked(false);
			}
		} else if (mSwitchView_Ring == buttonView) {
			this.enableRing(getContext(), isChecked);
		} else if (mSwitchView_Vibrate == buttonView) {
			this.enableVibrate(getContext(), isChecked);
		} else if (mSwitchView_AirPlane == buttonView) {
			try {
				boolean onlyClosed = this.enableAirPlane(getContext(),
						isChecked);

				// Same reset as for mobile data, for the settings-screen and shortcut paths of
				// enableAirPlane.
				if (!onlyClosed && isChecked) {
					mSwitchView_AirPlane.setChecked(false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (mSwitchView_Brightness_Auto == buttonView) {
			this.enableAutoBrightness(getContext(), isChecked);
		}

	}

	/**
	 * Asked before a shortcut application is launched for mobile data or airplane mode; returning
	 * false cancels the launch.
	 */
	public interface ToolBoxSwitchCallBack {
		public boolean onOpenShortApplication(boolean damping, boolean must, ShortCutType type);
	}

}
