/*
 * Singleton that returns one device id per install: the in-memory copy first, then the value
 * stored in Preference, and only if both are empty a new md5 of a random UUID, which is saved for
 * later runs.
 */
package com.draralio.sdk.common.util;

import android.text.TextUtils;

import java.util.UUID;

/**
 * SDK 的设备标识：首次生成后保存在 Preference 中
 */
public class FSUdid {

    private static volatile FSUdid sInstance;
    private String mUdid;

    public static FSUdid getInstance() {
        if (sInstance == null) {
            synchronized (FSUdid.class) {
                if (sInstance == null) {
                    sInstance = new FSUdid();
                }
            }
        }
        return sInstance;
    }

    private FSUdid() {
    }

    /**
     * synchronized, so two threads calling at once cannot each create and save a different id.
     */
    public synchronized String get() {
        if (TextUtils.isEmpty(mUdid)) {
            mUdid = Preference.instance().getString(Item.PREF_UDID);
            if (TextUtils.isEmpty(mUdid)) {
                mUdid = FSDigest.md5(UUID.randomUUID().toString());
                Preference.instance().putString(Item.PREF_UDID, mUdid);
            }
        }
        return mUdid;
    }
}
