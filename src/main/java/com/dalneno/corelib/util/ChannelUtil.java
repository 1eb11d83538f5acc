/*
 * Returns the distribution channel string from the corelib_channel resource; DeviceUtils compares
 * it to detect the Xiaomi build.
 */
package com.dalneno.corelib.util;

import android.content.Context;

import com.dalneno.corelib.R;

/**
 * 渠道号
 */
public class ChannelUtil {

    /**
     * 当前安装包的渠道号，由渠道包的资源 corelib_channel 决定
     */
    public static String getChannel(Context context) {
        return context.getResources().getString(R.string.corelib_channel);
    }
}
