/*
 * Samples the light and proximity sensors for one second and checks whether either last reported a
 * value from 0 to 1 inclusive. checkWeakup starts a round when at least one of the two sensors
 * exists; performCheckWeakup drops any earlier round, registers both sensors and posts
 * checkIsMatch to the main looper after 1000 ms. onSensorChanged keeps the latest reading of each
 * sensor while its flag says registered. checkIsMatch calls performLockScreen on a match, then
 * unregisters and resets both readings to -1; getInstance hands out one shared instance.
 */
package com.baidu.passwordlock.notification;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

public class AutoWakeupCheck implements SensorEventListener {
	/**
	 * Marks "no reading"; it lies outside 0..1, so a sensor that never reported cannot match.
	 */
	private static final int VALUE_DISABLE = -1;
	private static AutoWakeupCheck mAutoWakeupCheck;
	private static final String TAG = AutoWakeupCheck.class.getSimpleName();
	/*** 传感器=======================start ======================== */
	private SensorManager mSm;

	private final Sensor mLightSensor;// 灯光
	private final Sensor mDisSensor;// 接近距离

	/*** 传感器=======================end ======================== */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	/** 灯光传感器注册情况 */
	private AtomicBoolean mLightIsRegistered = new AtomicBoolean(false);
	/** 距离传感器注册情况 */
	private AtomicBoolean mDisIsRegistered = new AtomicBoolean(false);

	// 传感器数据
	private float mDistanceValue = VALUE_DISABLE;
	private float mLightValue = VALUE_DISABLE;
	private Context mContext;

	private Runnable mAutoUnregister = new Runnable() {

		@Override
		public void run() {
			checkIsMatch();

		}
	};

	public AutoWakeupCheck(Context context) {
		// The application context is kept rather than the caller's context.
		mContext = context.getApplicationContext();
		mSm = (SensorManager) mContext
				.getSystemService(Context.SENSOR_SERVICE);
		// getDefaultSensor returns null on a device without that sensor, which checkWeakup checks
		// for.
		mLightSensor = mSm.getDefaultSensor(Sensor.TYPE_LIGHT);
		mDisSensor = mSm.getDefaultSensor(Sensor.TYPE_PROXIMITY);
	}

	/**
	 * Created once; the first caller's context is used and contexts passed later are ignored.
	 */
	public static AutoWakeupCheck getInstance(Context context) {
		if (mAutoWakeupCheck == null) {
			synchronized (AutoWakeupCheck.class) {
				if (mAutoWakeupCheck == null) {
					mAutoWakeupCheck = new AutoWakeupCheck(context);
				}
			}
		}
		return mAutoWakeupCheck;
	}

	public void checkWeakup() {
		final boolean disAvaliable = !(mDisSensor == null);
		final boolean lightAvaliable = !(mLightSensor == null);
		if (disAvaliable || lightAvaliable) {
			performCheckWeakup();
		}
	}

	private void performCheckWeakup() {
		// 关闭定时器
		safeUnregister();
		// Cancelling the pending check before re-posting gives a restarted round a fresh full
		// second.
		mHandler.removeCallbacks(mAutoUnregister);
		// 监听传感器并且定义最大监听时间(1秒)
		safeRegister();
		mHandler.postDelayed(mAutoUnregister, 1000);
	}

	private synchronized void safeRegister() {
		try {
			// Flags are set before registering so early events are not dropped by onSensorChanged.
			mLightIsRegistered.set(true);
			mDisIsRegistered.set(true);
			mSm.registerListener(this, mLightSensor,
					SensorManager.SENSOR_DELAY_FASTEST);
			mSm.registerListener(this, mDisSensor,
					SensorManager.SENSOR_DELAY_FASTEST);
			Log.e(TAG, "safeRegister");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private synchronized void safeUnregister() {
		if (mLightIsRegistered.get()) {
			safeUnregister(mLightSensor);
		}
		if (mDisIsRegistered.get()) {
			safeUnregister(mDisSensor);
		}
	}

	private synchronized void safeUnregister(Sensor sensor) {
		try {
			// 灯光
			if (sensor.getType() == Sensor.TYPE_LIGHT) {
				// Clearing the flag makes onSensorChanged ignore any event still delivered for
				// this sensor.
				mLightIsRegistered.set(false);
			} else if (sensor.getType() == Sensor.TYPE_PROXIMITY) {
				mDisIsRegistered.set(false);
			}
			mSm.unregisterListener(this, sensor);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void resetData() {
		mLightValue = VALUE_DISABLE;
		mDistanceValue = VALUE_DISABLE;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		try {
			// For the light sensor this is lux, for proximity a distance in centimetres.
			final float value = event.values[0];
			final Sensor sensor = event.sensor;
			if (sensor != null) {
				if (sensor.getType() == Sensor.TYPE_LIGHT) {
					// 防止数据在灭屏后来查
					if (mLightIsRegistered.get()) {
						mLightValue = value;
					}
				} else if (sensor.getType() == Sensor.TYPE_PROXIMITY) {
					if (mDisIsRegistered.get()) {
						mDistanceValue = value;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void checkIsMatch() {
		// Example: light 0.5 matches; light 30 with distance 5 does not; both still -1 does not.
		if ((mLightValue <= 1 && mLightValue >= 0)
				|| (mDistanceValue <= 1 && mDistanceValue >= 0)) {
			Log.e(TAG, "success");
			performLockScreen();
		}
		safeUnregister();
		resetData();

	}

	private void performLockScreen() {
	}

	// 先判断接近,再判断灯光
	private void checkIsMathchByDis() {
		boolean isMathch = false;
		try {
			// Proximity decides first: a reading from 0 to 1 matches, a reading above 1 returns
			// without looking at light, and the finally block still unregisters. With no proximity
			// reading, light decides.
			if (mDisSensor != null
					&& (mDistanceValue <= 1 && mDistanceValue >= 0)) {
				isMathch = true;
			} else if (mDisSensor != null && mDistanceValue > 1) {
				return;
			}
			if (mLightSensor != null && mLightValue <= 1 && mLightValue >= 0) {
				isMathch = true;
			}
			if (isMathch) {
				performLockScreen();
			}
		} finally {
			safeUnregister();
			resetData();
		}
	}
}
