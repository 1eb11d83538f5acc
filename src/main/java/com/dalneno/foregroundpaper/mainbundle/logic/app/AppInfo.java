/*
 * Plain holder for one launchable app's package, label and icon, plus a selected flag that
 * SelectAppController sets from scene list 3 and toggles.
 */
package com.dalneno.foregroundpaper.mainbundle.logic.app;

import android.graphics.drawable.Drawable;

/**
 * 可选择的应用
 */
public class AppInfo {

    public String packageName;
    public String label;
    public Drawable icon;
    public boolean selected;

    public AppInfo(String packageName, String label, Drawable icon) {
        this.packageName = packageName;
        this.label = label;
        this.icon = icon;
    }
}
