// Stand-in for the Weibo SDK's entry class (its call site keeps the SDK's shrunk name b_2): a(ctx)
// tells whether the Weibo app is installed.
package com.sina.weibo.sdk;

import android.content.Context;
import android.content.pm.PackageManager;

public class b_2 {
    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    public static boolean a(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
