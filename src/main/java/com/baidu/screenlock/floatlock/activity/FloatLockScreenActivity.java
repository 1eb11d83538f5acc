/*
 * Backs the floating lock view with a full-window activity. FloatViewMgr decides whether the lock
 * is active. One live instance is tracked in a static field that onCreate sets and finish clears.
 * While the activity is paused with the screen on, LockControl checks whether the user went back
 * to the launcher, and if so unlocks through shortcut info. Leaving the activity relaunches it
 * after 3 seconds while still locked. A touch-down unlocks and closes it. A receiver registered
 * only between onResume and onPause watches system-dialog-close broadcasts.
 */
package com.baidu.screenlock.floatlock.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import cn.com.nd.wallpaper.R;

import com.baidu.passwordlock.util.SystemBarTintManager;
import com.baidu.screenlock.adaptation.util.AdaptationFloatUtil;
import com.baidu.screenlock.analytics.HiAnalytics;
import com.baidu.screenlock.core.lock.lockcore.manager.LockConstants;
import com.baidu.screenlock.core.lock.lockcore.manager.LockControl;
import com.baidu.screenlock.core.lock.lockcore.manager.ShortCutApplicationManager;
import com.baidu.screenlock.core.lock.lockview.LockType;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;
import com.baidu.screenlock.core.lock.utils.GuideUtil;
import com.baidu.screenlock.lockcore.lockview.FloatViewMgr;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class FloatLockScreenActivity extends Activity {
    public static final String TAG = "LockService";
    /**
     * This field is set only when onCreate runs while the lock is active, and is cleared in
     * finish.
     */
    private static FloatLockScreenActivity lockScreenActivity;

    /**
     * Set by disMiss so that the following onPause does not start the launcher check.
     */
    public boolean isDismiss = false;
    private boolean isStop = false;

    /**
     * Starts a new activity only when no instance exists or the current one has stopped.
     */
    public static void lock(Context context) {
        if (lockScreenActivity == null || lockScreenActivity.isStop()) {
            start(context);
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, FloatLockScreenActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * startActivity is asynchronous, so when no instance exists this returns null and the new
     * instance appears later.
     */
    public static FloatLockScreenActivity getInstance(Context context) {
        if (lockScreenActivity == null) {
            start(context);
        }
        return lockScreenActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is created before the lock test, so onResume and onPause always have a
        // non-null receiver to register and unregister.
        mHomekeyTouchReceiver = new HomeKeyTouchReceiver();
        if (FloatViewMgr.getInstance().isLock()) {

            try {
                // On devices flagged by GuideUtil.isMeiZu, the value 2 is written through
                // reflection into the window attributes' systemUiVisibility field. Any reflection
                // failure is printed and skipped.
                if (GuideUtil.isMeiZu()) {
                    Window win = getWindow();
                    WindowManager.LayoutParams winParams = win.getAttributes();
                    Field field = winParams.getClass().getDeclaredField("systemUiVisibility");
                    field.setAccessible(true);
                    int value = 2;
                    field.set(winParams, value);
                    win.setAttributes(winParams);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // An older instance is finished first. Its finish clears the static field, and then
            // this instance takes its place.
            if (lockScreenActivity == null) {
                lockScreenActivity = this;
            } else {
                disMiss();
                lockScreenActivity = this;
            }
            initWindowsFlags();

            // From API 19 the status bar is made translucent. The navigation bar is made
            // translucent only when the device has one and the current lock type asks for it.
            if (Build.VERSION.SDK_INT >= 19) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                if (SystemBarTintManager.SystemBarConfig.hasNavBar(this)
                        && LockType.isCurrentTypeNeedTransparentNavBar(this))
                    getWindow()
                            .addFlags(
                                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }

        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // The delayed check runs on the main thread after 3 seconds and relaunches the activity
        // only if the lock is still active then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (FloatViewMgr.getInstance().isLock()) {
                    FloatLockScreenActivity.start(getApplicationContext());
                }
            }
        }, 3000L);
    }

    public boolean isStop() {
        return isStop;
    }

    public static boolean disMiss() {
        boolean result = true;
        if (lockScreenActivity != null) {
            lockScreenActivity.isDismiss = true;
            lockScreenActivity.finish();
        } else {
            result = false;
        }
        return result;
    }

    @SuppressWarnings("deprecation")
    private void initWindowsFlags() {
        if (SettingsConfig.getInstance(this)
                .getFullScreen()) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isStop = false;
        // Stops any launcher check left running by the previous onPause, since the activity is
        // visible again.
        LockControl.stopCheck();

        // When the lock is no longer active, the activity finishes. The receiver is still
        // registered, and onPause unregisters it.
        if (!FloatViewMgr.getInstance().isLock()) {
            FloatLockScreenActivity.this.finish();
        }

        //*.注册一个监听Home键的广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        try {
            registerReceiver(mHomekeyTouchReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isStop = false;
        LockControl.stopCheck();
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);

        // The check is skipped during a dismiss and when the screen is off. Pausing because the
        // screen turned off starts no unlock.
        if (!isDismiss && pm.isScreenOn()) {
            if (FloatViewMgr.getInstance().isLock()) {

                LockControl.startCheckTask(this, 3,
                        new LockControl.ActivityMonitorCallback() {
                            @Override
                            public void onResult(boolean isBackLauncher,
                                                 ArrayList<ShortCutApplicationManager.ShortCutBaseInfo> shortCutBaseInfos) {
                                if (isBackLauncher) {
                                    FloatViewMgr.getInstance().unLockforShortCut(shortCutBaseInfos, false);
                                }
                            }
                        });
            }
        }

        //*.当前activity被暂停了则取消该Home键的广播
        try {
            // Pairs with the registration in onResume. A receiver that was never registered
            // throws, and that exception is caught here.
            unregisterReceiver(mHomekeyTouchReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void finish() {
        // The static field is cleared before super.finish, so lock and getInstance treat the
        // activity as gone at once. The exit uses a fade-out animation.
        isStop = true;
        LockControl.stopCheck();
        lockScreenActivity = null;
        super.finish();
        overridePendingTransition(0, R.anim.lock_a_alphaout);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // LockConstants.hasLaunched stays true from onStart until onStop.
        LockConstants.hasLaunched = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStop = true;
        LockConstants.hasLaunched = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isStop = true;
        LockControl.stopCheck();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // disMiss finishes the tracked instance. If none is tracked, this instance
                // finishes itself.
                if (!disMiss()) {
                    finish();
                }
                if (FloatViewMgr.getInstance().isLock()) {
                    FloatViewMgr.getInstance().enforceUnLock();

                    // After a forced unlock, the toast flag is set unless
                    // AdaptationFloatUtil.adapt passes for the given vendor string.
                    if (!com.baidu.screenlock.adaptation.util.AdaptationFloatUtil.adapt(this, "Xiaomi")) {
                        SettingsConfig.getInstance(this)
                                .setErrorUseTypeToast(true);
                    }
                }
                // The analytics event carries the device manufacturer. Any failure is ignored so
                // touch handling is unaffected.
                try {
                    HiAnalytics.instance(getApplicationContext())
                            .submitEvent(getApplicationContext(), 39500201, Build.MANUFACTURER);
                } catch (Exception e) {
                }
        }
        return super.onTouchEvent(event);
    }

    private HomeKeyTouchReceiver mHomekeyTouchReceiver;

    private class HomeKeyTouchReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra("reason");
            final String action = intent.getAction();

            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                // An intent whose extras carry "myReason" set to true is aborted. Reasons other
                // than the three listed are ignored.
                if (intent.getExtras() != null && intent.getExtras().getBoolean("myReason")) {
                    mHomekeyTouchReceiver.abortBroadcast();
                } else if (reason != null) {
                    if (reason.equalsIgnoreCase("globalactions")) {
                    } else if (reason.equalsIgnoreCase("homekey")) {
                    } else if (reason.equalsIgnoreCase("recentapps")) {
                        // The rebroadcast has no reason extra, so when this receiver gets it back
                        // it falls through without sending again and does not loop.
                        Log.e(TAG, "Home Key Long Press");
                        Intent intent1 = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                        FloatLockScreenActivity.this.sendBroadcast(intent1);
                    }
                }
            }
        }
    }

}
