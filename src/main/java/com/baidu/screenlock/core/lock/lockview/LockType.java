/*
 * Maps the integer id stored under the themeSkinType setting to a lock style. fromId scans the
 * constants and falls back to LOCKTYPE_NONE. getBaseLockInterface gives no content for NONE and an
 * Ios8LockView for every other constant. isCurrentTypeNeedTransparentNavBar reads the setting with
 * LOCKTYPE_DEFAULT's id as the default and checks it against a fixed set of types.
 */
package com.baidu.screenlock.core.lock.lockview;

import android.content.Context;

import com.baidu.screenlock.core.lock.lockview.base.BaseLockInterface;
import com.baidu.screenlock.core.lock.lockview.rightslide.Ios8LockView;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;

/**
 * 锁屏类型，id保存在设置 themeSkinType 中
 */
public enum LockType {
    /** 非本锁屏的类型（如91桌面皮肤） */
    LOCKTYPE_NONE(0, ""),
    /** 默认上滑 */
    LOCKTYPE_DEFAULT(4097, "lock_default"),
    /** iOS8风格 */
    LOCKTYPE_IOS8(4099, "lock_ios8"),
    /** 字符类主题 */
    LOCKTYPE_CHARACTER(4100, "lock_character"),
    /** 图标类主题 */
    LOCKTYPE_CHARICON(4101, "lock_charicon"),
    /** 图包轮播 */
    LOCKTYPE_PICFLOW(4102, "lock_picflow"),
    /** DIY */
    LOCKTYPE_DIY(4103, "lock_diy"),
    /** DIY上滑 */
    LOCKTYPE_DIY_UP_SLIDE(4104, "lock_diy_up_slide"),
    /** 赚钱锁屏 */
    LOCKTYPE_MONEY_LOCK(4105, "lock_money");

    private final int id;
    private final String fileName;

    LockType(int id, String fileName) {
        this.id = id;
        this.fileName = fileName;
    }

    public int getId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * 未知id返回LOCKTYPE_NONE
     */
    public static LockType fromId(int id) {
        // Linear scan over values(). Any id not listed, for example 1, yields LOCKTYPE_NONE.
        for (LockType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return LOCKTYPE_NONE;
    }

    /**
     * 该类型的锁屏内容，LOCKTYPE_NONE没有内容
     */
    public BaseLockInterface getBaseLockInterface(Context context) {
        if (this == LOCKTYPE_NONE) {
            return null;
        }
        // Character, icon, money and every other non-NONE type get the same view class, as a new
        // instance on each call.
        return new Ios8LockView(context);
    }

    /**
     * 当前锁屏是否全屏铺到导航栏下（右滑类锁屏）
     */
    public static boolean isCurrentTypeNeedTransparentNavBar(Context context) {
        // An unset setting reads as 4097 (LOCKTYPE_DEFAULT), which is in the set, so the result is
        // true. NONE, CHARACTER, CHARICON and MONEY_LOCK give false.
        LockType type = fromId(SettingsConfig.getInstance(context).getInt("themeSkinType",
                LOCKTYPE_DEFAULT.getId()));
        return type == LOCKTYPE_DEFAULT || type == LOCKTYPE_IOS8 || type == LOCKTYPE_PICFLOW
                || type == LOCKTYPE_DIY || type == LOCKTYPE_DIY_UP_SLIDE;
    }
}
