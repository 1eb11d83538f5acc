/*
 * Decides whether to show a system-trust tip, based on an in-memory unlock counter and values
 * stored in SettingsConfig. onUnLock is called per unlock; isOpenSystemTrustTips checks the OS
 * level, a persisted shown flag, the counter and a stored manufacturer list.
 * setHasOpenSystemTrustTips persists the flag, after which the tip check returns false.
 */
package com.baidu.screenlock.core.lock.lockcore.manager;

import android.content.Context;
import android.os.Build;

import com.baidu.screenlock.core.common.autoset.action.OneKeySetManager;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;

public class SystemTrustManager {
    /**
     * Held only in memory, so it goes back to 0 whenever the process restarts.
     */
    private static int mUnLockTimes = 0;

    public static void onUnLock(){
        // The increment happens only while the value is 100 or less, so the counter stops at 101.
        if(mUnLockTimes <= 100){
            mUnLockTimes++;
        }
    }

    public static boolean isOpenSystemTrustTips(Context context){
        boolean open = SettingsConfig.getInstance(context).getBoolean("SETTINGS_SYSTEM_TRUST_TIPS_FLAG", false);
        // Requires SDK 19 or above, the flag not yet set, at least 6 unlocks and a listed
        // manufacturer. For example, the sixth onUnLock call makes the count 6, and the tip check
        // passes if the other conditions hold.
        if(Build.VERSION.SDK_INT >= 19 && !open && mUnLockTimes > 5 &&
                isPhoneNeedToSet(context)){
            return true;
        }else{
            return false;
        }
    }

    public static void setHasOpenSystemTrustTips(Context context){
        SettingsConfig.getInstance(context).setBoolean("SETTINGS_SYSTEM_TRUST_TIPS_FLAG", true);
    }

    /**
     * 是否是需要设置的手机型号
     */
    private static boolean isPhoneNeedToSet(Context context){
        try{
            // A missing list, a null manufacturer type or any exception gives false.
            String currentPhoneType = OneKeySetManager.getManufacturerType();
            String list = SettingsConfig.getInstance(context).getString("SETTINGS_NEED_TO_SET_SYSTEM_TRUST_LIST", null);
            if(list != null && currentPhoneType != null){
                // This is a substring test on the stored string, so a type also matches when it
                // appears inside a longer listed entry.
                if(list.contains(currentPhoneType)){
                    return true;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
}
