package com.vellano.account.login.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.vellano.account.login.LoginManager;
import com.vellano.account.login.model.UserInfo;

import org.json.JSONObject;

/**
 * Login state of the account: what a login stores, logout, and the listeners the login screen
 * reports to.
 */
public class AccountLogin {
    private static final String KEY_LOGGED_OUT = "logged_out";

    /**
     * Told by the login screen: onResult(0, 0) on success, onResult(1, code) on failure.
     */
    public static LoginResultListener sLoginListener;
    public static LoginCallback sLoginCallback;

    public interface LoginResultListener {
        void onResult(int resultCode, int errorCode);
    }

    public interface LoginCallback {
        void onCancel();

        void onSuccess();

        void onFailure();
    }

    /**
     * True once the user logged out on purpose, until the next login.
     */
    public static boolean hasLoggedOut(Context context) {
        return AccountUtil.prefs(context).getBoolean(KEY_LOGGED_OUT, false);
    }

    /**
     * Visitor accounts are handed out by the account service's visitor sign-in, which this app
     * does not have; nobody is logged in as a visitor.
     */
    public static boolean loginAsVisitor(Context context) {
        return false;
    }

    /**
     * Forgets the local account and the user. The handler, when given, gets an empty message 0;
     * the callback, when given, onSuccess. Unless silent, the logout is remembered, so no visitor
     * login follows.
     */
    public static void logout(Context context, Handler handler, boolean silent, LoginCallback callback) {
        SharedPreferences.Editor editor = AccountUtil.prefs(context).edit().clear();
        if (!silent) {
            editor.putBoolean(KEY_LOGGED_OUT, true);
        }
        editor.apply();
        LoginManager.getInstance().setUser(null);
        if (handler != null) {
            handler.sendEmptyMessage(0);
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Only a visitor account can be bound to a real one.
     */
    public static boolean canBind(Context context) {
        UserInfo user = LoginManager.getInstance().getUser();
        return user != null && user.visitor;
    }

    /**
     * Stores the account of a successful login answer (userId, sessionId, expire in seconds from
     * now, userName, nickname, avatarUrl, phone, qq) and makes it the current user.
     */
    static void onLoggedIn(Context context, JSONObject answer) {
        long expire = System.currentTimeMillis() + answer.optLong("expire") * 1000;
        AccountUtil.prefs(context).edit()
                .putLong(AccountUtil.KEY_USER_ID, answer.optLong("userId"))
                .putString(AccountUtil.KEY_SESSION_ID, answer.optString("sessionId"))
                .putLong(AccountUtil.KEY_SESSION_EXPIRE, expire)
                .putString(AccountBinder.KEY_PROFILE, answer.toString())
                .remove(KEY_LOGGED_OUT)
                .apply();
        AccountBinder.loadUserInfo(context);
    }
}
