/*
 * Base flow for runtime permissions around one activity, with the list, request code and UI left
 * to subclasses. checkAndRequest picks one outcome: a rationale for the first permission the
 * system wants explained, the denied dialog when any pending permission has a stored false result,
 * or a system request for all pending permissions. The activity must pass its permission callback
 * to onRequestResult. That method routes an empty result array to onPermissionsDenied and anything
 * else to onPermissionResult.
 */
package com.dalneno.videopaper.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.common.ConfigPreferences;
import com.dalneno.corelib.util.RuntimePermissionUtil;

public abstract class PermissionRequester {

    protected Activity activity;

    public PermissionRequester(Activity activity) {
        this.activity = activity;
    }

    /**
     * Must return null or an empty array when nothing is pending; checkAndRequest tests for null.
     */
    public abstract String[] getPendingPermissions();
    public abstract int getRequestCode();
    public abstract void showDeniedDialog();
    protected abstract void onPermissionsDenied();
    protected abstract void showRationale(String permission);
    protected abstract void onPermissionResult(String[] permissions, int[] grantResults);

    public void checkAndRequest(){
        String[] permissions = getPendingPermissions();
        // hasAllPermissions can be overridden, so a subclass that ignores non-essential
        // permissions can skip the whole flow.
        if (permissions != null && !hasAllPermissions()){
            for(String permission : permissions){
                // Only the first permission needing an explanation gets a rationale, and the
                // method returns without a request.
                if (activity.shouldShowRequestPermissionRationale(permission)){
                    showRationale(permission);
                    return;
                }
            }
            // a stored denial leads to the denied dialog instead of a new request
            for (String permission : permissions) {
                // contains() keeps never-asked permissions, which have no entry, from being read
                // as refused through getBoolean's false default.
                if (ConfigPreferences.getInstance(AppContext.getContext()).getPreferences().contains(permission) &&
                        !ConfigPreferences.getInstance(AppContext.getContext()).getPreferences().getBoolean(permission, false)) {
                    showDeniedDialog();
                    return;
                }
            }
            // The request covers every pending permission, non-essential ones included, and needs
            // API 23+.
            activity.requestPermissions(permissions, getRequestCode());
        }
    }

    /**
     * Returns true only when the code matches, so the caller knows the result was consumed here.
     */
    public boolean onRequestResult(int requestCode, String[] permissions, int[] grantResults){
        if (requestCode == getRequestCode()) {
            // The platform gives an empty result array when the request is interrupted.
            if (grantResults.length == 0) {
                onPermissionsDenied();
            } else {
                onPermissionResult(permissions, grantResults);
            }
            return true;
        }
        return false;
    }

    public boolean hasAllPermissions(){
        String[] permissions = getPendingPermissions();
        if (permissions == null || permissions.length == 0) {
            return true;
        }

        for (String permission : permissions) {
            if (!RuntimePermissionUtil.hasPermission(activity, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only PERMISSION_GRANTED counts; any other value is stored as false.
     */
    protected boolean isGranted(int grantResult){
        return grantResult == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Uses the same request code, so the single answer is routed like a full request.
     */
    protected void requestPermission(String permission){
        activity.requestPermissions(new String[]{permission}, getRequestCode());
    }

}
