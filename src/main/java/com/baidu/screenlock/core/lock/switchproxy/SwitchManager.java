/*
 * Carries out the device switches behind SwitchProxy: each switch method toggles one setting
 * (airplane mode, Wi-Fi, mobile data, flashlight, brightness, ringer, Bluetooth) and each status
 * method reads one back. Airplane, Wi-Fi, mobile data and Bluetooth report on as 1 and off as -1
 * through booleanFlagToInt. Airplane and mobile-data toggles read the current status first to
 * choose the direction. Mobile data is read and set through reflection on hidden platform methods,
 * with a separate path below SDK 9. Flashlight and brightness toggles start FlashLightActivity or
 * BrightnessActivity instead of changing anything here, and getInstance hands out one shared
 * instance.
 */
package com.baidu.screenlock.core.lock.switchproxy;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.widget.Toast;

import cn.com.nd.wallpaper.R;
import cn.com.nd.wallpaper.util.PermissionChecker;

import com.baidu.screenlock.core.lock.activity.BrightnessActivity;
import com.baidu.screenlock.core.lock.activity.FlashLightActivity;
import com.nd.hilauncherdev.kitset.util.LockMessageUtils;
import com.nd.hilauncherdev.kitset.util.LockTelephoneTool;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SwitchManager implements SwitchInterface {
	/**
	 * Flashlight state returned by statusFlashLight; switchFlashLight sets it to 1 right after
	 * starting the flashlight activity.
	 */
	public static int FlashState = -1;// -1:未开启 1：已开启

    /**
     * Name of the private preferences file returned by getSharedPreferences.
     */
    private final static String SWITCH_FUELMANAGE = "switch_fuelmanage";

	private static SwitchManager switchManager;

	public static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(SWITCH_FUELMANAGE, Context.MODE_PRIVATE);
	}

	/**
	 * Creates the instance on the first call; later calls return the same object.
	 */
	public static SwitchManager getInstance(){
		if (switchManager == null)
			switchManager = new SwitchManager();
		return switchManager;
	}

    private SwitchManager(){

    }

    @Override
    public void switchAirplane(Context context){
        int android_version=Build.VERSION.SDK_INT;
        Intent toggleAirplaneIntent = new Intent();
        // Three paths: on devices matched by isOppo_42 the system settings screen opens; above SDK
        // 16 only a centred toast appears and nothing changes; otherwise the setting is written
        // here and the change is broadcast.
        if(LockTelephoneTool.isOppo_42()){
            toggleAirplaneIntent.setAction(Settings.ACTION_SETTINGS);
            context.startActivity(toggleAirplaneIntent);
        }else if (android_version > 16){
        	Toast toast = Toast.makeText(context,"由于系统限制无法直接打开，请手动打开",
        			Toast.LENGTH_SHORT);
        			toast.setGravity(Gravity.CENTER, 0, 0);
        			toast.show();
        }else{
	        ContentResolver cr=context.getContentResolver();
	        boolean airplaneBooleanFlag=intFlagToBoolean(statusAirplane(context));  //飞行模式当前状态
	
	        // The written value is the inverse of the current one; for example, when the setting
	        // reads on, 0 is stored.
	        if(airplaneBooleanFlag){//状态为开，则关闭
	            Settings.System.putInt(cr, Settings.System.AIRPLANE_MODE_ON, 0);
	        }else{
	            Settings.System.putInt(cr, Settings.System.AIRPLANE_MODE_ON, 1);
	        }
	        //发送广播
	        toggleAirplaneIntent.setAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
	        // The state extra carries the new value, and SwitchLinearLayout's receiver redraws its
	        // airplane icon on this action.
	        toggleAirplaneIntent.putExtra("state", !airplaneBooleanFlag);
	        context.sendBroadcast(toggleAirplaneIntent);//发送广播
        }
    }
	@Override
	public void switchWifi(Context context) {
		WifiManager wifimanager=(WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// Inverts the current Wi-Fi enabled flag.
		if(wifimanager.isWifiEnabled())
		{
			wifimanager.setWifiEnabled(false);
		}else
			wifimanager.setWifiEnabled(true);
	}

	@Override
	public void switchMobileNetwork(Context context) {
		// Only status 1 counts as on; a failed reflective read reports -1, which sends this method
		// down the enable branch.
		boolean networkBooleanValue=intFlagToBoolean(statusMobileNetwork(context));
	    if(networkBooleanValue)
	    {
	    	// SDK 9 and up take the ConnectivityManager path and older releases the telephony
	    	// path, the same split statusMobileNetwork uses for reading.
	    	if(android.os.Build.VERSION.SDK_INT>=9) {
	    			setMobileNetworkState(context, false);
	    	}else {
	    		 setMobileNetworkStateInFroyo(context, false);
	    	}
	   }else {
		   //飞行模式开启时不开启数据网络
	        boolean airplaneBooleanValue=intFlagToBoolean(statusAirplane(context));
	        // With airplane mode on, a request to turn data on is dropped without any message.
	        if (airplaneBooleanValue) {
	            return;
	        }
	        if(android.os.Build.VERSION.SDK_INT>=9) {
	    		setMobileNetworkState(context, true);
	        }else {
	    		setMobileNetworkStateInFroyo(context, true);
	        }
	    }
	}

	@Override
	public void switchFlashLight(Context context) {
		intFlagToBoolean(statusFlashLight(context));
		// FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the activity; FlashState
		// becomes 1 as soon as the launch is requested.
		Intent flashLightIntent = new Intent();
		flashLightIntent.setClass(context, FlashLightActivity.class);
		flashLightIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(flashLightIntent);
		FlashState = 1;
	}
	@Override
	public void switchLuminance(Context context) {
		// Brightness is changed in BrightnessActivity; nothing is written here.
		Intent intent =new Intent(context, BrightnessActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

    @Override
    public void switchVolime(Context context) {
        AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        int ringKind = statusVolime(context);//响铃
        int virbKind = StatusVibrate(context);//震动

        // Normal ringing with ringer vibration on moves to vibrate, vibrate with vibration on
        // moves to silent, and every other combination, such as normal with vibration off, goes
        // back to normal; ringer and notification vibrate settings are set to match each mode.
        if( ringKind == AudioManager.RINGER_MODE_NORMAL //铃声
        &&  virbKind == AudioManager.VIBRATE_SETTING_ON ){ //震动

            mAudioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
            mAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,AudioManager.VIBRATE_SETTING_ON);
            mAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION,AudioManager.VIBRATE_SETTING_ON);

        }else if( ringKind == AudioManager.RINGER_MODE_VIBRATE //铃声
        && virbKind == AudioManager.VIBRATE_SETTING_ON){ //震动

            mAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            mAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,AudioManager.VIBRATE_SETTING_OFF);
            mAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION,AudioManager.VIBRATE_SETTING_OFF);

        }else{
            mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            mAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,AudioManager.VIBRATE_SETTING_ON);
            mAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION,AudioManager.VIBRATE_SETTING_ON);
        }

        // The RINGER_MODE_CHANGED broadcast is skipped on devices matched by the three
        // LockTelephoneTool checks; elsewhere it carries the mode AudioManager now reports, and
        // send failures are printed and ignored.
        if(!LockTelephoneTool.isAmoiN79_235()&&!LockTelephoneTool.isLenovoPhone()&&!LockTelephoneTool.isMotorolaPhone()){
            try {
				Intent intent = new Intent("android.media.RINGER_MODE_CHANGED");
				intent.putExtra("android.media.EXTRA_RINGER_MODE", mAudioManager.getRingerMode());
				context.sendBroadcast(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    }

	@Override
	public void switchBluetooth(Context context) {
		// Lacking either Bluetooth permission makes the toggle return with no toast.
		if(!PermissionChecker.hasPermission(context.getApplicationContext(),
				Manifest.permission.BLUETOOTH)||
				!PermissionChecker.hasPermission(context.getApplicationContext(),
						Manifest.permission.BLUETOOTH_ADMIN)	){
			return;
		}
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// A null default adapter means the device has no Bluetooth, so a toast appears and nothing
		// is toggled.
		if (bluetoothAdapter == null) {
			LockMessageUtils.showOnlyToast(context, R.string.lock_s_bluetooth_not_available);
			return;
		}
		if (bluetoothAdapter.isEnabled()) {
			bluetoothAdapter.disable();
		}else {
			bluetoothAdapter.enable();
		}
	}
	@Override
	public int statusAirplane(Context context) {
		ContentResolver cr = context.getContentResolver();
		boolean result;
        // The setting defaults to 0 when absent, so an unset value reads as off (-1).
        result = Settings.System.getInt(cr, Settings.System.AIRPLANE_MODE_ON, 0) != 0;
        return booleanFlagToInt(result);
	}
	@Override
	public int statusWifi(Context context) {
		WifiManager wifimanager=(WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		return booleanFlagToInt(wifimanager.isWifiEnabled());
	}
	@Override
	public int statusMobileNetwork(Context context) {
		// Below SDK 9 the state is whether the mobile network is CONNECTED; from SDK 9 it is the
		// result of the hidden getMobileDataEnabled method, looked up and called with no
		// arguments.
		ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	 	Object[] arg = null;
	 	Class[] rettype = null;
	 	Boolean res = false;
	 	if ( android.os.Build.VERSION.SDK_INT>=9 )
    		arg = new Object[0];
    	else
    		arg = null;

    	try
    	{
    		Class syncobj = connMgr.getClass();

			if (android.os.Build.VERSION.SDK_INT<9)
			{
				NetworkInfo nwinfo = connMgr.getNetworkInfo ( ConnectivityManager.TYPE_MOBILE);
				if ( nwinfo != null )
				{
					NetworkInfo.State nstate = nwinfo.getState();
					res = nstate == NetworkInfo.State.CONNECTED;
				}
			}
			else
			{
				Method check=syncobj.getMethod("getMobileDataEnabled", rettype);
				res= (Boolean)check.invoke(connMgr, arg);
			}
    	}
    	catch (Exception e)
    	{
    		// Any failure leaves res false, so the result is -1 (off).
    		e.printStackTrace();
    	}

    	return booleanFlagToInt(res);
	}
	@Override
	public int statusFlashLight(Context context) {
		return FlashState;
	}
	@Override
	public int statusLuminance(Context context) {
		// A missing mode setting counts as automatic, which gives level 4.
		int mode = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		int currLight = 0;
        try {
            // If the brightness setting is missing, currLight stays 0.
            currLight = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
        	e.printStackTrace();
        }
		int res = 0;
        // Automatic mode gives 4; in manual mode 1 to 10 gives 0, 11 to 79 gives 1, 80 to 159
        // gives 2, and anything else, including 0, gives 3; for example, manual brightness 100
        // gives 2.
        if(mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
        	res = 4;
        } else {
        	//[1-10]
        	if(currLight >= 1 && currLight <=10){
        		res = 0;
        	}else if(currLight > 10 && currLight < 80){
        		res = 1;
        	}else if(currLight >= 80 && currLight < 160){
        		res = 2;
        	}else
        		res = 3;
        }
        return res;
	}
    @Override
    public int statusVolime(Context context) {
        AudioManager audioManager   = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Returns AudioManager's ringer mode as is (silent, vibrate or normal), not the 1/-1 form
        // of the on/off status methods.
        return audioManager.getRingerMode();
    }
    /**
     * Reads the ringer vibrate setting; switchVolime combines it with the ringer mode to choose
     * the next mode.
     */
    public static int StatusVibrate(Context context) {
        AudioManager audioManager   = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
    }

	@Override
	public int statusBluetooth(Context context) {
		// -1 comes back when Bluetooth is off and also when a permission or the adapter is
		// missing, so callers cannot tell these cases apart.
		int status = -1;
		boolean btIsEnable = false;

		if(!PermissionChecker.hasPermission(context.getApplicationContext(),
				Manifest.permission.BLUETOOTH)||
				!PermissionChecker.hasPermission(context.getApplicationContext(),
						Manifest.permission.BLUETOOTH_ADMIN)	){
			return status;
		}
		
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if(bluetoothAdapter ==null)
			return status;
		btIsEnable = bluetoothAdapter.isEnabled();
		status = booleanFlagToInt(btIsEnable);

		return status;
	}

	/* ***************** Switch 属性相关方法 ************* */
	/* ***************** 有关boolean转换为int ************** */
	private int booleanFlagToInt(boolean value){
		// True gives 1 and false gives -1, the on/off encoding of the airplane, Wi-Fi, mobile data
		// and Bluetooth status methods.
		return value?1:-1;
	}

	/* ***************** 有关int转换为boolean ************** */
	private boolean intFlagToBoolean(int value){
		// Only exactly 1 is true; -1, 0 and any other value read as false.
		return value==1?true:false;
	}
	   //开启关闭数据流量
    public void setMobileNetworkState(Context context, boolean enabled) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Reaches the hidden mService object inside ConnectivityManager and calls its
            // setMobileDataEnabled(boolean) by reflection; any failure, such as a missing field or
            // method, is printed and the state stays as it was.
            Class<?> conMgrClass = Class.forName(connectivityManager.getClass().getName());
            // 取得ConnectivityManager类中的对象mService
            Field iConMgrField = conMgrClass.getDeclaredField("mService");
            iConMgrField.setAccessible(true);
            Object iConMgr = iConMgrField.get(connectivityManager);
            Class<?> iConMgrClass = Class.forName(iConMgr.getClass().getName());
            // 取得mService对象中的setMobileDataEnabled方法
            Method setMobileDataEnabledMethod = iConMgrClass.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
            setMobileDataEnabledMethod.setAccessible(true);
            // 调用mService对象中setMobileDataEnabled方法
            setMobileDataEnabledMethod.invoke(iConMgr, enabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void setMobileNetworkStateInFroyo(Context context, boolean state) {
        TelephonyManager telephonyService = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // Used below SDK 9: gets the hidden ITelephony object from TelephonyManager and calls
            // enableDataConnectivity or disableDataConnectivity on it; reflection failures are
            // printed and ignored.
            Method getITelephonyMethod = telephonyService.getClass().getDeclaredMethod("getITelephony");
            getITelephonyMethod.setAccessible(true);
            Object ITelephonyStub = getITelephonyMethod.invoke(telephonyService);
            if (state) {
                Method enableDataConnectivity = ITelephonyStub.getClass()
                        .getMethod("enableDataConnectivity");
                enableDataConnectivity.invoke(ITelephonyStub);
            } else {
                Method disableDataConnectivity = ITelephonyStub.getClass()
                        .getMethod("disableDataConnectivity");
                disableDataConnectivity.invoke(ITelephonyStub);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
