// Stand-in for AndPermission (com.yanzhenjie:permission, not on Maven Central): a runtime request.
// start() shows no system dialog: the granted callback gets the list when all are held, the denied
// callback gets the permissions still missing.
package com.yanzhenjie.permission;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RuntimeRequest {
    private final Context context;
    private String[] permissions = new String[0];
    private Action<List<String>> granted;
    private Action<List<String>> denied;

    RuntimeRequest(Context context) {
        this.context = context;
    }

    public RuntimeRequest permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public RuntimeRequest onGranted(Action<List<String>> granted) {
        this.granted = granted;
        return this;
    }

    public RuntimeRequest onDenied(Action<List<String>> denied) {
        this.denied = denied;
        return this;
    }

    public void start() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!AndPermission.hasPermissions(context, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (granted != null) {
                granted.onAction(Arrays.asList(permissions));
            }
        } else if (denied != null) {
            denied.onAction(missing);
        }
    }
}
