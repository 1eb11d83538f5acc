package com.dalneno.http;

import android.util.Log;

/**
 * Debug log of the http lib, under the tag "http-lib".
 */
public class Logger {
    public static void log(String msg) {
        Log.d("http-lib", msg);
    }
}
