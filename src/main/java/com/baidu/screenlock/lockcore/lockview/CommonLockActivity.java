/*
 * Hosts a CommonLockView as a lock screen shown over the system keyguard. onCreate builds the view
 * from the theme path in settings and the lock type in the intent. It disables SystemKeyReceiver
 * while locked, and the view's unlock callback turns it back on and closes the activity. Screen
 * on/off changes, including the state at creation time, are passed to the view. Close-lock
 * broadcasts are posted to a handler that plays the lock sound, vibrates and finishes. Lifecycle
 * and key events are handed to the view, and onDestroy unregisters both receivers and calls
 * SystemTrustManager.onUnLock.
 */
package com.baidu.screenlock.lockcore.lockview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import cn.com.nd.wallpaper.R;

import com.baidu.passwordlock.util.SystemBarTintManager;
import com.baidu.screenlock.core.common.constants.LockCommonGlobal;
import com.baidu.screenlock.core.lock.lockcore.manager.LockConstants;
import com.baidu.screenlock.core.lock.lockcore.manager.SystemKeyReceiver;
import com.baidu.screenlock.core.lock.lockcore.manager.SystemTrustManager;
import com.baidu.screenlock.core.lock.lockview.LockType;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;
import com.baidu.screenlock.core.lock.utils.GuideUtil;
import com.baidu.screenlock.core.lock.utils.TaskUtil;
import com.baidu.screenlock.lockcore.activity.mini.LockMiniUtil;
import com.baidu.screenlock.lockcore.manager.LockSoundManager;
import com.baidu.screenlock.lockcore.service.LockerMgr;
import com.baidu.screenlock.util.LockUtil;

import java.lang.reflect.Field;

/**
 * 锁屏
 */
public class CommonLockActivity extends Activity {
    /**
     * Vibration length in milliseconds, used when the vibrate setting is on.
     */
    protected static final int VIBRATE_DURATION = 35;

