/*
 * Checks and requests the phone-state, fine-location and storage permissions through
 * AndPermission, and builds alert dialogs that explain them and send the user to the app's system
 * settings page. One shared instance keeps an in-memory granted flag. SettingPrefs booleans
 * remember across launches whether a request ever succeeded, whether one was ever started and
 * whether a location request was already sent to settings. requestPermissions runs checkAndInit
 * and then takes one path: a stored success, nothing needing a request, a settings dialog when
 * isXiaomi is true, or a runtime request; every path except the dialog ends by calling
 * listener.onGranted. Dialog text marks each section title with '\0', and styleMessage uses those
 * markers to decide what to bold.
 */
package com.ralrazo.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import com.dalneno.corelib.util.NetworkUtil;
import com.common.dialog.CommonAlertDialog;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * 检查并请求权限
 */
public class PermissionHelper {
    /**
     * Milliseconds. A denial that arrives sooner than this after a runtime request starts is
     * treated as the system refusing without showing a prompt.
     */
    public static final int HAS_ALWAYS_DENIED_PERMISSION_TIME_CHECK = 800;
    /**
     * Preference key set once a location request has been sent to settings. After that,
     * requestFromSettings opens settings directly even when isHuawei is true.
     */
    public static final String PERMISSION_REQUEST_IN_SETTING = "PERMISSION_REQUEST_IN_SETTING";
    public static String keyShowInCity = "PERMISSION_SHOW_IN_CITY_ACTIVITY";
    public static String keyState = "PERMISSION_STATE_KEY";
    /**
     * Stored once requestPermissions finds nothing that needs asking. While it is true,
     * checkAndInit and requestPermissions treat the permissions as granted without checking again.
     */
    public static String keyRequestSuccess = "PERMISSION_REQUEST_SUCCESS";
    /**
     * Set to true at the start of every requestPermissions call.
     */
    public static String keyRequestFirst = "PERMISSION_REQUEST_FIRST";
    /**
     * Body of the storage section for buildMessage. It ends with a blank line, matching the other
     * sections' layout.
     */
    public static String storagePermissionDesc = "缓存天气信息，存储语音播报、语音闹钟语音数字。\n\n";

    private PermissionHelper() {
    }

    /**
     * Holder idiom: the instance is created the first time getInstance touches this class.
     */
    public static class InstanceHolder {
        private static PermissionHelper instance = new PermissionHelper();
    }

    public static PermissionHelper getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * A value of 1 limits needsRequest to phone and storage. Any other value, including the
     * default 0, makes any missing permission count.
     */
    private int permissionMode;
    /**
     * Set only by checkAndInit and never cleared, so once it is true the first block there is
     * skipped.
     */
    private boolean permissionGranted = false;

    /**
     * 检查权限，电话和存储权限已具备时回调onPermissionsGranted
     */
    @SuppressLint("MissingPermission")
    public void checkAndInit(Context context) {
        // The missing list also covers location, so an empty list means all three permissions are
        // held. Otherwise, holding just phone and storage is enough.
        if (!permissionGranted) {
            String[] mdeniedPermissions = getMissingPermissions(context);
            List<String> perms = new ArrayList<>();
            perms.add(Manifest.permission.READ_PHONE_STATE);
            perms.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (mdeniedPermissions.length == 0 || AndPermission.hasPermissions(context, perms.toArray(new String[2]))) {
                onPermissionsGranted(context);
                permissionGranted = true;
            }
        }
        // A stored success still fires the hook, but does not set the in-memory flag.
        if (!permissionGranted && SettingPrefs.getBooleanPref(keyRequestSuccess, false)) {
            onPermissionsGranted(context);
        }
    }

    public void onPermissionsGranted(Context context) {

    }

    /**
     * 为true时不显示弹窗，直接跳转到应用权限设置页面
     */
    public boolean useDirectClick = false;

