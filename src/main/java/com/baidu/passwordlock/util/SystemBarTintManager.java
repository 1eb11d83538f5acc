/*
 * Reports whether a software navigation bar is present and how tall it is in pixels. It reads
 * framework resources by name and falls back to hardware-key checks.
 */
package com.baidu.passwordlock.util;

import android.content.Context;
import android.content.res.Resources;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

/**
 * 系统栏(导航栏)的信息
 */
public class SystemBarTintManager {

    public static class SystemBarConfig {

        /**
         * 是否有虚拟导航栏：系统配置了导航栏，或者没有实体菜单键和返回键
         */
        public static boolean hasNavBar(Context context) {
            Resources res = context.getResources();
            int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
            // getIdentifier returns 0 when the framework lacks this resource. Only then are the
            // menu and back keys consulted; for example, a device with neither key counts as
            // having a navigation bar.
            if (id > 0) {
                return res.getBoolean(id);
            }
            boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            return !hasMenuKey && !hasBackKey;
        }

        /**
         * 导航栏高度(像素)，没有导航栏时为0
         */
        public static int getNavigationBarHeight(Context context) {
            if (!hasNavBar(context)) {
                return 0;
            }
            Resources res = context.getResources();
            int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
            // The height is 0 both when no bar is detected and when the dimension resource cannot
            // be found.
            return id > 0 ? res.getDimensionPixelSize(id) : 0;
        }
    }
}
