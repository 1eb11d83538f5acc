/*
 * Local login and visitor checks return fixed results: false for the checks and "" for the session
 * id, and login, logout and phone binding return without acting. The only real logic is
 * safeToMoveIntegral. It runs in a Runnable handed to LockThreadUtil.executeMore. It commits a
 * task to the server and moves points from a negative visitor uid. Two SettingsConfig keys record
 * whether each step is still pending, so a later call repeats a step that failed.
 */
package com.baidu.screenlock.core.personal;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.baidu.screenlock.core.common.integral.MemberintegralNetOptApi;
import com.baidu.screenlock.core.common.net.ServerDetailResult;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;
import com.nd.hilauncherdev.kitset.util.LockThreadUtil;

public class LockLoginManager {

    public static boolean tryLogin(Context context) {
        return false;
    }

    public static boolean justTryLogin(Context context) {
        return false;
    }

    public static boolean hasLogined() {
        return false;
    }

    public static void login(Context context, LoginCallback loginListener) {
    }

    /**
     * 安全的迁移积分
     * */
    private static void safeToMoveIntegral(final Context context, final long visitUid) {
        // Nothing here waits on the Runnable, so the caller gets no result and learns of outcomes
        // only through the two settings keys.
        LockThreadUtil.executeMore(new Runnable() {
            @Override
            public void run() {
                // The commit runs when an earlier one left the flag true, or when a negative
                // visitUid is passed in. Success clears the flag. A null result or a failed
                // request sets it, so the next call commits again.
                if (SettingsConfig.getInstance(context).getBoolean(
                        "SETTINGS_PERSONAL_COMMIT_BIND_TASK", false)
                        || visitUid < 0) {
                    ServerDetailResult result = MemberintegralNetOptApi
                            .postFinishTaskInformation_2(context, "10000005");
                    if (result != null && result.getCsResult().isRequestOK()) {
                        SettingsConfig.getInstance(context).setBoolean(
                                "SETTINGS_PERSONAL_COMMIT_BIND_TASK", false);
                    } else {
                        SettingsConfig.getInstance(context).setBoolean(
                                "SETTINGS_PERSONAL_COMMIT_BIND_TASK", true);
                    }
                }
                // A stored value of 0 means no move is pending. A negative visitUid overrides the
                // stored one. Example: visitUid -7 with 0 stored gives oldUid -7. If the move
                // fails, -7 is saved, so a later call with visitUid 0 still retries -7.
                long oldUid = SettingsConfig.getInstance(context).getLong(
                        "SETTINGS_PERSONAL_MOVE_INTEGRAL", 0);
                if (visitUid < 0) {
                    oldUid = visitUid;
                }
                // Only negative uids are moved. Zero and positive values skip the network call and
                // leave the stored value unchanged.
                if (oldUid < 0) {
                    if (MemberintegralNetOptApi.moveIntegral_5(context, oldUid)) {
                        SettingsConfig.getInstance(context).setLong(
                                "SETTINGS_PERSONAL_MOVE_INTEGRAL", 0);
                    } else {
                        SettingsConfig.getInstance(context).setLong(
                                "SETTINGS_PERSONAL_MOVE_INTEGRAL", oldUid);
                    }
                }
            }
        });
    }

    public static void logout(Activity context, final Handler handler) {
    }

    public static void loginOutAndKeepToken(Context context) {
    }

    public static void loginOut(Context context) {
    }

    // Visitor
    public static boolean isVisitor(Context context) {
        return false;
    }

    public interface LoginCallback {
        public void onCallback(boolean isSuccess, int nid);
    }

    // Bind Phone Number
    public static void bindPhoneNumber(Context context, final BindPhoneNumberCallback callback) {
    }

    public static boolean hasBindPhoneNumber() {
        return false;
    }

    public interface BindPhoneNumberCallback {
        public void onCallback(boolean isSuccess);
    }

    public static String getSessionId() {
        return "";
    }
}
