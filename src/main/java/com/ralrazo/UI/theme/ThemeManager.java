/*
 * Chooses the theme from a stored preference and loads the matching JSON asset into a ThemeConfig.
 * getThemeType reads the preference, isDarkTheme compares it with THEME_TYPE_DARK, and
 * loadThemeConfig maps it to an asset name.
 */
package com.ralrazo.UI.theme;

import android.content.Context;

import com.ralrazo.util.SettingPrefs;
import com.google.gson.Gson;
import com.nd.calendar.util.AssetUtil;

public class ThemeManager {


    public static final int THEME_TYPE_DEFAULT = 0;
    public static final int THEME_TYPE_DARK = 1;
    public static final int THEME_TYPE_LIGHT = 2;


    public static int getThemeType() {
        return SettingPrefs.getIntInPrefs("THEME", "THEME_TYPE", THEME_TYPE_LIGHT);
    }

    public static boolean isDarkTheme() {
        return getThemeType() == THEME_TYPE_DARK;
    }

    public static ThemeConfig loadThemeConfig(Context context) {
        String fileName;
        // Dark maps to theme_dark. Light, default (0) and any unknown stored value all use
        // theme_default.
        switch (getThemeType()) {
            case THEME_TYPE_DARK:
                fileName = "theme_dark";
                break;
            case THEME_TYPE_LIGHT:
                fileName = "theme_default";
                break;
            default:
                fileName = "theme_default";
        }

        try {
            String json = AssetUtil.readAsString(context, "theme/" + fileName);
            // The whole asset is one ThemeConfig object, with no wrapping key. Any exception, such
            // as a missing asset or bad JSON, leads to null.
            return new Gson().fromJson(json, ThemeConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return null;
    }
}
