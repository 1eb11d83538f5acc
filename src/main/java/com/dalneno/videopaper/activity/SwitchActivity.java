/*
 * Settings screen of on/off switches for wallpaper sound, lock-screen sound, double tap to
 * desktop, foreground background, switcherSettingFPQQWX, the playlist, the lock-screen wallpaper
 * and the foreground effect. Switch states are loaded from stored settings with setCheckSilent. A
 * user flip arrives in onCheckedChanged, which logs an analytics event and then either saves the
 * setting or calls a toggle helper that may open another screen instead. onResume re-reads the
 * foreground, effect and playlist states, and two singleton notifiers push volume and lock changes
 * back into the switches. When a feature has no item chosen yet, the helpers send the user to
 * WallpaperMainActivity and close this screen.
 */
package com.dalneno.videopaper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.corelib.bean.ServerVideo;
import com.dalneno.corelib.common.AppPreferences;
import com.dalneno.corelib.config.UserConfig;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.util.FileUtils;
import com.dalneno.corelib.util.SettingsUtils;
import com.dalneno.corelib.util.ToastUtils;
import com.dalneno.corelib.util.Validator;
import com.dalneno.corelib.video.VideoManager;
import com.dalneno.corelib.observer.LockStateManager;
import com.dalneno.corelib.notify.VolumeChangeNotifier;
import com.dalneno.corelib.lockscreen.LockScreenUtils;
import com.dalneno.corelib.provider.LockPreferences;
import com.dalneno.corelib.provider.SettingsProvider;
import com.dalneno.corelib.widget.CustomToggleButton;
import com.dalneno.foregroundpaper.ForegroundEffects;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.effects.EffectsListActivity;
import com.dalneno.videopaper.activity.effects.MyEffectsActivity;
import com.dalneno.videopaper.base.AppSettings;
import com.dalneno.videopaper.helper.DownloadSettings;
import com.dalneno.videopaper.loader.NativeHelper;
import com.dalneno.videopaper.widget.ToolbarHelper;

/**
 * Plays three listener roles: it receives flips of its own switches, volume-setting notifications
 * from VolumeChangeNotifier and lock-state notifications from LockStateManager.
 */
