/*
 * Builds a toolbox panel from lock_l_layout_toolbox with several parts: toggles for Wi-Fi, mobile
 * data, ringer, vibration and airplane mode; a brightness seek bar with an auto toggle and a
 * five-step button; shortcut icons; and media-style buttons that forward to a ToolBoxCallBack.
 * Construction runs init, which inflates and binds the views, mirrors current system state into
 * the widgets through initSetData, and only then attaches listeners. After that, toggle changes
 * flow through onCheckedChanged into the enable* methods. These read the system setting and act
 * only when it differs, and the network and airplane ones can report a refusal so the toggle is
 * reverted. Every brightness change ends in setBrightness, which writes Settings.System and
 * refreshes the icon through initBrightnessDisplay.
 */
package com.baidu.screenlock.core.lock.widget;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.com.nd.wallpaper.R;

import com.baidu.screenlock.analytics.HiAnalytics;
import com.baidu.screenlock.core.common.util.FrameworkProxy;
import com.baidu.screenlock.core.lock.activity.FlashLightMgr;
import com.baidu.screenlock.core.lock.lockcore.manager.ShortCutApplicationManager;
import com.baidu.screenlock.core.lock.switchproxy.FuelManagerToggleUtil;
import com.nd.hilauncherdev.kitset.util.LockMessageUtils;
import com.nd.hilauncherdev.kitset.util.LockTelephoneTool;
import com.nd.hilauncherdev.kitset.util.LockThreadUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 工具箱Toolbox
 *
 */
public class ToolBoxView extends LinearLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{

    // 工具箱开关
    ToggleButton mSwitchView_WIFI;          // WIFI开关
    ToggleButton mSwitchView_NetWork;       // 数据开关
    ToggleButton mSwitchView_Ring;          // 声音开关
    ToggleButton mSwitchView_Vibrate;       // 震动开关
    ToggleButton mSwitchView_AirPlane;      // 飞行模式开关

    // 工具箱亮度
    private final int MIN_BRIGHTNESS = 10;  // 手动调节亮度SeekBar的进度最小值为10
    /**
     * Tapping this icon steps brightness through changeBrightness, and initBrightnessDisplay swaps
     * its image to one of five level drawables while in manual mode.
     */
    ImageView mSwitchView_Brightness_Btn;   // 手动调节亮度
    ToggleButton mSwitchView_Brightness_Auto; // 自动调节亮度
    SeekBar mBrightnessSeekBar;         // 亮度SeekBar

    // 快捷工具图标
    ImageView mShortCut_Flashlight;         // 手机闪光灯
    ImageView mShortCut_Calculator;         // 计算器
    ImageView mShortCut_Alarm;              // 闹钟
    ImageView mShortCut_Settings;           // 手机设置
    /**
     * Header strip and its arrow image; a click on either asks the callback to close the toolbox,
     * and setOnTopTouchListener puts one touch listener on both.
     */
    View mToolTopLayout;
    ImageView mToolTop;
    /**
     * May be null; every use below checks it. Without a callback the media buttons and close
     * clicks do nothing, and shortcuts launch directly.
     */
    ToolBoxCallBack mToolBoxCallBack;

    /**
     * init runs inside the constructor, so all child views are bound and all listeners attached
     * once construction returns.
     */
    public ToolBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ToolBoxView(Context context) {
        this(context, null);
    }

