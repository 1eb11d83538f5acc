/*
 * Picks the lock-screen background implementation for a style string and a view holder. Only the
 * style "settings_custom_background" looks up the stored custom background name and the builder
 * registered for it in LockerManifestData. Every other style, and every failure along that path,
 * yields a WallpaperBackground, so callers always get a non-null background.
 */
package com.baidu.screenlock.background.factory;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.screenlock.background.base.BackgroundBase;
import com.baidu.screenlock.background.impl.WallpaperBackground;
import com.baidu.screenlock.background.viewholder.BackgroundViewHolder;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;
import com.baidu.screenlock.register.LockerManifestData;

public class BackgroundFactory {
    public static BackgroundBase createBackground(Context context, String lockImageStyle, BackgroundViewHolder backgroundViewHolder){
        BackgroundBase backgroundBase = null;
        // The emptiness check keeps a null style away from equals. For example, the custom style
        // with no stored name skips the lookup and reaches the fallback below.
        if (!TextUtils.isEmpty(lockImageStyle) && lockImageStyle.equals("settings_custom_background")){
            String customizeBackgroundName = SettingsConfig.getInstance(context).getCustomizeBackgroundName();
            if (!TextUtils.isEmpty(customizeBackgroundName)) {
                BackgroundBuilder backgroundBuilder = LockerManifestData.getBackgroundBuild(customizeBackgroundName);
                if (backgroundBuilder != null) {
                    backgroundBase = backgroundBuilder.createBackground(context, backgroundViewHolder);
                }
            }
            // Covers a missing name, an unregistered name, or a builder that returned null.
            if (backgroundBase == null){
                backgroundBase = createDefaultBackground(context, backgroundViewHolder);
            }
        } else {
            backgroundBase = createDefaultBackground(context, backgroundViewHolder);
        }
        return backgroundBase;
    }

    private static BackgroundBase createDefaultBackground(Context context, BackgroundViewHolder backgroundViewHolder){
        return new WallpaperBackground(context, backgroundViewHolder);
    }

    /**
     * One builder exists per background type, looked up by name. It may return null, which makes
     * the factory use the default.
     */
    public static interface BackgroundBuilder{
        public BackgroundBase createBackground(Context context, BackgroundViewHolder backgroundViewHolder);
    }
}
