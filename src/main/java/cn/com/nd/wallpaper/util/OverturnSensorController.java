package cn.com.nd.wallpaper.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.baidu.screenlock.core.lock.settings.SettingsConfig;

/**
 * Process-wide singleton that watches the accelerometer for the device being turned over while the
 * overturn-lock setting is on.
 */
public class OverturnSensorController {
	private static OverturnSensorController instance;
	private Context context;
	private SensorManager sensorManager;
	private Sensor accelerometer;
	private boolean registered = false;
	private String logTag = "SensorControl";

	private final SensorEventListener listener = new SensorEventListener() {
		class SensorSample {

			public float axisX;
			public float axisY;
			public float axisZ;
			private final float threshold;

			SensorSample() {
				this.threshold = 8.0F;
			}

			public void setValues(SensorEvent event) {
				axisX = event.values[SensorManager.DATA_X];
				axisY = event.values[SensorManager.DATA_Y];
				axisZ = event.values[SensorManager.DATA_Z];
			}

			public boolean isFlip(SensorSample curSample) {

				// A flip requires the Z reading to change sign between samples and to swing by
				// more than the threshold.
				if ((curSample.axisZ * this.axisZ) >= 0) {
					return false;
				}

				if (Math.abs(curSample.axisZ - axisZ) > this.threshold) {
					return true;
				}
				return false;
			}
		}

		long lastTimestamp = 0;
		// Event timestamps are in nanoseconds, so this is two seconds. A longer gap resets the
		// detector.
		private float timeOut = 2E9F;
		int state = 0;
		SensorSample lastSample = new SensorSample();

		@Override
		public void onSensorChanged(SensorEvent event) {
			Log.e(logTag, "onSensorChanged value = ");
			// 判断是否启用翻转锁屏功能，未启用时不作反应
			if (!isOverturnLockEnabled(context)) {
				return;
			}
			// 判断是否正在通话，通话时不作反应
			TelephonyManager tm = (TelephonyManager) OverturnSensorController.this.context
					.getSystemService(Context.TELEPHONY_SERVICE);
			int callState = tm.getCallState();
			if (callState != TelephonyManager.CALL_STATE_IDLE) {
				return;
			}

			if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				SensorSample curSample = new SensorSample();
				curSample.setValues(event);
				if ((lastTimestamp != 0)
						&& ((event.timestamp - lastTimestamp) > timeOut)) {
					// The sample that arrives after a timeout is discarded. The following event
					// becomes the new baseline.
					lastTimestamp = 0;
					state = 0;
					return;
				}
				if (lastTimestamp == 0) {
					lastTimestamp = event.timestamp;
					lastSample = curSample;

					return;
				}

				if (!lastSample.isFlip(curSample)) {
					return;
				}

				// 第一次翻转记录状态，再次翻转则复位
				if (state == 0) {
					state = 1;
					// The baseline moves to the flipped sample, so a second flip is measured from
					// the new orientation.
					lastSample = curSample;
				} else {
					lastTimestamp = 0;
					state = 0;
				}

			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}
	};

	public static OverturnSensorController getInstance(Context context) {
		if (instance == null) {
			instance = new OverturnSensorController(context.getApplicationContext());
		}
		// Only the application context is kept, so an Activity passed in is not retained.
		instance.context = context.getApplicationContext();
		return instance;
	}

	private OverturnSensorController(Context context) {
		this.context = context.getApplicationContext();
		this.sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		this.accelerometer = sensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	}

	public void start() {
		// Does nothing while the setting is off. The registered flag prevents registering the
		// listener twice.
		if (!isOverturnLockEnabled(context)) {
			return;
		} else if (!registered) {
			sensorManager.registerListener(listener,
					accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
			registered = true;
		}
	}

	public void stop() {
		if (registered) {
			sensorManager
					.unregisterListener(listener, accelerometer);
			registered = false;
		}
	}

	private static boolean isOverturnLockEnabled(Context context) {
		SettingsConfig settings = SettingsConfig.getInstance(context);
		return settings.getOverturnLock();
	}
}
