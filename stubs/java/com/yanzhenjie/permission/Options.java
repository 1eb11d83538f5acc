// Stand-in for AndPermission (com.yanzhenjie:permission, not on Maven Central): what with() returns.
package com.yanzhenjie.permission;

import android.content.Context;

public class Options {
    private final Context context;

    Options(Context context) {
        this.context = context;
    }

    public RuntimeRequest runtime() {
        return new RuntimeRequest(context);
    }
}
