/*
 * Base frame for lock-screen password views: a subclass collects input and hands it to
 * checkPassword, which hashes it with MD5 and compares the result to the saved lock password. A
 * match calls onUnlock on the listener. A miss vibrates for 100 ms when the error-vibrate setting
 * is on, which defaults to true. Both outcomes end with reset(), so the subclass's input is
 * cleared after every check. cancel() also resets before it reports onCancel.
 */
package com.baidu.passwordlock.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Vibrator;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.screenlock.core.lock.settings.SettingsConfig;
import com.baidu.screenlock.core.lock.settings.SettingsConstants;
import com.nd.hilauncherdev.kitset.util.DigestUtils;

/**
 * 密码输入界面的基类：输入完成后与设置中保存的密码(MD5)比对，一致才回调解锁
 */
public abstract class BasePasswordView extends FrameLayout implements PasswordInterface {

    /**
     * Null until setOnUnlockListener is called; every callback site checks for null first.
     */
    protected OnUnlockListener mOnUnlockListener;

    public BasePasswordView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setOnUnlockListener(OnUnlockListener listener) {
        mOnUnlockListener = listener;
    }

    /**
     * 锁屏背景透出
     */
    public void setTransplantBackgroud() {
        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * 校验输入；通过时回调解锁，否则提示错误并清空输入
     */
    protected boolean checkPassword(String input) {
        String saved = SettingsConfig.getInstance(getContext()).getLockPassword();
        // An empty input or an empty saved password never passes, so an unset password cannot be
        // matched by any input.
        boolean pass = input != null && input.length() > 0 && saved.length() > 0
                && saved.equals(DigestUtils.md5Hex(input));
        if (pass) {
            if (mOnUnlockListener != null) {
                mOnUnlockListener.onUnlock();
            }
        } else {
            if (SettingsConfig.getInstance(getContext()).getBoolean(SettingsConstants.SETTINGS_SAFE_PWDERROR_VIBRATE, true)) {
                Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator != null) {
                    vibrator.vibrate(100);
                }
            }
        }
        reset();
        return pass;
    }

    protected void cancel() {
        reset();
        if (mOnUnlockListener != null) {
            mOnUnlockListener.onCancel();
        }
    }
}
