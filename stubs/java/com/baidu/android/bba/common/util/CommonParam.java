// Stand-in for Baidu's device-id SDK (com.baidu.android.bba.common.util), which can't be had here:
// only the member the app calls. The CUID it gives is this machine's own: an MD5 of the Android id.
package com.baidu.android.bba.common.util;

import android.content.Context;
import android.provider.Settings;

import java.security.MessageDigest;

public final class CommonParam {

    private CommonParam() {
    }

    /** A device id stable for this device: the upper-case MD5 of its Android id. */
    public static String getCUID(Context context) throws Exception {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(androidId).getBytes("UTF-8"));
        StringBuilder cuid = new StringBuilder();
        for (byte b : digest) {
            cuid.append(String.format("%02X", b));
        }
        return cuid.toString();
    }
}
