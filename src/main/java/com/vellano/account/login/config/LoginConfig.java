package com.vellano.account.login.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Login settings of the app, from its manifest meta-data.
 */
public class LoginConfig {
    /**
     * Whether a visitor account may be used when nobody is signed in; meta-data
     * "account_visitor_login", off unless the app turns it on.
     */
    public static boolean sVisitorLoginEnabled = false;

    public static void init(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            sVisitorLoginEnabled = metaData != null && metaData.getBoolean("account_visitor_login", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
