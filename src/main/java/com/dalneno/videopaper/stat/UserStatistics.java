/*
 * Saves the statistics user id, account and nickname to the private user_statistics preferences.
 * setUserId writes through the passed context and setUserInfo through the app-wide one. Both use
 * apply, so the disk write happens asynchronously.
 */
package com.dalneno.videopaper.stat;

import android.content.Context;

import com.dalneno.corelib.app.AppContext;

/**
 * 统计用的用户标识：用户id及账号、昵称，保存后附在上报中
 */
public class UserStatistics {

    private static final String PREFS_NAME = "user_statistics";

    public static void setUserId(Context context, String userId) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("user_id", userId).apply();
    }

    public static void setUserInfo(String account, String nickName) {
        AppContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("account", account)
                .putString("nick_name", nickName)
                .apply();
    }
}
