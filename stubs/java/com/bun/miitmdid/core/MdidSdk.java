// Stand-in for the MSA device-id SDK (com.bun.miitmdid): this app has no such SDK, so no device
// id (OAID/VAID/AAID) is ever supplied.
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdk {
    public int InitSdk(Context context, IIdentifierListener listener) {
        return MdidSdkHelper.INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