    // 阻止事件向上传递
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // On ACTION_DOWN the parent chain is told not to intercept, so a gesture that starts here
        // stays here until ACTION_UP releases that request; this view's own interception is still
        // decided by super.
        switch(event.getAction()) {
        case MotionEvent.ACTION_DOWN:
                this.requestDisallowInterceptTouchEvent(true);
                break;
        case MotionEvent.ACTION_UP:
                this.requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    private void init() {
        // Order matters: initView binds the fields that initSet reads, and initSet syncs widget
        // state before attaching listeners.
        initData();
        initView();
        initSet();
    }

    private void initData() {

    }

    private void initView() {
        // Inflates with attachToRoot true, so the layout's children become children of this
        // LinearLayout and findViewById on this view can reach them.
        LayoutInflater.from(getContext()).inflate(R.layout.lock_l_layout_toolbox, this, true);
        // 开关
        initSwitchView();

        // 亮度
        initBrightnessView();

        // 快捷工具
        initShortcutView();
        mToolTopLayout = findViewById(R.id.toolbox_top_layout);
        mToolTop = (ImageView) findViewById(R.id.toolbox_top_button);
        // Expects buttons with ids previous, play, next and collect in the inflated layout; a
        // missing id makes the cast view null and setText throws.
        initTestView();

    }

    private void initTestView(){
        // button for test
        Button previou = (Button) findViewById(R.id.previous);
        Button play = (Button) findViewById(R.id.play);
        Button next = (Button) findViewById(R.id.next);
        Button collect = (Button) findViewById(R.id.collect);


        // Labels are set in code: previous, pause, next and collect; the play button's label also
        // serves as its state.
        previou.setText("上一张");
        play.setText("暂停");
        next.setText("下一张");
        collect.setText("收藏");

        previou.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(mToolBoxCallBack != null){
                    mToolBoxCallBack.previous();
                }
            }
        });

        play.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Button btn = (Button)v;
                // A label reading "暂停" means playing: the click calls pause and relabels to "继续".
                // Any other label calls play and restores "暂停", so the label alternates on each
                // click.
                if(btn.getText().toString().equals("暂停")){
                    if(mToolBoxCallBack != null){
                        mToolBoxCallBack.pause();
                    }
                    btn.setText("继续");
                }else{
                    if(mToolBoxCallBack != null){
                        mToolBoxCallBack.play();
                    }
                    btn.setText("暂停");
                }
            }
        });

        next.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(mToolBoxCallBack != null){
                    mToolBoxCallBack.next();
                }
            }
        });

        collect.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(mToolBoxCallBack != null){
                    mToolBoxCallBack.collect();
                }
            }
        });

    }

    /**
     * Reads system state and copies it into the toggles and the brightness icon. During init it
     * runs before listeners exist, so these setChecked calls write nothing back to the system.
     */
    public void initSetData(){
        // WIFI开关
        boolean wifiStatus = ((WifiManager)getContext().getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
        mSwitchView_WIFI.setChecked(wifiStatus);

        // 数据流量开关
        boolean networkState = false;
        // 在有SIM卡的情况下，获取数据网络状态
        if (FuelManagerToggleUtil.isSimExisted(getContext())) {
            // Without a SIM the data toggle shows off, and the mobile data state is not queried at
            // all.
            networkState = statusMobileNetwork(getContext());
        }
        mSwitchView_NetWork.setChecked(networkState);

        // 声音、震动开关
        AudioManager  audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = audioManager.getRingerMode();     // 铃声模式
        boolean ring = (ringerMode == AudioManager.RINGER_MODE_NORMAL);
        mSwitchView_Ring.setChecked(ring);
        // getVibrateSetting returns 0 for off, 1 for on and 2 for only-in-silent.
        int vibrateWhenRinging = audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER); // off 0, on 1, only silent 2
        // Vibration counts as on when the ringer is in vibrate mode or vibrate-when-ringing is 1.
        // For example, normal ringer with setting 1 gives checked, while silent ringer with
        // setting 2 gives unchecked.
        boolean vibrate = (ringerMode == AudioManager.RINGER_MODE_VIBRATE || vibrateWhenRinging == 1);
        mSwitchView_Vibrate.setChecked(vibrate);
        // 飞行模式开关
        boolean airState = false;
        int sdkVersion = android.os.Build.VERSION.SDK_INT;
        Intent intent = new Intent();
        ContentResolver contentResolver = null;
        // Airplane state is read only up to SDK 16; on later versions the toggle always starts
        // unchecked.
        if(sdkVersion <= 16) { // 4.2以上机型不读取飞行模式状态
            contentResolver = getContext().getContentResolver();
            airState = statusAirplane(getContext());
        }
        mSwitchView_AirPlane.setChecked(airState);
        // Sets the auto-brightness toggle and the level icon from the current brightness mode and
        // value.
        initBrightnessDisplay();
    }

    private void initSet() {
        // Makes the panel consume taps itself, so touches on empty space do not fall through to
        // views behind it.
        setClickable(true);
        // Syncs state first, then attaches the listeners below; reversing this order would make
        // the initial setChecked calls reach onCheckedChanged and write settings back.
        initSetData();
        //WIFI开关
        mSwitchView_WIFI.setOnCheckedChangeListener(this);
        //数据开关
        mSwitchView_NetWork.setOnCheckedChangeListener(this);
        //声音开关
        mSwitchView_Ring.setOnCheckedChangeListener(this);
        //震动开关
        mSwitchView_Vibrate.setOnCheckedChangeListener(this);
        //飞行模式开关
        mSwitchView_AirPlane.setOnCheckedChangeListener(this);
        //切换亮度档位
        mSwitchView_Brightness_Btn.setOnClickListener(this);
        //自动调节亮度
        mSwitchView_Brightness_Auto.setOnCheckedChangeListener(this);
        //手动调节亮度SeekBar
        mBrightnessSeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);

        //快捷工具：打开闪光灯、计算器、闹钟、设置
        mShortCut_Flashlight.setOnClickListener(this);
        mShortCut_Calculator.setOnClickListener(this);
        mShortCut_Alarm.setOnClickListener(this);
        mShortCut_Settings.setOnClickListener(this);
        mToolTopLayout.setOnClickListener(this);
        mToolTop.setOnClickListener(this);
    }

    /**
     * 开关
     */
    private void initSwitchView() {
        mSwitchView_WIFI = (ToggleButton) findViewById(R.id.switch_wifi);
        mSwitchView_NetWork = (ToggleButton) findViewById(R.id.switch_network);
        mSwitchView_Ring = (ToggleButton) findViewById(R.id.switch_ring);
        mSwitchView_Vibrate = (ToggleButton) findViewById(R.id.switch_vibrate);
        mSwitchView_AirPlane = (ToggleButton) findViewById(R.id.switch_airplane);
    }

    /**
     * 亮度
     */
    private void initBrightnessView() {
        mSwitchView_Brightness_Btn = (ImageView) findViewById(R.id.switch_brightness_btn);
        mSwitchView_Brightness_Auto = (ToggleButton) findViewById(R.id.switch_brightness_auto);
        mBrightnessSeekBar = (SeekBar) findViewById(R.id.switch_brightness_seekbar);

        // The 0–255 range matches the SCREEN_BRIGHTNESS scale used by initBrightnessDisplay's
        // bands. If the setting is missing, progress falls back to MIN_BRIGHTNESS, which is 10.
        mBrightnessSeekBar.setMax(255);
        //设置进度
        int seekbarprogress = MIN_BRIGHTNESS;
        try {
            seekbarprogress = android.provider.Settings.System.getInt(this.getContext().getApplicationContext()
                      .getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
              e.printStackTrace();
        }
        // The seek bar listener is not attached yet, so this setProgress only positions the thumb
        // and does not call setBrightness.
        mBrightnessSeekBar.setProgress(seekbarprogress);
    }

    /**
     * 快捷工具
     */
    private void initShortcutView() {
        mShortCut_Flashlight = (ImageView) findViewById(R.id.shortcut_flashlight);
        mShortCut_Calculator = (ImageView) findViewById(R.id.shortcut_calculator);
        mShortCut_Alarm = (ImageView) findViewById(R.id.shortcut_alarm);
        mShortCut_Settings = (ImageView) findViewById(R.id.shortcut_settings);
    }

    public void onOpen(){
        // Down-arrow image for the open state; onClose restores the up arrow.
        mToolTop.setImageResource(R.drawable.lock_m_ios7_float_view_btn_down);
    }

    public void onClose(){
        mToolTop.setImageResource(R.drawable.lock_m_ios7_float_view_btn_up);
    }

    /**
     * 添加底部的padding
     */
    public void addBottomPadding(int bottom){
        // Adds to the existing bottom padding instead of replacing it, so calling this twice with
        // 20 grows the padding by 40.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + bottom);
    }

    /**
     * 设置回调
     */
    public void setToolBoxCallBack(ToolBoxCallBack toolBoxCallBack){
        this.mToolBoxCallBack = toolBoxCallBack;
    }

    /**
     * 设置顶部的触摸监听
     */
    public void setOnTopTouchListener(android.view.View.OnTouchListener listener){
        // Both the header strip and its arrow get the same listener, so a drag can start on
        // either.
        mToolTopLayout.setOnTouchListener(listener);
        mToolTop.setOnTouchListener(listener);
    }

    /**
     * 获取移动网络打开状态
     */
    public boolean statusMobileNetwork(Context context) {
        // Returns false when the state cannot be read: a missing NetworkInfo below SDK 9, or any
        // exception from the reflective call, leaves the initial false in place.
        Boolean isOpen =false;
        ConnectivityManager connectManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Class<?> connectManagerClazz = connectManager.getClass();
        Class<?>[] argumentType = null;
        try {
            // SDK 9以下通过NetworkInfo的getState()获得连接状态，
            // 否则反射调用getMobileDataEnabled方法
            if (android.os.Build.VERSION.SDK_INT < 9) {
                NetworkInfo activeNetworkinfo = connectManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (activeNetworkinfo != null) {
                    NetworkInfo.State state = activeNetworkinfo.getState();
                    if (state == NetworkInfo.State.CONNECTED) {
                        isOpen = true;
                    } else {
                        isOpen = false;
                    }
                }
            } else {
                // From SDK 9 the hidden getMobileDataEnabled method is looked up by name with no
                // parameters and invoked reflectively on the ConnectivityManager instance.
                Method method = connectManagerClazz.getMethod("getMobileDataEnabled", argumentType);
                isOpen = (Boolean) method.invoke(connectManager, (Object[])null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOpen;
    }
    /**
     * WIFI开关
     */
    private void enableWifi(Context context, boolean enable) {
        WifiManager wm = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        // Acts only when the requested state differs from the current one, so a repeated value
        // shows no toast and makes no call.
        if (wm.isWifiEnabled() != enable) {
            if (enable) {
                LockMessageUtils.showOnlyToast(context, R.string.lock_s_open_wifi);
            } else {
                LockMessageUtils.showOnlyToast(context, R.string.lock_s_close_wifi);
            }
            wm.setWifiEnabled(enable);
        }
    }

    /**
     * 数据开关--要打开但SIM卡不存在时返回false，需要还原选择状态为false
     * 其他情况返回true
     */
    private boolean enableNetWork(final Context context, final boolean enable) {
        // 提示操作结果Toast
        if (enable) {
            // The result toast is shown before the state comparison, so it appears even when
            // nothing changes or when the missing-SIM toast follows.
            LockMessageUtils.showOnlyToast(context, R.string.lock_s_open_mobile_network);
        } else {
            LockMessageUtils.showOnlyToast(context, R.string.lock_s_close_mobile_network);
        }
        // 更改开关状态
        if (statusMobileNetwork(context) != enable) {
            // Only enabling is refused without a SIM, and then the method returns false.
            // Disabling, or a state that already matches, returns true.
            if (enable && !FuelManagerToggleUtil.isSimExisted(context)) {
                //没有SIM卡，返回
                LockMessageUtils.showOnlyToast(context, R.string.lock_s_sim_no_exist);
                return false;
            } else {
                if (android.os.Build.VERSION.SDK_INT >= 9) {
                    // 改变开关状态
                    LockThreadUtil.executeMore(new Runnable() {
                        @Override
                        public void run() {
                            // 改变是否启用移动数据的状态
                            setMobileNetworkState(context, enable);
                        }
                    });
                } else {
                    setMobileNetworkStateInFroyo(context, enable);
                }
            }
        }
        return true;
    }

    /**
     * 设置移动网络状态
     * @param enable 是否启用移动数据的状态
     */
    public void setMobileNetworkState(Context context, boolean enable) {
        try {
            final ConnectivityManager conman = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Uses the runtime class of the manager instance, so getDeclaredField finds mService
            // on that class rather than on a superclass.
            final Class conmanClass = Class.forName(conman.getClass().getName());
            final Field iConnectivityManagerField;
            // Reads the private mService field to reach the service object behind
            // ConnectivityManager, then calls its setMobileDataEnabled(boolean) reflectively.
            iConnectivityManagerField = conmanClass.getDeclaredField("mService");
            iConnectivityManagerField.setAccessible(true);
            final Object iConnectivityManager = iConnectivityManagerField.get(conman);
            final Class iConnectivityManagerClass = Class.forName(iConnectivityManager.getClass().getName());

            Log.e(ToolBoxView.class.getSimpleName(), "setMobileNetworkState before");
            final Method setEnableMethod = iConnectivityManagerClass.getDeclaredMethod("setMobileDataEnabled", boolean.class);
            setEnableMethod.setAccessible(true);
            setEnableMethod.invoke(iConnectivityManager, enable);
            Log.e(ToolBoxView.class.getSimpleName(), "setMobileNetworkState after");
        } catch (Exception e) {
            e.printStackTrace();
            try{
                // Any failure in the reflective path falls back to FrameworkProxy. Errors from
                // both attempts are only printed, so the caller never sees a failure.
                setMobileNetworkStatereflect(context,enable);
            }catch(Exception e1){
                e1.printStackTrace();
            }
        }
    }
    
    private static void setMobileNetworkStatereflect(Context context, boolean enable) throws SecurityException,
            IllegalArgumentException {
        try {
            // Catches Throwable, so errors as well as exceptions from FrameworkProxy are printed
            // and not propagated.
            FrameworkProxy.setMobileDataEnabled(context, enable);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    
    
    /**
     * SDK 9以下通过ITelephony设置移动网络状态
     */
    public void setMobileNetworkStateInFroyo(Context context,boolean enable) {
        TelephonyManager telephonyService = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            Method setDataEnabled;
            // Below SDK 9 the hidden getITelephony method on TelephonyManager returns a telephony
            // object. Its enableDataConnectivity or disableDataConnectivity method is then invoked
            // by name.
            setDataEnabled = telephonyService.getClass().getDeclaredMethod("getITelephony"); // 通过反射获得Telephony
            setDataEnabled.setAccessible(true);// 设置访问权限
            Object telephonyStub = setDataEnabled.invoke(telephonyService);
            if (enable) {//打开移动网络
                telephonyStub.getClass().getMethod("enableDataConnectivity").invoke(telephonyStub);

            } else {//关闭移动网络
                telephonyStub.getClass().getMethod("disableDataConnectivity").invoke(telephonyStub);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 声音开关
     */
    private boolean enableRing(Context context, boolean enable) {
        boolean ret = false;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // == and != share precedence and group left to right, so this is (ringer is NORMAL) !=
        // enable: it acts only when the requested state differs.
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL != enable) {
            if (enable) {
                LockMessageUtils.showOnlyToast(context, R.string.lock_s_volime_diabolo);
            } else {
                LockMessageUtils.showOnlyToast(context, R.string.lock_s_volime_mute);
            }
            // Turning sound off sets SILENT, not VIBRATE, so vibration is handled only by its own
            // toggle. The true result is ignored by onCheckedChanged.
            audioManager.setRingerMode(enable ? AudioManager.RINGER_MODE_NORMAL : AudioManager.RINGER_MODE_SILENT);
            ret = true;
        }
        return ret;
    }
    
    /**
     * 震动开关
     */
    private boolean enableVibrate(Context context, boolean enable) {
        boolean ret = false;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = audioManager.getRingerMode();
        int vibrateWhenRinging = audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
        // Uses the same "vibrating" test as initSetData, so the toggle and this comparison agree
        // on what counts as on.
        if ((ringerMode == AudioManager.RINGER_MODE_VIBRATE || vibrateWhenRinging == 1) != enable) {
            if (enable) {
                LockMessageUtils.showOnlyToast(context, R.string.lock_s_volime_shake);
            } else {
                LockMessageUtils.showOnlyToast(context, R.string.lock_s_close_shake);
            }
            //如果是震动/静音，在震动和静音之间切换
            if (ringerMode == AudioManager.RINGER_MODE_SILENT || ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
                // The ringer mode changes only when it is already silent or vibrate. For example,
                // SILENT with enable true becomes VIBRATE, while a NORMAL ringer keeps its mode
                // and only the vibrate settings below change.
                audioManager.setRingerMode(enable ? AudioManager.RINGER_MODE_VIBRATE : AudioManager.RINGER_MODE_SILENT);
            }

            int vibrate = enable ? 1 : 0; //on 1, off 0
            // Writes 1 (on) or 0 (off) to both the ringer and notification vibrate settings, so
            // both follow the toggle together.
            audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, vibrate);
            audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, vibrate);

            ret = true;
        }
        return ret;
    }


    /**
     * 飞行模式开关
     */
    private boolean enableAirPlane(Context context, boolean enable) {
        // Starts true, so a state that already matches counts as success; only the settings-screen
        // and manual-instruction paths return false.
        boolean ret = true;
        if (statusAirplane(context) != enable) {
            int sdkVersion = android.os.Build.VERSION.SDK_INT;
            Intent intent = new Intent();
            ContentResolver contentResolver = null;
            // When LockTelephoneTool.isOppo_42() is true, the system Settings screen opens
            // instead, and false makes the caller uncheck an enabling toggle.
            if (LockTelephoneTool.isOppo_42()) {
                intent.setAction(Settings.ACTION_SETTINGS);
                context.startActivity(intent);
                ret = false;
            } else {
                if (sdkVersion <= 16) {//4.2以上机型不支持直接修改飞行模式
                    contentResolver = context.getContentResolver();
                    // 提示操作成功
                    if (enable) {
                        LockMessageUtils.showOnlyToast(context, R.string.lock_s_open_airplane_mode);
                    } else {
                        LockMessageUtils.showOnlyToast(context, R.string.lock_s_close_airplane_mode);
                    }
                    // Up to SDK 16 the setting is written directly, then
                    // ACTION_AIRPLANE_MODE_CHANGED is broadcast with a boolean "state" extra
                    // matching the new value.
                    Settings.System.putInt(contentResolver, Settings.System.AIRPLANE_MODE_ON, enable ? 1 : 0);
                    intent.setAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
                    intent.putExtra("state", enable);
                    context.sendBroadcast(intent);
                } else {
                    // On later versions a centered toast asks the user to switch airplane mode on
                    // manually, and false lets the caller revert the toggle.
                    Toast toast = Toast.makeText(context, "由于系统限制无法直接打开，请手动打开",
                            Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    ret = false;
                }
            }
        }
        return ret;
    }

    /**
     * 获取飞行模式打开状态
     */
    public boolean statusAirplane(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        // A missing AIRPLANE_MODE_ON setting reads as 0, which means off.
        return Settings.System.getInt(contentResolver, Settings.System.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * 自动调节亮度开关
     */
    private void enableAutoBrightness(Context context, boolean enable) {
        ContentResolver contentResolver = context.getContentResolver();
        // A missing mode setting is treated as automatic, the same default used by setBrightness,
        // initBrightnessDisplay and changeBrightness.
        int mode = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        // Tests the automatic bit against the request and writes only when they differ, so
        // rechecking the toggle to match the current mode does nothing.
        if ((mode & Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) > 0 != enable) {
            mode = enable ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
            Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
            if(!enable){
                // Only switching to manual refreshes the icon, since the level drawables are shown
                // only in manual mode.
                initBrightnessDisplay();
            }
        }
    }

    private void setBrightness(int brightness) {
        ContentResolver contentResolver = getContext().getApplicationContext().getContentResolver();
        int mode = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        // Any brightness write first forces manual mode. The mode is stored before the toggle is
        // unchecked, so the resulting enableAutoBrightness(false) sees manual and writes nothing.
        if (Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC == mode) {
            Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            mSwitchView_Brightness_Auto.setChecked(false);
        }
        //设定亮度
        if (brightness < MIN_BRIGHTNESS){
            // Values 0–9 are raised to MIN_BRIGHTNESS, so dragging the seek bar to 3 writes 10.
            brightness = MIN_BRIGHTNESS;
        }
        Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, brightness);

        SharedPreferences sp = FuelManagerToggleUtil.getSharedPreferences(getContext());
        int brightnessPref = brightness < MIN_BRIGHTNESS ? MIN_BRIGHTNESS : brightness;
        // The written level is also stored under the key "brightness" in FuelManagerToggleUtil's
        // shared preferences, committed synchronously.
        sp.edit().putInt("brightness", brightnessPref).commit();

        // Redraws the level icon so it matches the value just written.
        initBrightnessDisplay();
    }

    /** 手动调节亮度 */
    private SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener(){

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Every progress change, whether a drag or a programmatic setProgress from
            // changeBrightness, goes straight to setBrightness, so the system brightness follows
            // the thumb live.
            seekBar.setProgress(progress);
            setBrightness(seekBar.getProgress());
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Writes the final thumb position once more when the drag ends.
            setBrightness(seekBar.getProgress());
        }

    };

    /** 初始化亮度图标显示 */
    private void initBrightnessDisplay(){
        ContentResolver contentResolver = getContext().getApplicationContext().getContentResolver();
        int mode = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        // Only manual mode shows a level icon; automatic mode just checks the auto toggle, and any
        // other mode value changes neither.
        if(mode == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL){
            mSwitchView_Brightness_Auto.setChecked(false);
            int level = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, MIN_BRIGHTNESS);
            // Five equal bands of 51 over 0–255. For example, 127 falls in 102–152 and shows the
            // middle icon, while 255 shows the largest.
            if(level >= 0 && level < 51.0){ //屏幕亮度(0-255)
                mSwitchView_Brightness_Btn.setImageResource(R.drawable.lock_m_switch_brightness_smallest);
            }else if(level >= 51.0 && level < 102.0){
                mSwitchView_Brightness_Btn.setImageResource(R.drawable.lock_m_switch_brightness_small);
            }else if(level >= 102.0 && level < 153.0){
                mSwitchView_Brightness_Btn.setImageResource(R.drawable.lock_m_switch_brightness_middle);
            }else if(level >= 153.0 && level < 204.0){
                mSwitchView_Brightness_Btn.setImageResource(R.drawable.lock_m_switch_brightness_large);
            }else{
                mSwitchView_Brightness_Btn.setImageResource(R.drawable.lock_m_switch_brightness_largest);
            }
        }else if(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC == mode){
            mSwitchView_Brightness_Auto.setChecked(true);
        }
    }

    /** 切换亮度(共5档)*/
    private void changeBrightness() {
        ContentResolver contentResolver = getContext().getApplicationContext().getContentResolver();
        int mode = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        // Stepping is manual-only, so automatic mode is switched off and the auto toggle unchecked
        // first.
        if (Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC == mode) {
            Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            mSwitchView_Brightness_Auto.setChecked(false);
        }
        int level = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, MIN_BRIGHTNESS);
        // Integer division picks the current band, and the next step is a quarter of 255 above it.
        // Starting at 10: 10/51=0 gives 63; then 63 gives 127, 127 gives 191, and 191 gives 255.
        // From 255, 255/51=5 gives 382, which exceeds 255 and wraps to 10, so repeated taps cycle
        // 63, 127, 191, 255, 10.
        level = (int)((level/51 + 1)*0.25*255);
        if(level == 0 || level > 255){
            level = MIN_BRIGHTNESS;
        }
        // Setting progress fires the seek bar listener when the value changes, and that listener
        // writes the level through setBrightness; the new value is not written here directly.
        mBrightnessSeekBar.setProgress(level);
    }
    
    @Override
    public void onClick(View view) {
        // The brightness icon, the header arrow and the header strip are handled here; every other
        // click registered in initSet comes from a shortcut icon and goes to ShortCutOnClick.
        if (view == mSwitchView_Brightness_Btn) {
            changeBrightness();
        }else if(view == mToolTop){
            if(mToolBoxCallBack != null){
                mToolBoxCallBack.closeToolbox();
            }
        }else if(view == mToolTopLayout){
            if(mToolBoxCallBack != null){
                mToolBoxCallBack.closeToolbox();
            }
        }else {
            ShortCutOnClick(view);
        }
    }

    private void ShortCutOnClick(View view){
        boolean isCallBack = false;
        // Stays NONE if the view matches no shortcut icon; isCallBack is true only for the
        // settings shortcut.
        ShortCutApplicationManager.ShortCutType type = ShortCutApplicationManager.ShortCutType.NONE;
        if (view == mShortCut_Flashlight) {//打开/关闭闪光灯
            type = ShortCutApplicationManager.ShortCutType.FLASHLIGHT;
        } else if (view == mShortCut_Calculator) {//计算器
            type = ShortCutApplicationManager.ShortCutType.CACULATOR;
        } else if (view == mShortCut_Alarm) {//闹钟
            type = ShortCutApplicationManager.ShortCutType.ALARM;
        } else if (view == mShortCut_Settings) {//设置
            isCallBack = true;
            type = ShortCutApplicationManager.ShortCutType.HOMESETTINGS;
        }

        if(type == ShortCutApplicationManager.ShortCutType.FLASHLIGHT){
            // The analytics action is chosen from the flashlight state before switching, so it
            // names the state the tap moves to.
            String action = FlashLightMgr.getInstance(getContext()).isOpen() ? "flashlight-close" : "flashlight-open";
            HiAnalytics.instance(getContext()).submitEvent(getContext(), 39900216, action);
            FlashLightMgr.getInstance(getContext()).switchFlashLight();
        }else{
            if(mToolBoxCallBack != null){
                // With a callback, the app launches only if onOpenShortApplication returns true;
                // isCallBack is passed for both of its flags.
                if(mToolBoxCallBack.onOpenShortApplication(isCallBack, isCallBack, type)){
                    ShortCutApplicationManager.startShortCutApplication(getContext(), type, null);
                }
            }else{
                // Without a callback the shortcut app launches at once.
                ShortCutApplicationManager.startShortCutApplication(getContext(), type, null);
            }
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Routes each toggle to its enable method, and each reads live system state itself before
        // acting.
        if (mSwitchView_WIFI == buttonView) {
            enableWifi(getContext(), isChecked);
        } else if (mSwitchView_NetWork == buttonView) {
            if (!enableNetWork(getContext(), isChecked)) {
                //打开流量，返回false才还原选择状态
                if (isChecked) {
                    // Only a refused enable is undone. This setChecked(false) re-enters this
                    // method with false, which reaches enableNetWork again and shows its closing
                    // toast.
                    mSwitchView_NetWork.setChecked(false);
                }
            }
        } else if (mSwitchView_Ring == buttonView) {
            enableRing(getContext(), isChecked);
        } else if (mSwitchView_Vibrate == buttonView) {
            enableVibrate(getContext(), isChecked);
        } else if (mSwitchView_AirPlane == buttonView) {
            if (!enableAirPlane(getContext(), isChecked)) {
                if (isChecked) {
                    // Reverts a refused airplane enable; the re-entered call with false finds the
                    // state already matching and returns true.
                    mSwitchView_AirPlane.setChecked(false);
                }
            }
        } else if (mSwitchView_Brightness_Auto == buttonView) {
            // Only the auto-brightness mode is changed here; the level stays as it was until the
            // next seek bar or step change.
            enableAutoBrightness(getContext(), isChecked);
        }
    }

    /**
     * Lets the host react to toolbox actions: launch gating for shortcuts, closing the panel, and
     * the media-style controls.
     */
    public interface ToolBoxCallBack{
        /**
         * 打开快捷应用，返回true时启动该应用
         */
         boolean onOpenShortApplication(boolean onlyOnceOpen, boolean lastLockState, ShortCutApplicationManager.ShortCutType shortCutType);
         /**
         * 关闭工具箱
         */
         void closeToolbox();

         /**
          * previous, play, pause, next and collect are called in this class only from the buttons
          * bound in initTestView, where play and pause alternate on a single button.
          */
         void previous();

         void play();

         void pause();

         void next();

         void collect();

    }
}
