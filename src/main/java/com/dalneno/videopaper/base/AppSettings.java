/*
 * Singleton over a private SharedPreferences file that holds profile text, switches, VIP state,
 * per-user account-closing marks and message times; each call fetches the preferences from the
 * application context and writes them with apply. The volume and playlist switches go to corelib's
 * AppSettings and SettingsUtils instead. updateConfig copies the plaza and rings switches from a
 * cached remote config into these preferences.
 */
package com.dalneno.videopaper.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.util.SettingsUtils;
import com.dalneno.corelib.util.config.ConfigCache;
import com.dalneno.corelib.util.prefs.ExpireChecker;
import com.dalneno.corelib.util.prefs.ExpireKeys;

import org.json.JSONObject;

/**
 * 应用设置：用户资料、VIP状态、开关及消息时间，保存在SharedPreferences中
 */
public class AppSettings {

    private static final String PREFS_NAME = "videopaper_settings";

    /** 应用基础配置（远程配置名） */
    private static final String BASE_CONFIG = "LauncherNewBaseConfiguration";

    private static final String KEY_COUNT = "key_count";
    private static final String KEY_NOTI_PERM_GUIDING = "key_noti_perm_guiding";
    private static final String KEY_NICK_NAME = "key_nick_name";
    private static final String KEY_AVATAR_URL = "key_avatar_url";
    private static final String KEY_SIGNATURE = "key_signature";
    private static final String KEY_RECOMMEND_ENABLED = "key_recommend_enabled";
    private static final String KEY_RECOMMEND_SWITCH = "key_recommend_switch";
    private static final String KEY_PROFILE = "key_profile";
    private static final String KEY_PREFERENCE = "key_preference";
    private static final String KEY_PRIVILEGE = "key_privilege";
    private static final String KEY_VIP_VALID = "key_vip_valid";
    private static final String KEY_CLOSE_ACCOUNT = "key_close_account_";
    private static final String KEY_DOUBLE_CLICK = "key_double_click_enabled";
    private static final String KEY_PLAZA = "plaza_enable";
    private static final String KEY_RINGS = "rings_enable";
    private static final String KEY_FOLLOWER_MSG_TIME = "key_follower_msg_time";
    private static final String KEY_COMMENT_MSG_TIME = "key_comment_msg_time";
    private static final String KEY_LIKE_MSG_TIME = "key_like_msg_time";
    private static final String KEY_FANS_MSG_TIME = "key_fans_msg_time";

    private static AppSettings sInstance;

    /**
     * Created lazily under the class lock; the instance holds no state, and all data lives in the
     * preferences.
     */
    public static synchronized AppSettings getInstance() {
        if (sInstance == null) {
            sInstance = new AppSettings();
        }
        return sInstance;
    }

    /**
     * Looked up on every call rather than cached; Android returns the same SharedPreferences
     * object for a given name within a process.
     */
    private SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public int getMaxCount() {
        // Reads the value stored by setCount, or 0 if it was never set.
        return prefs().getInt(KEY_COUNT, 0);
    }

    public void setCount(int count) {
        prefs().edit().putInt(KEY_COUNT, count).apply();
    }

    public boolean isNotiPermGuiding() {
        return prefs().getBoolean(KEY_NOTI_PERM_GUIDING, false);
    }

    public void setNotiPermGuiding(boolean guiding) {
        prefs().edit().putBoolean(KEY_NOTI_PERM_GUIDING, guiding).apply();
    }

    public void setNickName(String nickName) {
        prefs().edit().putString(KEY_NICK_NAME, nickName).apply();
    }

    public void setAvatarUrl(String avatarUrl) {
        prefs().edit().putString(KEY_AVATAR_URL, avatarUrl).apply();
    }

    public void setSignature(String signature) {
        prefs().edit().putString(KEY_SIGNATURE, signature).apply();
    }

    public void setRecommendEnabled(boolean enabled) {
        prefs().edit().putBoolean(KEY_RECOMMEND_ENABLED, enabled).apply();
    }

    public void setRecommendSwitch(boolean enabled) {
        prefs().edit().putBoolean(KEY_RECOMMEND_SWITCH, enabled).apply();
    }

    public void setProfile(String profile) {
        prefs().edit().putString(KEY_PROFILE, profile).apply();
    }