public class SwitchActivity extends ActivityWithFloatView implements CompoundButton.OnCheckedChangeListener, LockStateManager.LockStateListener, VolumeChangeNotifier.VolumeChangeListener {


    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.colorPrimary);
    }

    @Override
    public boolean useStatusBarColor() {
        return true;
    }

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.switcher_setting_music)
    CustomToggleButton switcherSettingMusic;
    @Bind(R.id.switcher_setting_lock_music)
    CustomToggleButton switcherSettingLockMusic;
    @Bind(R.id.switcher_setting_double_click_to_desktop)
    CustomToggleButton switcherSettingDoubleClick2Desktop;
    @Bind(R.id.switcher_setting_fp_background)
    CustomToggleButton switcherSettingFPBackground;
    @Bind(R.id.switcher_setting_fp_qqwx)
    CustomToggleButton switcherSettingFPQQWX;
    @Bind(R.id.switcher_setting_playlist)
    CustomToggleButton switcherSettingPlaylist;
    @Bind(R.id.switcher_setting_lock)
    CustomToggleButton switcherSettingLock;
    @Bind(R.id.switcher_setting_effect_main_switch)
    CustomToggleButton switcherSettingEffectMainSwitch;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_switch);
        ButterKnife.bind(this);

        // Each addListener here is matched by a removeListener in onDestroy, so the two singletons
        // stop referring to this activity once it is destroyed.
        VolumeChangeNotifier.getInstance().addListener(this);
        LockStateManager.getInstance().addListener(this);

        setupToolbarAndToggles();
        //页面访问统计
        Analytics.onEvent(getApplicationContext(), 11000171, R.string.switch_pv);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VolumeChangeNotifier.getInstance().removeListener(this);
        LockStateManager.getInstance().removeListener(this);
    }

    /**
     * setupToolbarAndToggles sets a stored state for only four switches: music, lock music, lock
     * and double click, each before its listener is attached. The two foreground switches, the
     * effect switch and the playlist switch are filled in by refreshToggleStates and
     * refreshPlaylistState. Those run from onResume, which always follows onCreate.
     */
    private void setupToolbarAndToggles() {
        //toolbar
        ToolbarHelper.setTitle(toolbar, getString(R.string.switch_title));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //toggle buttons
        //设置音量
        boolean isVolumeEnabled = AppSettings.getInstance().isVolumeEnabled();
        switcherSettingMusic.setCheckSilent(isVolumeEnabled);
        switcherSettingMusic.setOnCheckedChangeListener(this);
        //锁屏音量
        restoreLockMusicState();
        switcherSettingLockMusic.setOnCheckedChangeListener(this);
        //前景虚拟背景
        switcherSettingFPBackground.setOnCheckedChangeListener(this);
        //前景其它主题
        switcherSettingFPQQWX.setOnCheckedChangeListener(this);
        //前景效果
        switcherSettingEffectMainSwitch.setOnCheckedChangeListener(this);
        //播放列表
        switcherSettingPlaylist.setOnCheckedChangeListener(this);
        //锁屏壁纸
        switcherSettingLock.setCheckSilent(LockPreferences.isLockEnabled(getApplicationContext()));
        switcherSettingLock.setOnCheckedChangeListener(this);
        //双击回到桌面
        boolean isDoubleClickEnabled = AppSettings.getInstance().isDoubleClickEnabled();
        switcherSettingDoubleClick2Desktop.setCheckSilent(isDoubleClickEnabled);
        switcherSettingDoubleClick2Desktop.setOnCheckedChangeListener(this);
    }

    /**
     * The rows open screens rather than change settings. The global and switcherSettingFPQQWX rows
     * pick between the ForegroundEffects picker and the setup flow.
     */
    @OnClick({
            R.id.element_setting_playlist,
            R.id.element_setting_global_adjust,
            R.id.element_setting_wechat_qq_adjust,
            R.id.element_setting_particle_effect
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.element_setting_global_adjust:
                // If the stored background id names a video that VideoManager reports in use, or
                // the background is already enabled, the picker opens with request code 501.
                // Otherwise openWallpaperSetup runs, which also closes this screen.
                long adjustFpBackgroundId = ForegroundEffects.getBackgroundId();
                if (VideoManager.getInstance().isVideoInUse(String.valueOf(adjustFpBackgroundId)) || ForegroundEffects.isBackgroundEnabled()) {
                    ForegroundEffects.startPicker(this, 501);
                } else {
                    openWallpaperSetup();
                }
                break;
            case R.id.element_setting_wechat_qq_adjust:
                // Same choice as the global row, but it uses the WxTheme id and enabled flag,
                // opens the picker with request code 502, and falls back to openWxThemeSetup.
                long adjustFpWxThemeId = ForegroundEffects.getWxThemeId();
                if (VideoManager.getInstance().isVideoInUse(String.valueOf(adjustFpWxThemeId)) || ForegroundEffects.isWxThemeEnabled()) {
                    ForegroundEffects.startPicker(this, 502);
                } else {
                    openWxThemeSetup();
                }
                break;
            case R.id.element_setting_playlist:
                openPlaylist();
                break;
            case R.id.element_setting_particle_effect:
                Analytics.onEvent(getApplicationContext(), 11000171, R.string.switch_enter_particle_effect);
                MyEffectsActivity.start(getApplicationContext());
                break;
        }
    }

    /**
     * Screens opened from here, such as the effects list, the playlist and the picker, return
     * through onResume. The foreground, effect and playlist switches are therefore re-read every
     * time rather than left where the user tapped them.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshToggleStates();
        refreshPlaylistState();
    }

    private void restoreLockMusicState() {
        boolean isLockMusicEnabled = LockPreferences.isSoundEnabled(getApplicationContext());
        switcherSettingLockMusic.setCheckSilent(isLockMusicEnabled);
    }

    private void refreshToggleStates() {
        switcherSettingFPBackground.setCheckSilent(ForegroundEffects.isBackgroundEnabled());
        switcherSettingFPQQWX.setCheckSilent(ForegroundEffects.isWxThemeEnabled());
        // The effect switch only shows on once ForegroundEffects reports the effect enabled,
        // because turning it on from the switch just opens the effects list.
        switcherSettingEffectMainSwitch.setCheckSilent(ForegroundEffects.isEffectEnabled());
    }

    private void refreshPlaylistState() {
        switcherSettingPlaylist.setCheckSilent(AppSettings.getInstance().isPlaylistEnabled());
    }

    /**
     * Every branch first logs an event under 11000171 with an open or close string chosen by
     * isChecked, then acts. The music and double-click branches save and then call a
     * SettingsProvider notify method; the lock-music branch only saves. An id that is not listed
     * does nothing.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (id == R.id.switcher_setting_music) {
            Analytics.onEvent(getApplicationContext(), 11000171, isChecked ? R.string.switch_open_vp_volumn : R.string.switch_close_vp_volumn);
            DownloadSettings.setVolumeEnabled(AppContext.getContext(), isChecked);
            SettingsProvider.notifyVolumeChanged(this);
        } else if (id == R.id.switcher_setting_lock_music) {
            Analytics.onEvent(getApplicationContext(), 11000171, isChecked ? R.string.switch_open_lock_volumn : R.string.switch_close_lock_volumn);
            DownloadSettings.setLockVolumeEnabled(AppContext.getContext(), isChecked);
        } else if (id == R.id.switcher_setting_double_click_to_desktop) {
            Analytics.onEvent(getApplicationContext(), 11000171, isChecked ? R.string.switch_open_double_click : R.string.switch_close_double_click);
            DownloadSettings.setDoubleClickEnabled(AppContext.getContext(), isChecked);
            SettingsProvider.notifyDoubleClickChanged(this);
        } else if (id == R.id.switcher_setting_fp_background) {
            Analytics.onEvent(getApplicationContext(), 11000171, isChecked ? R.string.switch_open_fp_background : R.string.switch_close_fp_background);
            toggleFpBackground(isChecked);
        } else if (id == R.id.switcher_setting_fp_qqwx) {
            Analytics.onEvent(getApplicationContext(), 11000171, isChecked ? R.string.switch_open_fp_qqwx : R.string.switch_close_fp_qqwx);
            toggleFpWxTheme(isChecked);
        } else if (id == R.id.switcher_setting_playlist) {
            Analytics.onEvent(getApplicationContext(), 11000171, isChecked ? R.string.switch_open_playlist : R.string.switch_close_playlist);
            togglePlaylist(isChecked);
        } else if (id == R.id.switcher_setting_lock) {
            Analytics.onEvent(getApplicationContext(), 11000171, isChecked ? R.string.switch_open_lock : R.string.switch_close_lock);
            toggleLockScreen(isChecked);
        }
        else if (id == R.id.switcher_setting_effect_main_switch) {
            Analytics.onEvent(getApplicationContext(), 11000171, isChecked ? R.string.switch_open_main_effect : R.string.switch_close_main_effect);
            toggleEffectMainSwitch(isChecked);
        }
    }

    /**
     * With a playlist count above zero the user goes to MyPlayListActivity. With zero,
     * MySubscribeActivity opens with from_type "setting".
     */
    private void openPlaylist() {
        Intent intent;
        if (UserConfig.getInstance(getApplicationContext()).getPlaylistCount() > 0) {
            intent = new Intent(this, MyPlayListActivity.class);
        } else {
            intent = new Intent(this, MySubscribeActivity.class);
            intent.putExtra("from_type", "setting");
        }
        startActivity(intent);
    }

    /**
     * Both sound switches are re-read because this callback carries no detail about which setting
     * changed.
     */
    @Override
    public void onSettingVolumeChange() {
        switcherSettingMusic.setCheckSilent(AppSettings.getInstance().isVolumeEnabled());
        switcherSettingLockMusic.setCheckSilent(LockPreferences.isSoundEnabled(getApplicationContext()));
    }

    @Override
    public void onLockStateChanged() {
        switcherSettingLock.setCheckSilent(LockPreferences.isLockEnabled(getApplicationContext()));
    }

    /**
     * An id of -1, or an id that VideoManager cannot return as a video, sends the user to setup
     * instead. When turning on, the request code starts at 201. A cached video plays from
     * NativeHelper's resource dir plus the path FileUtils builds from videoId and identifier. An
     * online video uses videoUrl with 201. Any other case uses videoUrl with 101.
     */
    private void toggleFpBackground(boolean isChecked) {
        try {
            int requestCode = 201;
            long id = ForegroundEffects.getBackgroundId();
            if (id == -1) {
                openWallpaperSetup();
                return;
            }
            String videoId = String.valueOf(id);
            if (isChecked) {
                ServerVideo video = VideoManager.getInstance().getVideo(videoId);
                if (video == null) {
                    openWallpaperSetup();
                } else {
                    String path;
                    if (VideoManager.getInstance().isCached(videoId)) {
                        path = NativeHelper.getResourceDir(false) + FileUtils.buildResourcePath("" + video.videoId, video.identifier);
                    } else if (VideoManager.getInstance().isOnline(videoId)) {
                        path = video.videoUrl;
                    } else {
                        path = video.videoUrl;
                        requestCode = 101;
                    }
                    ForegroundEffects.applyBackground(this, videoId, path, requestCode);
                }
            } else {
                // applyBackground may have used either 101 or 201, so turning off removes the
                // background under both codes.
                ForegroundEffects.removeBackground(videoId, 101);
                ForegroundEffects.removeBackground(videoId, 201);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts WallpaperMainActivity with 1 and closes this screen. Callers return straight after
     * it.
     */
    private void openWallpaperSetup() {
        ToastUtils.show(this, R.string.fp_background_open_tip);
        WallpaperMainActivity.start(this, 1);
        finish();
    }

    /**
     * Works like toggleFpBackground, but with no cache or online check. It always applies videoUrl
     * under request code 301 and removes under 301.
     */
    private void toggleFpWxTheme(boolean isChecked) {
        try {
            long id = ForegroundEffects.getWxThemeId();
            if (id == -1) {
                openWxThemeSetup();
                return;
            }

            String videoId = String.valueOf(id);
            if (isChecked) {
                ServerVideo video = VideoManager.getInstance().getVideo(videoId);
                if (video == null) {
                    openWxThemeSetup();
                } else {
                    ForegroundEffects.applyBackground(this, videoId, video.videoUrl, 301);
                }
            } else {
                ForegroundEffects.removeBackground(videoId, 301);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as openWallpaperSetup, with its own tip and 0 passed to WallpaperMainActivity.start.
     */
    private void openWxThemeSetup() {
        ToastUtils.show(this, R.string.fp_wxtheme_open_tip);
        WallpaperMainActivity.start(this, 0);
        finish();
    }

    private void togglePlaylist(boolean isChecked) {
        // Enabling also opens the playlist, or the subscribe screen when there is none. onResume
        // then re-reads the stored flag.
        if (isChecked) {
            SettingsUtils.setPlaylistEnabled(true);
            openPlaylist();
        } else {
            SettingsUtils.setPlaylistEnabled(false);
        }
    }

    /**
     * A lock wallpaper path that is null, empty or rejected by Validator.isValid sends the
     * user to setup without changing the lock state.
     */
    public void toggleLockScreen(boolean isChecked) {
        String resourcePath = AppPreferences.getInstance(getApplicationContext()).getLockTarget();
        if (TextUtils.isEmpty(resourcePath) || (!TextUtils.isEmpty(resourcePath) &&
                !Validator.isValid(resourcePath))) {
            openWallpaperSetup();
            return;
        }

        // With a usable path the switch maps straight to enable or disable. The switch is not
        // re-read here; onLockStateChanged resets it from LockPreferences when notified.
        if (!isChecked) {
            LockScreenUtils.disableLockScreen(getApplicationContext());
        } else {
            LockScreenUtils.enableLockScreen(getApplicationContext());
        }
    }

    public void toggleEffectMainSwitch(boolean isChecked) {
        // Turning off disables the effect at once. Turning on enables nothing here: it shows a tip
        // and opens EffectsListActivity, and the switch matches the real state after onResume
        // reads isEffectEnabled.
        if (!isChecked) {
            ForegroundEffects.disableEffect();
        } else {
            ToastUtils.show(this, R.string.fp_effect_open_tip);
            EffectsListActivity.start(getApplicationContext());
        }
    }
}
