/*
 * Builds a lock-screen row of six quick-setting icons (airplane mode, Wi-Fi, mobile data,
 * flashlight, brightness, ringer) and keeps their images in step with device state. Each icon is
 * bound to a command number from 1 to 6. That number goes to the SwitchProxy singleton, which
 * reads state through switchStatus and toggles through functionalSwitch. A click first shows a
 * toast and the image for the expected new state, then triggers the switch. A broadcast receiver,
 * registered only while the view is attached, redraws the airplane, Wi-Fi and mobile-data icons
 * when the system reports changes.
 */
package com.baidu.screenlock.core.lock.switchproxy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.nd.wallpaper.R;

import com.baidu.screenlock.analytics.HiAnalytics;
import com.nd.hilauncherdev.kitset.util.LockMessageUtils;
import com.nd.hilauncherdev.kitset.util.LockTelephoneTool;

public class SwitchLinearLayout extends LinearLayout {

	/**
	 * Kept from the constructor and used for receiver registration, toasts and proxy calls;
	 * unregistering goes through this same context that registered the receiver.
	 */
	private Context context	;
	/**
	 * Source of both state reads and toggles; the numbers passed to it are 1 airplane, 2 Wi-Fi, 3
	 * mobile data, 4 flashlight, 5 brightness, 6 ringer.
	 */
	private SwitchProxyInterface switchProxyInterface;

	/** 飞行模式 */
	private ImageView airplaneMode;
	/** WIFI　连接　*/
	private ImageView wifi;
	/** 手机网络　*/
	private ImageView mobileNetwork;
	/** 闪光灯　*/
	private ImageView flashLight;
	/** 亮度 */
	private ImageView luminance;
	/** 响铃模式 */
	private ImageView volume;

	/**
	 * Inflated layout holding the six icons, added as this layout's only child and filling its
	 * whole area.
	 */
	private View mRoot;

	/**
	 * Created once in the constructor and reused, so each attach registers the same receiver and
	 * filter again.
	 */
	private DoneReceiver doneReceiver;
	private  IntentFilter intentFilter;


