/*
 * Checks a configurable permission list, records each grant result as a boolean preference keyed
 * by the permission name, and turns refusals into blocking dialogs. getPendingPermissions narrows
 * the list to what is still ungranted, and that result feeds showDeniedDialog, hasAllPermissions
 * and the base class's checkAndRequest. showRationale explains one permission and asks for it
 * again when confirmed. showDeniedDialog sends the user to the app's settings page, and both
 * cancel buttons finish the activity. The essential or non-essential split comes from
 * PermissionUtils, so on API 23+ the location permissions never raise a dialog here.
 */
package com.dalneno.videopaper.permission;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.common.ConfigPreferences;
import com.dalneno.corelib.util.RuntimePermissionUtil;
import com.dalneno.videopaper.R;
import com.nd.hilauncherdev.framework.DialogFactory;

import java.util.ArrayList;

public class DialogPermissionRequester extends PermissionRequester{

    /**
     * Fixed and never reassigned; the base class's onRequestResult only handles callbacks carrying
     * this code.
     */
    private int requestCode = 1000;
    /**
     * Held by reference and only read here; setPermissions swaps the reference.
     */
    private String[] permissions = PermissionUtils.LAUNCH_REQUEST_PERMISSIONS;

    public DialogPermissionRequester(Activity activity) {
        super(activity);
    }

    /**
     * Should be called before anything that reads the list, because every check goes through
     * getPendingPermissions; a null array would throw at permissions.length.
     */
    public void setPermissions(String[] permissions) {
        this.permissions = permissions;
    }

    @Override
    public int getRequestCode() {
        return requestCode;
    }

    @Override
    public String[] getPendingPermissions() {
        ArrayList<String> pendingPermissions = new ArrayList<>(permissions.length);
        for (String permission : permissions) {
            if (!RuntimePermissionUtil.hasPermission(activity, permission)) {
                pendingPermissions.add(permission);
            }
        }
        // Returns null rather than an empty array when everything is granted, which callers test
        // for. Example: with the default four and only storage missing, the result is
        // {WRITE_EXTERNAL_STORAGE}.
        return pendingPermissions.isEmpty() ? null : pendingPermissions.toArray(new String[pendingPermissions.size()]);
    }

    @Override
    protected void onPermissionResult(String[] permissions, int[] grantResults) {
        // Each entry is an independent key, so the walk order does not matter; apply() writes
        // asynchronously. checkAndRequest later reads a stored false as "refused before".
        for (int i = permissions.length - 1; i >= 0; i--) {
            String permission = permissions[i];
            int grantResult = grantResults[i];
            ConfigPreferences.getInstance(AppContext.getContext()).getPreferences().edit().putBoolean(permission, isGranted(grantResult)).apply();
        }
    }

    /**
     * Deliberately empty; FinishOnDenyPermission overrides it to finish the activity.
     */
    @Override
    protected void onPermissionsDenied() {

    }

