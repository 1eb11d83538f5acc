/*
 * Reports whether a user is signed in by asking the LoginManager singleton whether it holds one.
 */
package com.video.felink.videopaper.plugin.util;

import com.vellano.account.login.LoginManager;

/**
 * 插件侧的账号状态
 */
public class AccountUtil {

    /**
     * 已有登录用户
     */
    public static boolean isLogin() {
        return LoginManager.getInstance().hasUser();
    }
}
