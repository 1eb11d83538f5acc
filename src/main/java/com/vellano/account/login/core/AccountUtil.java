package com.vellano.account.login.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dalneno.corelib.app.AppContext;

/**
 * The local account: the id and session that the last login stored, in the preferences file
 * "vellano_account".
 */
public class AccountUtil {
    static final String PREFS = "vellano_account";
    static final String KEY_USER_ID = "user_id";
    static final String KEY_SESSION_ID = "session_id";
    static final String KEY_SESSION_EXPIRE = "session_expire";

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean hasLocalAccount(Context context) {
        return prefs(context).contains(KEY_USER_ID);
    }

    /**
     * 0 without a local account.
     */
    public static long getUserId(Context context) {
        return prefs(context).getLong(KEY_USER_ID, 0);
    }

    /**
     * "" without a session.
     */
    public static String getSessionId() {
        Context context = AppContext.getContext();
        return context == null ? "" : prefs(context).getString(KEY_SESSION_ID, "");
    }

    /**
     * A session is valid while it is set and its expiry time (ms) has not passed.
     */
    public static boolean isSessionValid(Context context) {
        SharedPreferences prefs = prefs(context);
        return !TextUtils.isEmpty(prefs.getString(KEY_SESSION_ID, ""))
                && System.currentTimeMillis() < prefs.getLong(KEY_SESSION_EXPIRE, 0);
    }
}
