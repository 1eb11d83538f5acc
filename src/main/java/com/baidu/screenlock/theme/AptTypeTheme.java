/*
 * Theme kind that writes a theme folder path into settings. The constructor appends a fixed
 * lock-theme subpath to the given root, and putString stores it as the apt path, and also as the
 * apk path only when the apk flag is set.
 */
package com.baidu.screenlock.theme;

import android.content.Context;

import com.baidu.screenlock.core.lock.settings.SettingsConfig;

public class AptTypeTheme extends CommonTypeTheme {
    private String dir;
    private boolean isApk = false;

    public AptTypeTheme(String dir, boolean isApk) {
        this.dir = dir + "/widget/lockscreen/locktheme/91Lock/";
        this.isApk = isApk;
    }

    @Override
    public void putString(Context context) {
        SettingsConfig.getInstance(context).setBoolean("", true);
        SettingsConfig.getInstance(context).setString("aptFilePath", dir);
        if (isApk) {
            SettingsConfig.getInstance(context).setString("apkFilePath", dir);
        } else {
            SettingsConfig.getInstance(context).setString("apkFilePath", "");
        }
    }

}