    /**
     * 申请权限
     */
    public void requestPermissions(final Context context, final PermissionListener listener) {
        // Runs first so the in-memory flag and the hook are updated before the stored flags are
        // consulted.
        checkAndInit(context);

        SettingPrefs.putBooleanPref(keyRequestFirst, true);

        // A stored success short-circuits the rest: no permission is checked and the listener is
        // told granted at once.
        if (SettingPrefs.getBooleanPref(keyRequestSuccess, false)) {
            onPermissionsGranted(context);
            listener.onGranted();
            return;
        }
        String[] mdeniedPermissions = getMissingPermissions(context);
        // When nothing needs asking, the success is stored so later calls take the early return
        // above.
        if (!needsRequest(mdeniedPermissions)) {
            SettingPrefs.putBooleanPref(keyRequestSuccess, true);

            onPermissionsGranted(context);
            listener.onGranted();
            return;
        }

        // No runtime prompt is made on this path. The hook fires, and the rationale dialog, given
        // no SimpleCallback, leads either to settings or to onDenied.
        if (isXiaomi()) {
            onPermissionsGranted(context);
            showRationaleDialog(context, null, listener);
        } else {
            AndPermission.with(context).runtime().permission(mdeniedPermissions)
                    .onGranted(new Action<List<String>>() {

                        @Override
                        public void onAction(List<String> list) {
                            // Re-checking may now set the in-memory flag, because phone and
                            // storage may just have been granted.
                            checkAndInit(context);
                            onPermissionsGranted(context);
                            listener.onGranted();
                        }
                    })
                    .onDenied(new Action<List<String>>() {

                        @Override
                        public void onAction(List<String> permissions) {
                            // A denial is also reported to the listener as onGranted, so callers
                            // carry on with whatever permissions were given.
                            onPermissionsGranted(context);
                            listener.onGranted();
                        }
                    })
                    .start();
        }
        // Cleared after each call, so a direct jump to settings applies to one request only. The
        // dialog path reads the flag synchronously, before this reset.
        useDirectClick = false;
    }

    /**
     * Empty input gives false. With permissionMode 1 the result is true only if phone or storage
     * is in the list, so {ACCESS_FINE_LOCATION} gives false. In any other mode, any entry gives
     * true.
     */
    private boolean needsRequest(String[] deniedPermissions) {
        boolean needsRequest = true;
        if (deniedPermissions.length != 0) {
            if (permissionMode == 1) {
                //只看电话或存储权限是否缺少
                needsRequest = false;
                for (String diniedP : deniedPermissions) {
                    if (diniedP.equals(Manifest.permission.READ_PHONE_STATE)
                            || diniedP.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        needsRequest = true;
                        break;
                    }
                }
            } else {
                //只要有权限拒绝
                needsRequest = true;
            }
        } else {
            needsRequest = false;
        }
        return needsRequest;
    }