    FrameLayout frameLayout;
    private CommonLockView mCommonLockView;
    protected Vibrator mVibrator;
    private static final int MSG_FORCE_LOCK = 2;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity. So the
     * close work posted from CloseLockReceiver runs there, not inside onReceive.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (MSG_FORCE_LOCK == msg.what) {
                soundAndVibrations();
                finish();
            }
        };
    };

    /**
     * Non-null only while registered. registBroadcast and unRegistBroadcast use it to avoid
     * registering or unregistering twice.
     */
    MyBroadcastReceiver mBroadcastReceiver = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // The path stored under this settings key, passed unchanged to initResource below.
        String apkFilePath = SettingsConfig.getInstance(CommonLockActivity.this).getString("aptFilePath", "");
        boolean bPreview = intent.getBooleanExtra("isPreview", false);
        // Lock type id from the intent. If the caller gave none, 4099 is passed to
        // LockType.fromId.
        int typeId = intent.getIntExtra("typeId", 4099);
        mCommonLockView = new CommonLockView(CommonLockActivity.this, LockType.fromId(typeId)) {
            @Override
            public void unLockCallback() {
                // Undoes the setActive(false) made during onCreate before the activity closes.
                SystemKeyReceiver.setActive(true);
                CommonLockActivity.this.finish();
            }
        };
        // The order matters: resources first, then the window views, then lock, with the preview
        // flag from the intent.
        mCommonLockView.initResource(apkFilePath, true);
        mCommonLockView.initWindowsView();
        mCommonLockView.lock(bPreview);
        SystemKeyReceiver.setActive(false);

        frameLayout = new FrameLayout(this);
        frameLayout.addView(mCommonLockView);
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        // The screen receiver only reports later changes, so the current screen state is passed to
        // the view once here.
        if (pm.isScreenOn()) {
            mCommonLockView.onScreenOn();
        } else {
            mCommonLockView.onScreenOff();
        }
        setContentView(frameLayout);
        initWindowsFlags();

        mCloseLock = new CloseLockReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Both actions are handled the same way: each leads to the forced close in the handler.
        intentFilter.addAction(LockMiniUtil.CLOSE_LOCK_BROADCAST);
        intentFilter.addAction(LockMiniUtil.CLOSE_LOCK_CALLING_BROADCAST);
        registerReceiver(mCloseLock, intentFilter);
        
        registBroadcast();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
    
    private void registBroadcast(){
        try {
            // If registration throws, the field is set back to null so unRegistBroadcast will not
            // try to unregister a receiver that was never registered.
            if(null == mBroadcastReceiver){
                mBroadcastReceiver = new MyBroadcastReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_SCREEN_OFF);
                filter.addAction(Intent.ACTION_SCREEN_ON);
                registerReceiver(mBroadcastReceiver, filter);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mBroadcastReceiver = null;
        }
    }
    
    private void unRegistBroadcast(){
        try {
            if(null != mBroadcastReceiver){
                unregisterReceiver(mBroadcastReceiver);
                mBroadcastReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(null == intent){
                return;
            }
            String action = intent.getAction();
            if(Intent.ACTION_SCREEN_OFF.equals(action)){
                if(null != mCommonLockView){
                    mCommonLockView.onScreenOff();
                }
            }else if(Intent.ACTION_SCREEN_ON.equals(action)){
                if(null != mCommonLockView){
                    mCommonLockView.onScreenOn();
                }
            }
        }
    }

    public static void start(Context context, Intent intent) {
        // The lock activity is started only if it is not already the top activity, so a second
        // copy is not stacked on top.
        boolean isOnTaskTop = isOnTaskTop(context);
        Log.e("CommonLockActivity", "isOnTaskTop = " + isOnTaskTop);

        if (!isOnTaskTop) {
            context.startActivity(intent);
        }
    }

    public static boolean isOnTaskTop(Context ctx) {
        boolean rtn = false;
        try {
            ComponentName topActivity = TaskUtil.getTaskTopActivity(ctx);
            String clsName = CommonLockActivity.class.getName();
            // Both the package and the class name must match. Any exception, such as a null top
            // activity, leaves the result false.
            rtn = ctx.getPackageName().equals(topActivity.getPackageName()) && clsName.equals(topActivity.getClassName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rtn;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCommonLockView.onDestroy();
        if(frameLayout !=null){
        	frameLayout.removeAllViews();
        }
        // Resets a shared static flag when the lock screen goes away.
        LockConstants.hasOffScreenSound = false;

        LockUtil.safeUnRegisterReceiver(this, mCloseLock);
        unRegistBroadcast();
        
        // This runs on every destroy, whether the view unlocked or a close broadcast finished the
        // activity.
        SystemTrustManager.onUnLock();
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.e("CommonLockActivity", "onResume");
        mCommonLockView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("CommonLockActivity", "onPause");
        mCommonLockView.onPause();
    }

    @Override
    public void finish() {
        super.finish();
        // No enter animation (0) for the screen below; this activity leaves with the lock fade-out
        // animation.
        overridePendingTransition(0, R.anim.lock_a_alphaout);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key handling is left fully to the view. Its return value decides whether default
        // handling, such as back closing the activity, still happens.
        return mCommonLockView.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mCommonLockView.onKeyUp(keyCode, event);
    }

    /**
     * 设置windows flags
     */
    private void initWindowsFlags() {

        try {
            // Only on devices that pass the GuideUtil check, the hidden systemUiVisibility field
            // of the window attributes is set by reflection. Any failure is caught, so the flags
            // below are still applied.
            if (GuideUtil.isMeiZu()) {
                Window window = getWindow();
                WindowManager.LayoutParams win
                        = window.getAttributes();
                Class c = win.getClass();
                Field field = c.getDeclaredField("systemUiVisibility");
                field.setAccessible(true);
                field.set(win, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                window.setAttributes(win);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // From API 19 the status bar is translucent. The navigation bar is made translucent only
        // if the device has one and the current lock type asks for it.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (SystemBarTintManager.SystemBarConfig.hasNavBar(this) && LockType.isCurrentTypeNeedTransparentNavBar(this)) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        }
        // Both branches include dismiss-keyguard and show-when-locked; the full-screen setting
        // only adds FLAG_FULLSCREEN.
        int flags = SettingsConfig.getInstance(this).getFullScreen() ? (
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_FULLSCREEN)
                : (WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        getWindow().addFlags(flags);
    }

    // 提示音和振动
    private void soundAndVibrations() {
        // The sound plays unless the tone setting equals the "none" string resource. The
        // comparison uses the localized text, not an id.
        if (!SettingsConfig.getInstance(LockCommonGlobal.getApplicationContext()).getLockToneType()
                .equals(getString(R.string.lock_s_settings_none_clear_lock_tone))) {
            // 锁屏声音
            LockSoundManager.getInstance(getApplicationContext()).playSound(1);
        }
        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (SettingsConfig.getInstance(LockCommonGlobal.getApplicationContext()).getUnlockVibrate()) {
            mVibrator.vibrate(VIBRATE_DURATION);
        }
        // Called on every forced close, whether or not sound or vibration is enabled.
        LockerMgr.resetLiveWallpaper(LockCommonGlobal.getApplicationContext());
    }

    private class CloseLockReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (LockMiniUtil.CLOSE_LOCK_BROADCAST.equals(action)) {
                Message msg = new Message();
                msg.what = MSG_FORCE_LOCK;
                handler.sendMessage(msg);
            } else if (LockMiniUtil.CLOSE_LOCK_CALLING_BROADCAST.equals(action)) {
                Message msg = new Message();
                msg.what = MSG_FORCE_LOCK;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Set in onCreate and unregistered in onDestroy through LockUtil.safeUnRegisterReceiver.
     */
    private CloseLockReceiver mCloseLock = null;
}