    public void setPreference(String preference) {
        prefs().edit().putString(KEY_PREFERENCE, preference).apply();
    }

    public void setPrivilege(String privilege) {
        prefs().edit().putString(KEY_PRIVILEGE, privilege).apply();
    }

    /**
     * VIP有效期内为true，由VIP查询结果写入
     */
    public void setVipValid(boolean valid) {
        // apply updates the in-memory value at once and writes to disk in the background, so isVip
        // sees the new value immediately.
        prefs().edit().putBoolean(KEY_VIP_VALID, valid).apply();
    }

    public boolean isVip() {
        // Defaults to false, so before any check the user is treated as non-VIP.
        return prefs().getBoolean(KEY_VIP_VALID, false);
    }

    /**
     * 免广告：有效VIP
     */
    public boolean isAdFree() {
        // The same value as isVip; no separate ad-free flag is stored.
        return isVip();
    }

    /**
     * 注销申请只在本地记录，每个用户一个标记
     */
    public boolean isCloseAccountRequested(long userId) {
        // The key is the prefix plus the id; for example, user 42 uses "key_close_account_42", so
        // marks for different users never collide.
        return prefs().getBoolean(KEY_CLOSE_ACCOUNT + userId, false);
    }

    public void markCloseAccountRequested(long userId) {
        prefs().edit().putBoolean(KEY_CLOSE_ACCOUNT + userId, true).apply();
    }

    /**
     * 视频壁纸声音：与壁纸引擎读的是同一个设置(corelib的AppSettings)
     */
    public boolean isVolumeEnabled() {
        return com.dalneno.corelib.common.AppSettings.getInstance(AppContext.getContext()).isSoundOn();
    }

    public boolean isDoubleClickEnabled() {
        return prefs().getBoolean(KEY_DOUBLE_CLICK, false);
    }

    public void setVolumeEnabled(boolean enabled) {
        com.dalneno.corelib.common.AppSettings.getInstance(AppContext.getContext()).setSoundOn(enabled);
    }

    public void setDoubleClickEnabled(boolean enabled) {
        prefs().edit().putBoolean(KEY_DOUBLE_CLICK, enabled).apply();
    }

    /**
     * 播放列表开关由SettingsUtils保存
     */
    public boolean isPlaylistEnabled() {
        return SettingsUtils.isPlaylistEnabled();
    }

    public boolean isPlazaEnabled() {
        // Stays false until updateConfig has stored a value from the remote config.
        return prefs().getBoolean(KEY_PLAZA, false);
    }

    public boolean isRingsEnabled() {
        return prefs().getBoolean(KEY_RINGS, false);
    }

    public long getFollowerMsgTime() {
        // This class only reads the message-time keys; 0 means no time has been stored.
        return prefs().getLong(KEY_FOLLOWER_MSG_TIME, 0);
    }

    public long getCommentMsgTime() {
        return prefs().getLong(KEY_COMMENT_MSG_TIME, 0);
    }

    public long getLikeMsgTime() {
        return prefs().getLong(KEY_LIKE_MSG_TIME, 0);
    }

    public long getFansMsgTime() {
        return prefs().getLong(KEY_FANS_MSG_TIME, 0);
    }

    /**
     * 从应用基础配置中读取广场、铃声开关并记录更新时间；配置还未拉取到时不记录，下次启动再试
     */
    public void updateConfig() throws Exception {
        ConfigCache.ConfigItem config = ConfigCache.getInstance().getConfig(BASE_CONFIG);
        // Returns without touching the preferences or throwing.
        if (config == null || TextUtils.isEmpty(config.content)) {
            return;
        }
        // Malformed content throws JSONException out of this method before anything is written or
        // marked.
        JSONObject json = new JSONObject(config.content);
        // The JSON keys equal the preference keys, and a key missing from the config keeps the
        // stored value; for example, {"plaza_enable":true} turns plaza on and leaves rings
        // unchanged.
        prefs().edit()
                .putBoolean(KEY_PLAZA, json.optBoolean(KEY_PLAZA, isPlazaEnabled()))
                .putBoolean(KEY_RINGS, json.optBoolean(KEY_RINGS, isRingsEnabled()))
                .apply();
        // Marked only after the values are applied, so a failed parse leaves the update unmarked.
        ExpireChecker.mark(ExpireKeys.KEY_CONFIG_UPDATE);
    }
}
