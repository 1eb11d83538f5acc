/*
 * Thin Log.e wrapper; String.valueOf turns a null message into "null" so Log.e gets a non-null
 * string.
 */
package com.draralio.sdk.common.util;

import android.util.Log;

/**
 * SDK 日志
 */
public class FSLogcat {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
