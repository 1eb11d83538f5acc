// Stand-in for the MSA device-id SDK (com.bun.miitmdid): this app has no such SDK, so no device
// id (OAID/VAID/AAID) is ever supplied.
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdkHelper {
    /** the SDK's "device not supported" result; the listener is never called */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