    /**
     * 获取缺少的权限
     */
    @SuppressLint("MissingPermission")
    public String[] getMissingPermissions(Context context) {
        // The result is ordered phone, fine location, storage. An empty array means all three are
        // available.
        ArrayList<String> missingPermissions = new ArrayList<>();

        //没有电话权限或读取设备ID失败时，视为缺少电话权限
        if (!AndPermission.hasPermissions(context, Manifest.permission.READ_PHONE_STATE)) {
            missingPermissions.add(Manifest.permission.READ_PHONE_STATE);
        } else {
            try {
                TelephonyManager teleManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // The returned ID is discarded; only whether the call throws matters.
                teleManager.getDeviceId();
            } catch (Exception e) {
                missingPermissions.add(Manifest.permission.READ_PHONE_STATE);
            }
        }
        if (!AndPermission.hasPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            missingPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (!AndPermission.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            missingPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return missingPermissions.toArray(new String[0]);
    }

    /**
     * The positive button opens app settings, then calls callback.onDone and
     * listener.onSettingsOpened. The negative button calls listener.onDenied, then
     * callback.onDone. Either argument may be null.
     */
    private void showRationaleDialog(final Context context, final SimpleCallback callback, final PermissionListener listener) {

        final View.OnClickListener listenerClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAppSettings(v.getContext());
                if (callback != null)
                    callback.onDone();

                if (listener != null)
                    listener.onSettingsOpened();
            }
        };

        CommonAlertDialog dialog = new CommonAlertDialog(context).builder();
        dialog.setTitle("权限提醒")
                .setMessage(buildMessageSpan(context))
                .applyStyle()
                .setPositiveButton(buildOpenSettingsLabel(), listenerClick)
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onDenied();

                        if (callback != null)
                            callback.onDone();
                    }
                });
        if (!useDirectClick) {
            dialog.show();
        } else {
            // With useDirectClick set, the dialog is built but never shown, and the positive
            // handler runs at once on the dialog's content view. The handler needs that view only
            // to obtain a context.
            listenerClick.onClick(dialog.getContentView());
        }
    }

    public void openAppSettings(Context context) {
        Intent intent = new Intent();
        // Needed because the context may not be an Activity, and starting an activity from a
        // non-Activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package: URI points the settings screen at this app's own details page.
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * The dialog explains only coarse location. Its positive button asks for fine and coarse
     * location through requestFromSettings, and the ignore button's handler does nothing.
     */
    public void showRequestDialog(final Context context) {
        CommonAlertDialog dialog = new CommonAlertDialog(context).builder();
        ArrayList<String> perms = new ArrayList<>();
        perms.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        dialog.setTitle("检查权限")
                .setMessage(buildSpannedMessage(context, perms))
                .applyStyle()
                .setPositiveButton(buildOpenSettingsLabel(), new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        final String[] permissionsAccess = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION};
                        requestFromSettings(permissionsAccess, v.getContext());
                    }
                })
                .setNegativeButton("忽略",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
        dialog.show();
    }

    private void requestFromSettings(final String[] permissionsAccess, final Context context) {
        // A runtime request is tried only when isHuawei is true, no earlier redirect was stored
        // and neither permission is already marked always denied. Every other case goes straight
        // to settings.
        if (isHuawei() && !SettingPrefs.getBooleanPref(PERMISSION_REQUEST_IN_SETTING, false)
                && !AndPermission.hasAlwaysDeniedPermission(context, permissionsAccess)) {
            final long startTime = System.currentTimeMillis();
            // No onGranted action is set, so a grant ends the flow without further calls.
            AndPermission.with(context).runtime()
                    .permission(permissionsAccess)
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            long now = System.currentTimeMillis();
                            // The timing separates a silent system denial from a user tap. A
                            // denial after 300 ms is under 800 and redirects to settings; one
                            // after 2000 ms is left alone.
                            if (now - startTime < HAS_ALWAYS_DENIED_PERMISSION_TIME_CHECK) {
                                //是因为永久拒绝才拒绝的，则弹到设置界面
                                SettingPrefs.putBooleanPref(PERMISSION_REQUEST_IN_SETTING, true);
                                getInstance().openAppSettings(context);
                            }
                        }
                    }).start();
        } else {
            //直接跳转到应用权限页面
            openAppSettings(context);
        }
    }

    private boolean isXiaomi() {
        // The string is lowercased before comparing, so any capitalisation of the manufacturer
        // name matches.
        String ma = NetworkUtil.getManufacturer().toLowerCase();
        return !TextUtils.isEmpty(ma) && ma.equals("xiaomi");
    }

    private boolean isHuawei() {
        String ma = NetworkUtil.getManufacturer().toLowerCase();
        return !TextUtils.isEmpty(ma) && ma.equals("huawei");
    }

    public String getAppName(Context context) {
        // Fallback name used when the label lookup throws.
        String applicationName = "黄历天气";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (Exception e) {
        }
        return applicationName;
    }

    private String buildMessage(Context context, ArrayList<String> deniedPermissions) {
        // Returns "" for a null or empty list. styleMessage then returns that empty string
        // unstyled, because it has no newline.
        if (deniedPermissions == null || deniedPermissions.size() == 0)
            return "";

        String msg = "启用天气功能，" + getAppName(context)+ "需要使用以下权限，请检查是否开启：\n\n";

        // A section is added only for a listed permission that is still not held. Each section
        // begins with '\0' and a title line, and ends with a blank line.
        for (String permission : deniedPermissions) {
            if (Manifest.permission.READ_PHONE_STATE.equals(permission)
                    && !AndPermission.hasPermissions(context, Manifest.permission.READ_PHONE_STATE)) {
                msg += "\0"+"手机电话权限：\n";
                msg += "检验IMEI码，保证账号安全。\n\n";
            } else if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)
                    && !AndPermission.hasPermissions(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                msg += "\0GPS权限\n\n";
                msg += "根据地理信息获取当前位置的天气信息和短时降雨预测。\n\n";
            } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)
                    && !AndPermission.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                msg += "\0"+"存储权限：\n";
                msg += storagePermissionDesc;
            }
        }

        // Drops the final character, turning the last section's closing "\n\n" into a single "\n".
        // With no sections, it trims the header's second newline instead.
        return msg.substring(0, msg.length() - 1);
    }

    /**
     * Asks about phone, coarse location and storage; buildMessage keeps only those not yet
     * granted.
     */
    private SpannableString buildMessageSpan(Context context) {
        ArrayList<String> perms = new ArrayList<>();

        perms.add(Manifest.permission.READ_PHONE_STATE);
        perms.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        perms.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        SpannableString sb = buildSpannedMessage(context, perms);

        return sb;
    }

    private SpannableString buildSpannedMessage(Context context, ArrayList<String> deniedPermissions) {
        String str = buildMessage(context, deniedPermissions);
        return styleMessage(str);
    }

    /**
     * 为权限说明设置样式：
     * (1). 第一行标题设为14dip
     * (2). 从'\0'到行尾的权限名称加粗
     * (3). 每个全角冒号后跳过一个字符，到下一个换行为止设为14dip
     */
    private SpannableString styleMessage(String str) {

        SpannableString sb = new SpannableString(str);

        // Make title text 14dip
        int titleLength = str.indexOf('\n');
        // Without a newline there is no title line to size, so the plain string is returned.
        if (titleLength == -1)
            return sb;
        int size = 14;
        boolean uniform = true;
        // Passing uniform=true makes AbsoluteSizeSpan treat the size as dip rather than pixels.
        sb.setSpan(new AbsoluteSizeSpan(size, uniform), 0, titleLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Make something like (拍摄：) BOLD
        int currIndex = 0;
        // Each bold span runs from a '\0' to the next newline, covering the marker and the title,
        // and the search resumes at that newline. For example, "\0X：\n..." bolds "\0X：".
        while ((currIndex = str.indexOf('\0', currIndex)) != -1) {
            int nxtIndex;
            nxtIndex = str.indexOf('\n', currIndex);
            if (nxtIndex == -1)
                break;

            sb.setSpan(new StyleSpan(Typeface.BOLD), currIndex, nxtIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            currIndex = nxtIndex;
        }

        // Make the line following each colon 14dip
        currIndex = 0;
        while ((currIndex = str.indexOf('：', currIndex)) != -1) {
            // Adding 2 skips the colon and the newline right after it, so the span starts on the
            // description line: in "\0T：\nbody\n\n" it covers "body". For the header's "：\n\n",
            // the start lands on the second newline and the span is empty.
            currIndex += 2;
            int nxtIndex;
            nxtIndex = str.indexOf('\n', currIndex);
            if (nxtIndex == -1)
                break;
            int size2 = 14;
            uniform = true;
            sb.setSpan(new AbsoluteSizeSpan(size2, uniform), currIndex, nxtIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            currIndex = nxtIndex;
        }

        return sb;
    }

    /**
     * Colours the whole label with a fixed ARGB value. The label is the positive button text in
     * both dialogs.
     */
    private SpannableString buildOpenSettingsLabel() {
        SpannableString s = new SpannableString("去开启");
        s.setSpan(new ForegroundColorSpan(0xFFFF658B), 0, "去开启".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    /**
     * Optional hook for showRationaleDialog, fired by either button as part of its handling.
     */
    public interface SimpleCallback {
        void onDone();
    }

    /**
     * Receives the outcome of requestPermissions or of the rationale dialog it may show.
     */
    public interface PermissionListener {
        /**
         * 权限通过
         */
        void onGranted();

        /**
         * 权限被拒绝
         */
        void onDenied();

        /**
         * 转到手机权限设置页面
         */
        void onSettingsOpened();
    }
}
