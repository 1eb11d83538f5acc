/*
 * Builds the lock-screen menu with a sound toggle and a close-lock item, listed in that order.
 * Choosing close-lock shows a confirmation dialog. Confirming closes the lock view, stops the lock
 * service and clears the lock-enabled flag. Any other item toggles the sound setting. The sound
 * setting lives in LockPreferences and is mirrored into AppPreferences. Its menu title is rebuilt
 * from LockPreferences after each toggle and on each volume-change notification.
 */
package com.dalneno.sdk.lock;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.baidu.screenlock.LockAPI;
import com.baidu.screenlock.lockcore.dialog.LockerAlertDialog;
import com.baidu.screenlock.lockcore.menu.LockerMenu;
import com.baidu.screenlock.lockcore.menu.LockerMenuController;
import com.baidu.screenlock.lockcore.menu.LockerMenuItem;
import com.dalneno.corelib.common.AppPreferences;
import com.dalneno.corelib.util.ToastUtils;
import com.dalneno.corelib.notify.VolumeChangeNotifier;
import com.dalneno.corelib.provider.LockPreferences;

import java.util.Arrays;
import java.util.List;

import video.plugin.felink.com.lib_lock.R;

public class VideoLockerMenu extends LockerMenu implements VolumeChangeNotifier.VolumeChangeListener {

    private LockerMenuItem closeLockMenu
            = new LockerMenuItem();
    //声音开关
    private LockerMenuItem soundSwitchMenu;

    public VideoLockerMenu(Context context) {
        super(context);
        closeLockMenu.setTitle("关闭锁屏");
        //声音开关
        soundSwitchMenu = new LockerMenuItem();
        updateSoundMenuTitle();
        VolumeChangeNotifier.getInstance().addListener(this);
    }

    @Override
    protected void onMenuHandle(LockerMenuItem item, LockerMenuController.MenuControllerProxy proxy) {
        // Items are compared by identity. Any item other than closeLockMenu, which here is only
        // the sound item, toggles sound.
        if (item == closeLockMenu) {
            new LockerAlertDialog.Builder(getContext(), proxy.getDialogLoader())
                    .setTitle("关闭锁屏")
                    .setMessage("关闭锁屏后，将恢复为系统默认锁屏界面")
                    .setConfirmBtnTitle("确认关闭")
                    .setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The view is closed and the service stopped before the flag is
                            // cleared. Once cleared, LockManager.shouldLock is false, so later
                            // start calls do nothing.
                            proxy.closeLockView();
                            LockAPI.stopLockService(getContext());
                            LockPreferences.setLockEnabled(context, false);
                        }
                    })
                    .setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    })
                    .setConfirmBtnColor(Color.parseColor("#fa3a5d"))
                    .build()
                    .show();
        } else {
            changeSoundSwitch();
        }
    }

    @Override
    public List<LockerMenuItem> getMenuItems() {
        return Arrays.asList(
                soundSwitchMenu,
                closeLockMenu
        );
    }

    private void changeSoundSwitch() {
        // Inverts the stored value. If sound is on, it becomes off, the off toast shows, and the
        // title switches to the "turn on" text.
        setSoundSwitch(!currentSoundSwitch());
        updateSoundMenuTitle();
    }

    private boolean currentSoundSwitch() {
        return LockPreferences.isSoundEnabled(context);
    }

    private void setSoundSwitch(boolean soundEnabled) {
        LockPreferences.setSoundEnabled(context, soundEnabled);
        // Both stores are written. LockPreferences is the one VideoBackground reads when setting
        // the player volume.
        AppPreferences.getInstance(context).setSoundEnabled(soundEnabled);
        if (soundEnabled) {
            ToastUtils.show(context, R.string.lock_sound_on);
        } else {
            ToastUtils.show(context, R.string.lock_sound_off);
        }
    }

    private void updateSoundMenuTitle() {
        // Copies the LockPreferences value into AppPreferences before building the title. Calling
        // this from the constructor therefore brings the two stores into line.
        AppPreferences.getInstance(context).setSoundEnabled(currentSoundSwitch());
        soundSwitchMenu.setTitle(currentSoundSwitch() ? "关闭锁屏声音" : "打开锁屏声音");
    }

    @Override
    public void onSettingVolumeChange() {
        // Refreshes the title when the sound setting changes outside this menu.
        updateSoundMenuTitle();
    }
}
