/*
 * A single shared object holds one SharedPreferences file, named by PREF_NAME, and one Editor that
 * is created once. Reads go straight to the stored values. saveKey, saveBooleanKey and removeKey
 * only stage changes on that editor until commit() writes them. Booleans are read two ways:
 * loadBooleanKey reads stored booleans with per-key overrides, while loadBoolean reads "0"/"1"
 * strings and picks the default by key. The class also holds the public key names and lock screen
 * type numbers used with these methods.
 */
package com.baidu.screenlock.core.lock.lockcore.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

public class ConfigHelper {
	private static final String TAG = "ConfigHelper";
	
	public static final String KEY_ENABLE_NO_OFF_HOME ="key_enable_no_off_home";
	public static final String KEY_ENABLE_PUSH_WALLPAPER ="key_enable_push_wallpaper";
	public static final String KEY_ENABLE_CHANGING_SKIN = "key_enable_changing_skin";
	public static final String UPDATE_FLAG_362 = "update_flag_362";
	
	public static final boolean DEBUG = false;

	/**
	 * Read only when the single instance is built, so changing it after the first GetInstance call
	 * does not switch the preferences file.
	 */
	public static String PREF_NAME="Config";	
	public static final String KEY_ENABLE_FORCE_UNLOCK="key_enable_force_unlock";

	/**
	 * Set lazily by GetInstance; loadDefaultTrue and loadDefaultFalse read through this field
	 * rather than through this.
	 */
	private static ConfigHelper mInstance = null;
	protected SharedPreferences mSettings;
	protected Editor mEditor;

	private Context mContext;

	/**
	 * Builds the instance on the first call from the application context, so it does not keep an
	 * Activity alive; later calls ignore their context argument.
	 */
	public static ConfigHelper GetInstance(Context context) {
		if (mInstance == null) {
			mInstance = new ConfigHelper(context.getApplicationContext());
		}
		return mInstance;
	}
	
	/**
	 * Writes every change staged since the last commit synchronously and returns whether the write
	 * succeeded.
	 */
	public boolean commit() {
		return mEditor.commit();
	}
	
	public String loadKey(String key)
	{
		// A missing key yields the empty string, which loadDefaultTrue and loadDefaultFalse treat
		// as "not set".
		return mSettings.getString(key, "");
	}
	
	public String loadKey(String key, String defValue)
	{
		return mSettings.getString(key, defValue);
	}
	
	/**
	 * If the key was stored as some other type, SharedPreferences throws ClassCastException
	 * instead of returning the default.
	 */
	public int loadKey(String key, int defValue)
	{
		return mSettings.getInt(key, defValue);
	}
	
	//只是更新到对象属性, 下次读取的时候还是旧值, 上次的值
	public void saveKey(String key, String value)
	{
		mEditor.putString(key, value);
	}
	
	public void saveKey(String key, int value)
	{
		mEditor.putInt(key, value);
	}
	
	public void removeKey(String key)
	{
		mEditor.remove(key);
	}
	
	public boolean loadBooleanKey(String key, boolean defValue){
		// The push wallpaper key always reads false, whatever is stored.
		if(KEY_ENABLE_PUSH_WALLPAPER.equals(key)) {
			return false;//push wallpaper close 
		}
		// For the tone key the caller's default is replaced with false, but a stored value still
		// wins.
		if(KEY_ENABLE_TONE.equals(key)){
			defValue = false;
		}
		
		return mSettings.getBoolean(key, defValue);
	}
	
	public void saveBooleanKey(String key, boolean value)
	{
		mEditor.putBoolean(key, value);
	}
	
	/**
	 * The lock screen key counts as on unless it is stored as "0"; every other key counts as off
	 * unless it is stored as "1". A null key throws here.
	 */
	public boolean loadBoolean(String key){
		//锁屏的默认值特殊处理,默认true
		if(key.equals(KEY_ENABLE_LOCK_SCREEN)){
			return loadDefaultTrue(key);
		}else{
			return loadDefaultFalse(key);
		}
	}
	
	//默认打开--为了锁屏特殊处理
	public boolean loadDefaultTrue(String key){
		// Anything but "0" is true. Nothing stored gives "" and so true, "1" gives true, and "0"
		// gives false.
		String result = mInstance.loadKey(key);
		boolean flag = false;	
		if(!result.equals("0")){
			flag = true;
		}
		return flag;
	}
	
	//默认关闭后的存储处理
	public boolean loadDefaultFalse(String key){
		// Only the exact string "1" is true. Nothing stored gives "" and so false, and "true" also
		// gives false.
		String result = mInstance.loadKey(key);
		boolean flag = false;	
		if(result.equals("1")){
			flag = true;
		}
		return flag;
	}
	
	private ConfigHelper(Context context) {
		mContext = context;
		if (mContext == null) {
			Log.e(TAG, "the context point is null");
		}
		// The editor is made once, so uncommitted changes from every
		// caller are shared and all go out with the next commit().
		mSettings = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		mEditor = mSettings.edit();
	}
	
	/**
	 * 按圈拉索锁屏类型
	 */
	public static int LOCK_SCREEN_TYPE_FOUR_DIRECTION = 0;
	
	/**
	 * 直线拉锁类型
	 */
	public static int LOCK_SCREEN_TYPE_LINE_CHOOSER = 1;
	
