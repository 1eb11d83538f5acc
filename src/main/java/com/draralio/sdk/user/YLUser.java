/*
 * Process-wide holder of the host app's signed-in user, saved as JSON in preferences and read back
 * lazily on first use. login stores a new user whose token is derived from the SDK's access key
 * and token. logout stores an empty string. The login checks test whether the token, and for
 * isValid also the phone, are non-empty.
 */
package com.draralio.sdk.user;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.draralio.sdk.YLInit;
import com.draralio.sdk.common.util.FSDigest;
import com.draralio.sdk.common.util.Item;
import com.draralio.sdk.common.util.Preference;

/**
 * SDK 的用户：由宿主用自己的账号登录（login），保存在本地。
 * token 是接入方 access key、用户 id 和 access token 的签名，服务端据此识别用户
 */
public class YLUser {

    private static volatile YLUser sInstance;
    private User mUser;

    public static YLUser getInstance() {
        if (sInstance == null) {
            synchronized (YLUser.class) {
                // The second null check inside the lock lets only one of two racing threads create
                // the instance.
                if (sInstance == null) {
                    sInstance = new YLUser();
                }
            }
        }
        return sInstance;
    }

    private YLUser() {
    }

    private synchronized User user() {
        if (mUser == null) {
            String saved = Preference.instance().getString(Item.PREF_USER);
            // An empty saved string, as logout writes, gives a blank user with an empty token, so
            // isLogin is false.
            mUser = TextUtils.isEmpty(saved) ? new User() : new Gson().fromJson(saved, User.class);
        }
        return mUser;
    }

    public synchronized void login(String nickname, String avatar, String phone, String openId) {
        if (TextUtils.isEmpty(openId)) {
            // A missing openId leaves both the current user and the stored copy unchanged.
            return;
        }
        User user = new User();
        user.nickname = nickname;
        user.avatar = avatar;
        user.phone = phone;
        user.openId = openId;
        YLInit init = YLInit.getInstance();
        // The token is the MD5 of the access key, openId and access token concatenated in that
        // order.
        user.token = FSDigest.md5(init.getAccessKey() + openId + init.getAccessToken());
        mUser = user;
        Preference.instance().putString(Item.PREF_USER, new Gson().toJson(user));
    }

    public synchronized void logout() {
        mUser = new User();
        Preference.instance().putString(Item.PREF_USER, "");
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(user().token);
    }

    /**
     * 已绑定手机号
     */
    public boolean isValid() {
        return isLogin() && !TextUtils.isEmpty(user().phone);
    }

    public String getToken() {
        return user().token;
    }

    private static class User {
        String nickname;
        String avatar;
        String phone;
        String openId;
        String token;
    }
}