	public SwitchLinearLayout(Context context) {
		super(context);
		this.context = context;
		switchProxyInterface = SwitchProxy.getInstance();
		initView();
		// The receiver and filter are only built here; registration waits for onAttachedToWindow,
		// so a view that never reaches a window holds no receiver.
		doneReceiver = new DoneReceiver();
		intentFilter =new IntentFilter();
		intentFilter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
	}


	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		try {
			// Registration failures are printed and swallowed, and the icons then change only on
			// clicks.
			context.registerReceiver(doneReceiver,intentFilter);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		try {
			// Unregistering a receiver that was never registered, for example when registration
			// above failed, throws IllegalArgumentException, which this catch absorbs.
			context.unregisterReceiver(doneReceiver);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Redraws icons from live state for the two actions in intentFilter; any exception is printed
	 * so a failed read cannot break the receiver.
	 */
	private class DoneReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			try{
				if(Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(intent.getAction())){
					// Status is 1 when on and -1 when off; any value other than -1 shows the 'on'
					// image, the same rule refreshStatus(1) uses.
					int status = switchProxyInterface.switchStatus(context, 1);
					if(status == -1){
						airplaneMode.setImageResource(R.drawable.lock_m_icon_airplane_0);
					}else{
						airplaneMode.setImageResource(R.drawable.lock_m_icon_airplane_1);
					}
				}

				if(ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())){
					// Wi-Fi state here comes from LockTelephoneTool rather than the proxy, so this
					// image can differ from what refreshStatus(2) would draw.
					if (LockTelephoneTool.isWifiOpenEnable(context)){
						wifi.setImageResource(R.drawable.lock_m_icon_wifi_1);
					}else{
						wifi.setImageResource(R.drawable.lock_m_icon_wifi_0);
					}
					// This icon follows the value SwitchManager reports for mobile data, as
					// refreshStatus(3) does.
					refreshStatus(3);
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}

	}


	private void initView(){
		// Inflated with a null root, so the layout's own root params are not applied; the
		// FILL_PARENT params passed to addView below decide its size.
		mRoot = inflate(context, R.layout.lock_l_switch_layout, null);
		airplaneMode = (ImageView) mRoot.findViewById(R.id.imv_sys_airplane_mode);
		wifi = (ImageView) mRoot.findViewById(R.id.imv_sys_wifi);
		mobileNetwork = (ImageView) mRoot.findViewById(R.id.imv_sys_mobile_network);
		flashLight = (ImageView) mRoot.findViewById(R.id.imv_sys_flash_light);
		luminance = (ImageView) mRoot.findViewById(R.id.imv_sys_luminance);
		volume = (ImageView) mRoot.findViewById(R.id.imv_sys_volume);

		// Command numbers follow SwitchProxy's numbering; number 7 (Bluetooth) has no icon in this
		// row.
		airplaneMode.setOnClickListener(new SwitchOnClickListener(1));
		wifi.setOnClickListener(new SwitchOnClickListener(2));
		mobileNetwork.setOnClickListener(new SwitchOnClickListener(3));
		flashLight.setOnClickListener(new SwitchOnClickListener(4));
		luminance.setOnClickListener(new SwitchOnClickListener(5));
		volume.setOnClickListener(new SwitchOnClickListener(6));
		// Sets the starting images from current state, so the row is right before any click or
		// broadcast arrives.
		refreshStatus(1);
		refreshStatus(2);
		refreshStatus(3);
		refreshStatus(4);
		refreshStatus(5);
		refreshStatus(6);
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		addView(mRoot, lp);
	}

	/**
	 * One listener per icon, each bound to a fixed command number that also labels the analytics
	 * event.
	 */
	private class SwitchOnClickListener implements OnClickListener{

		private final int command;

		public SwitchOnClickListener(int command){
			this.command=command;
		}

		@Override
		public void onClick(View v) {
			//data analytics
			HiAnalytics.instance(getContext()).submitEvent(getContext(), 39900216, ""+command);

			// Each case calls clickRefreshStatus before functionalSwitch: the preview reads the
			// state before the toggle and draws the opposite, so swapping the order could read a
			// state the toggle has already changed.
			switch (command) {
			case 1:
				clickRefreshStatus(1);
				switchProxyInterface.functionalSwitch(context, 1);
				break;
			case 2:
				clickRefreshStatus(2);
				switchProxyInterface.functionalSwitch(context, 2);
				break;
			case 3:
				// Without a SIM the mobile-data switch is not toggled; only a toast appears and
				// the image is left as it was.
				if (FuelManagerToggleUtil.isSimExisted(context)) {
					clickRefreshStatus(3);
					switchProxyInterface.functionalSwitch(context, 3);
				} else {
					LockMessageUtils.showOnlyToast(context, R.string.lock_s_sim_no_exist);
				}
				break;
			case 4:
				clickRefreshStatus(4);
				switchProxyInterface.functionalSwitch(context, 4);
				break;
			case 5:
				clickRefreshStatus(5);
				switchProxyInterface.functionalSwitch(context, 5);
				break;
			case 6:
				clickRefreshStatus(6);
				switchProxyInterface.functionalSwitch(context, 6);
				break;
			}
		}

	}

	/**
	 * Draws each icon from the state as it is now, unlike clickRefreshStatus, which draws the
	 * state a toggle is expected to produce.
	 */
	private void refreshStatus(int lockCommandNumber){
		int status = switchProxyInterface.switchStatus(context, lockCommandNumber);
		switch (lockCommandNumber) {
		case 1:
			if (status == -1) {
				airplaneMode.setImageResource(R.drawable.lock_m_icon_airplane_0);
			} else {
				airplaneMode.setImageResource(R.drawable.lock_m_icon_airplane_1);
			}
			break;
		case 2:
			// For the on/off switches only -1 counts as off; the proxy's 999 error value would
			// show the 'on' image.
			if (status == -1)
				wifi.setImageResource(R.drawable.lock_m_icon_wifi_0);
			else
				wifi.setImageResource(R.drawable.lock_m_icon_wifi_1);
			break;
		case 3:
			if (status == -1)
				mobileNetwork.setImageResource(R.drawable.lock_m_icon_3g_0);
			else
				mobileNetwork.setImageResource(R.drawable.lock_m_icon_3g_1);
			break;
		case 4:
			// The flashlight always gets the same image, whatever statusFlashLight returns.
			flashLight.setImageResource(R.drawable.lock_m_icon_handlight_0);
			break;
		case 5:
			// Levels 0 to 4 come from statusLuminance, with 4 meaning automatic brightness; any
			// other value leaves the current image in place.
			switch (status) {
			case 0:
				luminance.setImageResource(R.drawable.lock_m_icon_brightness_0);
				break;
			case 1:
				luminance.setImageResource(R.drawable.lock_m_icon_brightness_1);
				break;
			case 2:
				luminance.setImageResource(R.drawable.lock_m_icon_brightness_2);
				break;
			case 3:
				luminance.setImageResource(R.drawable.lock_m_icon_brightness_3);
				break;
			case 4:
				luminance.setImageResource(R.drawable.lock_m_icon_brightness_4);
				break;
			}
			break;
		case 6:
			// Status is AudioManager's ringer mode: 0 silent, 1 vibrate, 2 normal; any other value
			// changes nothing.
			switch (status) {
			case 0:
				volume.setImageResource(R.drawable.lock_m_icon_ring_silent);
				break;
			case 1:
				volume.setImageResource(R.drawable.lock_m_icon_ring_virb_1);
				break;
			case 2:
				volume.setImageResource(R.drawable.lock_m_icon_ring_ring);
				break;
			}
			break;
		}
	}

	/**
	 * Runs just before a toggle: it reads the current state and shows the toast and image for the
	 * state the toggle should lead to.
	 */
	private void clickRefreshStatus(int lockCommandNumber){
		int status = switchProxyInterface.switchStatus(context, lockCommandNumber);
		switch (lockCommandNumber) {
		case 1:
			if (status == 1) {
				// A new state is predicted only where switchAirplane writes the setting itself
				// (not an isOppo_42 device, SDK 16 or lower); otherwise the image is left
				// unchanged here.
				if (!LockTelephoneTool.isOppo_42() && Build.VERSION.SDK_INT <= 16){
					LockMessageUtils.showOnlyToast(context, R.string.lock_s_close_airplane_mode);
					airplaneMode.setImageResource(R.drawable.lock_m_icon_airplane_0);
				}
			} else {
				if (!LockTelephoneTool.isOppo_42() && Build.VERSION.SDK_INT <= 16){
					LockMessageUtils.showOnlyToast(context, R.string.lock_s_open_airplane_mode);
					airplaneMode.setImageResource(R.drawable.lock_m_icon_airplane_1);
				}
			}
			break;
		case 2:
			if (status == 1) {
				LockMessageUtils.showOnlyToast(context, R.string.lock_s_close_wifi);
				wifi.setImageResource(R.drawable.lock_m_icon_wifi_0);
			} else {
				LockMessageUtils.showOnlyToast(context, R.string.lock_s_open_wifi);
				wifi.setImageResource(R.drawable.lock_m_icon_wifi_1);
			}
			break;
		case 3:
			if (status == 1) {
				LockMessageUtils.showOnlyToast(context, R.string.lock_s_close_mobile_network);
				mobileNetwork.setImageResource(R.drawable.lock_m_icon_3g_0);
			} else {
				if (FuelManagerToggleUtil.isSimExisted(context)) {
					LockMessageUtils.showOnlyToast(context, R.string.lock_s_open_mobile_network);
					mobileNetwork.setImageResource(R.drawable.lock_m_icon_3g_1);
				} else {
					LockMessageUtils.showOnlyToast(context, R.string.lock_s_sim_no_exist);
				}
			}
			break;
		case 4:
			LockMessageUtils.showOnlyToast(context, R.string.lock_s_open_flash_light);
			flashLight.setImageResource(R.drawable.lock_m_icon_handlight_0);
			break;
		case 5:
			LockMessageUtils.showOnlyToast(context, R.string.lock_s_set_sceen_light);
			// The image moves up one brightness level and 4 wraps to 0; for example, status 2
			// shows brightness_3 and status 4 shows brightness_0.
			switch (status) {
			case 0:
				luminance.setImageResource(R.drawable.lock_m_icon_brightness_1);
				break;
			case 1:
				luminance.setImageResource(R.drawable.lock_m_icon_brightness_2);
				break;
			case 2:
				luminance.setImageResource(R.drawable.lock_m_icon_brightness_3);
				break;
			case 3:
				luminance.setImageResource(R.drawable.lock_m_icon_brightness_4);
				break;
			case 4:
				luminance.setImageResource(R.drawable.lock_m_icon_brightness_0);
				break;
			}
			break;
		case 6:
			// Follows switchVolime's cycle from normal to vibrate to silent and back to normal:
			// status 2 (normal) shows the vibrate image, 1 the silent image and 0 the ring image.
			switch (status) {
			case 0:
				LockMessageUtils.showOnlyToast(context, R.string.lock_s_volime_diabolo);
				volume.setImageResource(R.drawable.lock_m_icon_ring_ring);
				break;
			case 1:
				LockMessageUtils.showOnlyToast(context, R.string.lock_s_volime_mute);
				volume.setImageResource(R.drawable.lock_m_icon_ring_silent);
				break;
			case 2:
				LockMessageUtils.showOnlyToast(context, R.string.lock_s_volime_shake);
				volume.setImageResource(R.drawable.lock_m_icon_ring_virb_1);
				break;
			}
			break;
		}
	}

}