    /**
     * Lists the denied essential permissions, separated by commas. A separator is added only
     * between labels that were actually appended. If only non-essential permissions are
     * denied, no dialog appears. Below API 23 every permission counts as non-essential, so this
     * returns without showing anything.
     */
    @Override
    public void showDeniedDialog() {
        // Recomputed at call time, so permissions granted in the meantime are not listed.
        String[] deniedPermissions = getPendingPermissions();
        if (deniedPermissions == null || deniedPermissions.length == 0){
            return;
        }

        StringBuilder permissionDetails = new StringBuilder("");
        for (int i = 0; i < deniedPermissions.length; i++) {
            String permission = deniedPermissions[i];
            // lengthBefore is taken before any append, so a comma goes in front of a new label
            // only when text already precedes it. Example: "device" then "storage" gives
            // lengthBefore 6, appends "storage", and inserts the comma at 6, giving
            // "device,storage".
            int lengthBefore = permissionDetails.length();
            if(PermissionUtils.isNonEssentialPermission(permission)){
                continue;
            }

            // A permission outside these five branches appends nothing, so the length check below
            // adds no comma for it.
            if ("android.permission.READ_PHONE_STATE".equals(permission)) {
                permissionDetails.append(activity.getString(R.string.permission_device));
            } else if ("android.permission.WRITE_EXTERNAL_STORAGE".equals(permission)) {
                permissionDetails.append(activity.getString(R.string.permission_storage));
            } else if ("android.permission.ACCESS_COARSE_LOCATION".equals(permission)) {
                permissionDetails.append(activity.getString(R.string.permission_location));
            } else if ("android.permission.CAMERA".equals(permission)){
                permissionDetails.append(activity.getString(R.string.permission_camera));
            } else if ("android.permission.RECORD_AUDIO".equals(permission)){
                permissionDetails.append(activity.getString(R.string.permission_audio_record));
            }

            if (lengthBefore > 0 && permissionDetails.length() > lengthBefore) {
                permissionDetails.insert(lengthBefore, ",");
            }
        }

        // Reached with empty text when every pending permission was non-essential or had no label.
        if (TextUtils.isEmpty(permissionDetails.toString())){
            return;
        }
        String appName = activity.getString(R.string.app_name);
        // The format receives the app name twice, with the joined labels between them.
        String message = activity.getString(R.string.permission_notask_dialog_msg, appName, permissionDetails,appName);
        // The first listener opens this package's settings page and then finishes the activity;
        // the second only finishes it.
        Dialog dialog = DialogFactory.createDialog(activity,
                activity.getString(R.string.permission_notask_dialog_title),
                message,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        PermissionUtils.openAppSettings(activity, activity.getPackageName());
                        activity.finish();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                });
        // With both flags off, the buttons are the only way out, and each of them finishes the
        // activity.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void showRationale(final String permission) {
        if(PermissionUtils.isNonEssentialPermission(permission)){
            return;
        }

        // Empty defaults matter: the location branch leaves the title empty, so the generic title
        // below is built from the permission name.
        String permissionName = "";
        String message = "";
        String title = "";
        String appName = activity.getString(R.string.app_name);
        if ("android.permission.READ_PHONE_STATE".equals(permission)) {
            permissionName = activity.getString(R.string.permission_device);
            message = activity.getString(R.string.permission_rationale_msg_device);
            title = activity.getString(R.string.permission_rationale_title_device);
        } else if ("android.permission.WRITE_EXTERNAL_STORAGE".equals(permission)) {
            permissionName = activity.getString(R.string.permission_storage);
            message = activity.getString(R.string.permission_rationale_msg_storage);
            title = activity.getString(R.string.permission_rationale_title_storage);
        } else if ("android.permission.ACCESS_COARSE_LOCATION".equals(permission)) {
            permissionName = activity.getString(R.string.permission_location);
            // Only the location message is formatted, with the permission name and the app name.
            message = activity.getString(R.string.permission_rationale_msg_location, permissionName, appName);
        } else if ("android.permission.CAMERA".equals(permission)){
            permissionName = activity.getString(R.string.permission_camera);
            message = activity.getString(R.string.permission_rationale_msg_camera);
            // Camera reuses the record title resource rather than a camera-specific one.
            title = activity.getString(R.string.permission_rationale_title_record);
        } else if ("android.permission.RECORD_AUDIO".equals(permission)){
            permissionName = activity.getString(R.string.permission_audio_record);
            message = activity.getString(R.string.permission_rationale_msg_audio);
            title = activity.getString(R.string.permission_rationale_title_audio);
        }

        if (TextUtils.isEmpty(title)) {
            title = activity.getString(R.string.permission_rationale_title, permissionName);
        }
        Dialog dialog = DialogFactory.createDialog(activity,
                title,
                message,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Asks for this single permission with the shared request code, so the
                        // answer comes back through onRequestResult into onPermissionResult.
                        requestPermission(permission);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Overrides the base check so non-essential entries are skipped. Example on API 23+: with only
     * ACCESS_COARSE_LOCATION pending, the loop skips it and result stays true.
     */
    @Override
    public boolean hasAllPermissions() {
        boolean result = true;
        String[] permissions = getPendingPermissions();
        if (permissions == null || permissions.length == 0) {
            return true;
        }

        // non-essential permissions do not count as missing
        for (String permission : permissions) {
            if (PermissionUtils.isNonEssentialPermission(permission)){
                continue;
            }
            // Each remaining permission is checked again against the system before counting it as
            // missing.
            if (!RuntimePermissionUtil.hasPermission(activity, permission)) {
                result = false;
                break;
            } else {
                result = true;
            }
        }
        return result;
    }

}
