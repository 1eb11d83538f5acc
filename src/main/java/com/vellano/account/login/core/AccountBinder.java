package com.vellano.account.login.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import com.vellano.account.login.LoginManager;
import com.vellano.account.login.model.RemoteUserInfo;
import com.vellano.account.login.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Talks to the account server: login, user profiles. Binding a visitor or a third-party account
 * and uploading a head icon go through the account service's sign-in pages, which this app does
 * not have, so those report failure.
 */
public class AccountBinder {
    static final String KEY_PROFILE = "profile";
    private static final String SERVER = "http://account.service.example";

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    /**
     * Makes the stored profile of the local account the current user.
     */
    public static void loadUserInfo(Context context) {
        String profile = AccountUtil.prefs(context).getString(KEY_PROFILE, "");
        UserInfo user = new UserInfo();
        user.userId = AccountUtil.getUserId(context);
        if (!TextUtils.isEmpty(profile)) {
            try {
                JSONObject jo = new JSONObject(profile);
                user.userName = jo.optString("userName");
                user.nickname = jo.optString("nickname");
                user.avatarUrl = jo.optString("avatarUrl");
                user.phone = jo.optString("phone");
                user.qq = jo.optString("qq");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        LoginManager.getInstance().setUser(user);
    }

    /**
     * Stores the current user's nickname and QQ number in the local account's profile, so that
     * loadUserInfo brings them back at the next start.
     */
    public static void saveUserInfo(Context context) {
        UserInfo user = LoginManager.getInstance().getUser();
        String profile = AccountUtil.prefs(context).getString(KEY_PROFILE, "");
        try {
            JSONObject jo = TextUtils.isEmpty(profile) ? new JSONObject() : new JSONObject(profile);
            jo.put("nickname", user.nickname).put("qq", user.qq);
            AccountUtil.prefs(context).edit().putString(KEY_PROFILE, jo.toString()).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs in with name and password on the account server (blocking). Returns the server's
     * answer code: 0 when logged in, -1 when the server could not be reached.
     */
    public static int loginWithPassword(Context context, String name, String password) {
        try {
            JSONObject answer = post("/user/login", new FormBody.Builder()
                    .add("name", name).add("password", password).build());
            int code = answer.optInt("code", -1);
            if (code == 0) {
                AccountLogin.onLoggedIn(context, answer);
            }
            return code;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Another user's profile from the account server (blocking); null when unknown or
     * unreachable.
     */
    public static RemoteUserInfo getUserInfo(Context context, long uid, boolean withAvatar) {
        try {
            JSONObject answer = post("/user/info", new FormBody.Builder()
                    .add("uid", String.valueOf(uid)).build());
            if (answer.optInt("code", -1) != 0) {
                return null;
            }
            RemoteUserInfo info = new RemoteUserInfo();
            info.userId = answer.optLong("userId");
            info.nickname = answer.optString("nickname");
            if (withAvatar) {
                info.avatarUrl = answer.optString("avatarUrl");
            }
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static JSONObject post(String path, FormBody body) throws IOException, JSONException {
        Request request = new Request.Builder().url(SERVER + path).post(body).build();
        Response response = CLIENT.newCall(request).execute();
        try {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("account server answered " + response.code());
            }
            return new JSONObject(response.body().string());
        } finally {
            response.close();
        }
    }

    public static String uploadIcon(Context context, Handler handler, Bitmap bitmap, String iconUrl) {
        return null;
    }

    public static boolean bindVisitor(Activity activity, Handler handler) {
        return false;
    }

    public static boolean bindVisitorWithToken(Activity activity, Handler handler, String token) {
        return false;
    }

    public static boolean bindAccount(Activity activity, String token) {
        return false;
    }

    public static boolean unbindAccount(Activity activity, String token) {
        return false;
    }

    public static boolean showBindDialog(Activity activity) {
        return false;
    }

    public static boolean checkBind(Activity activity, String token) {
        return false;
    }

    public static boolean bindAccountWithPassword(Activity activity, String name, String password) {
        return false;
    }
}
