/*
 * Steps the system screen brightness to the next level in a fixed cycle, then closes at once.
 * onStart calls computeBrightness, which reads the system brightness and mode and writes the new
 * level to system settings. It also sets this window's own brightness to a matching fraction. The
 * chosen level is stored under "brightness" in the preferences that SwitchManager supplies. Any
 * failure, such as a missing setting or a refused write, is printed and leaves the preference
 * unwritten.
 */
package com.baidu.screenlock.core.lock.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;

import com.baidu.screenlock.core.lock.switchproxy.SwitchManager;

/**
 * 切换到下一个屏幕亮度等级后立即关闭
 */
public class BrightnessActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The work runs in onStart and finish() follows straight away, so the activity closes in
        // the same start pass.
        computeBrightness(this);
        finish();
    }

    public void computeBrightness(Activity activity) {
        Log.e("BrightnessActivity", "computeBrightness");

        // Every branch below reassigns this value. It is only saved when no exception is thrown.
        int result = 10;
        try {
            ContentResolver resolver = activity.getContentResolver();
            // This call has no default and throws SettingNotFoundException if the key is absent.
            // The Throwable catch absorbs it, so none of the writes below happen.
            int brightness = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
            // A missing mode reads as automatic, so such a device goes straight to the lowest
            // level.
            int mode = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
            if (Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC == mode) {
                // Auto mode is left first so that the manual level written below takes effect.
                Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            }
            // The cycle is auto → 10 (window 0.03) → 77 (0.30) → 153 (0.60) → 255 (1.00) → 150
            // with auto mode back on. For example, a manual brightness of 77 falls in 1..152 and
            // becomes 153. Then 153 falls in the next branch and becomes 255.
            if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                result = 10;
                Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, result);
                WindowManager.LayoutParams wl = activity.getWindow().getAttributes();
                float tmpFloat = (float) 0.03;
                wl.screenBrightness = tmpFloat;
                activity.getWindow().setAttributes(wl);
            } else if (brightness == 10) {
                result = 77;
                Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, result);
                WindowManager.LayoutParams wl = activity.getWindow().getAttributes();
                float tmpFloat = (float) 0.30;
                wl.screenBrightness = tmpFloat;
                activity.getWindow().setAttributes(wl);
            } else if (brightness > 0 && brightness < 153) {
                result = 153;
                Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, result);
                WindowManager.LayoutParams wl = activity.getWindow().getAttributes();
                float tmpFloat = (float) 0.60;
                wl.screenBrightness = tmpFloat;
                activity.getWindow().setAttributes(wl);
            } else if (brightness >= 102 && brightness < 255) {
                result = 255;
                Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
                WindowManager.LayoutParams wl = activity.getWindow().getAttributes();
                float tmpFloat = (float) 1.00;
                wl.screenBrightness = tmpFloat;
                activity.getWindow().setAttributes(wl);
            } else if (brightness == 255) {
                // Full brightness wraps round to 150 and turns auto mode back on, with no window
                // override. The next run therefore takes the first branch.
                result = 150;
                Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, result);
                Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
            } else {
                // A value of 0 or one above 255 is kept as it is and only recorded.
                result = brightness;
            }
            SharedPreferences preference = SwitchManager.getSharedPreferences(activity);
            // commit() writes synchronously, so the level is stored before onStart calls finish().
            preference.edit().putInt("brightness", result).commit();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
