/*
 * Finishes the activity once an essential permission stays missing and every permission pending at
 * construction has had an answer. The pending set is captured once in the constructor. Each
 * onPermissionResult first stores results through the parent, then nulls out the permissions just
 * answered, and finishes with a toast when no slot is left. An empty result array takes the
 * onPermissionsDenied path and finishes at once.
 */
package com.dalneno.videopaper.permission;

import android.app.Activity;
import android.text.TextUtils;

import com.dalneno.corelib.util.ToastUtils;
import com.dalneno.videopaper.R;

/**
 * on permission deny, finish given activity
 */
public class FinishOnDenyPermission extends DialogPermissionRequester {

    /**
     * Snapshot of what was ungranted at construction; null when nothing was pending then.
     */
    String[] pendingPermissions;

    public FinishOnDenyPermission(Activity activity, String[] permissions) {
        super(activity);
        setPermissions(permissions);
        // Runs after setPermissions, so the snapshot reflects the given list and not the default.
        pendingPermissions = getPendingPermissions();
    }

    /**
     * Emptied slots count as answered, so this is true once every slot is null or empty, and also
     * for a zero-length array.
     */
    private boolean noPendingPermissions() {
        boolean result = true;
        for (String permission : pendingPermissions) {
            if (!TextUtils.isEmpty(permission)){
                result = false;
                break;
            }else{
                result = true;
            }
        }
        return result;
    }

    private void clearPermission(String permission){
        for (int i = 0; i < pendingPermissions.length; i++) {
            String per = pendingPermissions[i];
            // Clears every matching slot, so duplicates are removed together.
            if (!TextUtils.isEmpty(per) && per.equals(permission)){
                pendingPermissions[i] = null;
            }
        }
    }

    @Override
    protected void onPermissionResult(String[] permissions, int[] grantResults) {
        // The parent stores the preferences first, so they are written whether or not the activity
        // finishes.
        super.onPermissionResult(permissions, grantResults);

        // Example: pending {A, B} and a rationale asks for A alone, which is denied. A is cleared
        // but B remains, so nothing happens; after B is answered both slots are null, and the
        // toast shows before the activity finishes.
        if (!hasAllPermissions()) {
            for (String permission : permissions) {
                clearPermission(permission);
            }
            if(noPendingPermissions()){
                ToastUtils.show(R.string.record_permission_check_fail);
                if (activity != null) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Called by the base class when the result array is empty.
     */
    @Override
    protected void onPermissionsDenied() {
        super.onPermissionsDenied();
        ToastUtils.show(R.string.record_permission_check_fail);
        if (activity != null) {
            activity.finish();
        }
    }

}