	/**
	 * 按圈拉锁带桌面背景的类型
	 */
	public static int LOCK_SCREEN_TYPE_FOUR_DIRECTION_WITH_BG = 2;
	
	/**
	 * 上下拉锁类型
	 */
	public static int LOCK_SCREEN_TYPE_DRAG_UP_DOWN = 3;
	
	/**
	 * 伸展拉锁
	 */
	public static int LOCK_SCREEN_TYPE_FLEX_LINE = 4;
	
	/**
	 * 左右拉锁
	 */
	public static int LOCK_SCREEN_TYPE_HORIZONTAL_DIRECTION = 5;
	
	//三消
	public static int LOCK_SCREEN_TYPE_THREE_DOWN = 6; 
	
	//左拉显示
	public static int LOCK_SCREEN_TYPE_LEFT_PULL = 7;
	
	//iphone 锁屏
	public static int LOCK_SCREEN_TYPE_IPHONE = 8;
	
	//2消
	public static int LOCK_SCREEN_TYPE_TWO_DOWN = 9;
	
	//wp锁屏
	public static int LOCK_SCREEN_TYPE_WP = 10;
	
	//3段
	public static int LOCK_SCREEN_TYPE_THREE_SECTION = 11;
	
	/**
	 * The LOCK_SCREEN_TYPE_* constants above number the types from 0 to 11.
	 */
	public static String KEY_LOCK_SCREEN_TYPE = "lock_screen_type";
	
	/**
	 * 是否启用自定义锁屏
	 */
	public static String KEY_ENABLE_LOCK_SCREEN = "lock_screen_enable";
	

	/**
	 * 启用或者关闭锁屏界面快速切换
	 */
	public static String KEY_ENABLE_LOCK_SCREEN_TYPE = "lock_screen_type_enable";
	
	/**
	 * 是否启用锁屏重力感应操作
	 */
	public static String KEY_ENABLE_SENSOR_CONTROL = "lock_screen_sensor_control_enable";
	
	/**
	 * 是否启用音量键操作
	 */
	public static String KEY_ENABLE_VOLUME_CONTROL = "lock_screen_volume_control_enable";
	
	/**
	 * 是否启用锁屏震动 
	 */
	public static String KEY_ENABLE_VIBRATE = "lock_screen_vibrate_enable";
	
	/**
	 * 锁屏保护类型
	 */
	public static String KEY_SAFE_TYPE = "lock_screen_safe_type";
	
	/**
	 * 是否启动全屏模式
	 */
	public static String KEY_ENABLE_FULL_SCREEN = "key_enable_full_screen";
	/**
	 * loadBooleanKey forces the default to false for this key.
	 */
	public static String KEY_ENABLE_TONE = "key_enable_tone";
	
	
	/**
	 * 无保护模式 
	 */
	public static String TYPE_SAFE_NONE = "type_safe_none";
	
	/**
	 * 密码保护
	 */
	public static String TYPE_SAFE_PASSWORD = "type_safe_password";

	/**
	 * 手势保护
	 */
	public static String TYPE_SAFE_GEST_PWD = "type_safe_gest";
	
	/**
	 * 密码值
	 */
	public static String KEY_PWD_STRING = "lock_screen_password";
	
	/**
	 * 相机软件包名
	 */
	public static String KEY_CAMERA_LAUNCHER_PKG = "camera_launch_pkg";
	
	/**
	 * 相机软件类名
	 */
	public static String KEY_CAMERA_LAUNCHER_NAME = "camera_launch_name";
	
	/**
	 * 开关键问题
	 */
	public static String KEY_FIX_POWER_BUTTON_ISSUE = "fix_power_button_issue";
	
	/**
	* 忽略短信
	*/
	public static String KEY_IGNORE_MISS_SMS = "key_ignore_miss_sms";
	public static String KEY_IGNORE_MISS_SMS_DATE = "key_ignore_miss_sms_date";
	/**
	* 忽略电话
	*/
	public static String KEY_IGNORE_MISS_CALL = "key_ignore_miss_call";
	public static String KEY_IGNORE_MISS_CALL_DATE = "key_ignore_miss_call_date";
	/**
	* 左拉锁屏软件
	*/
	public static String KEY_SCREEN_APP = "screen_app_";
	/**
	* 底边应用
	*/
	public static String KEY_CUSTOM_APP = "custom_app_";
	/**
	* 桌面软件包名
	*/
	public static String KEY_HOME_LAUNCHER_PKG = "home_laucher_pkg";
	
	/**
	 * 桌面软件类名
	 */
	public static String KEY_HOME_LAUNCHER_NAME = "home_laucher_name";
	
	/**
	 * 附加参数，用于页面抽屉切换
	 */
	public static String KEY_DRAWER_MIDDLE_POS = "drawer_position";
	
	//皮肤换肤设置参数
	/**
	 * 是否使用皮肤
	 */
	public static String SKIN_USED = "skin_used";
	public static String SKIN_TYPE = "skin_type";
	public static String SKIN_APT_PATH = "skin_aptpath";
	public static String CURRENT_WALLPAPER_PATH = "current_wallpaper_path";
	public static String SKIN_AMIMATION = "skin_animation";
	public static String KEY_PWD_GESTURE_SHOW = "key_show_pwd_gesture";
	public static String WALLPAPER_CHANGE = "wallpaper_change";
}
