/*
 * Starts the third-party video SDK and keeps its user session in step with the app's own login.
 * initialize configures the SDK on the calling thread. It then checks both login states on a
 * background thread, and either logs the SDK in with the app user's details or logs it out.
 */
package com.dalneno.videopaper.draralio;

import android.app.Application;
import android.util.Log;

import com.vellano.account.login.LoginManager;
import com.vellano.account.login.model.UserInfo;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.util.NetworkUtil;
import com.dalneno.corelib.util.ThreadUtils;
import com.draralio.sdk.ui.YLUIInit;
import com.draralio.sdk.ui.configs.PlayerConfig;
import com.draralio.sdk.ui.configs.YLUIConfig;
import com.draralio.sdk.user.YLUser;

public class YlSdkHelper {
    public static void initialize() {
        try {
            initSdk();
            // Exceptions thrown inside this Runnable happen on the worker thread, so the
            // surrounding try does not catch them.
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    if (LoginManager.getInstance().hasUser()) {
                        if (!YLUser.getInstance().isLogin()) {
                            UserInfo userInfo = LoginManager.getInstance().getUser();
                            YLUser.getInstance().login(userInfo.nickname, userInfo.avatarUrl, userInfo.phone, "" + userInfo.userId);
                            Log.d("demo123", "token ready: " + (YLUser.getInstance().getToken() != null));
                        }
                    } else {
                        if (YLUser.getInstance().isLogin()) {
                            YLUser.getInstance().logout();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void initSdk() {
        // Below API level 21 nothing here is configured.
        if (NetworkUtil.getSdkInt() >= 21) {
            // The cast requires AppContext.getContext() to return the Application object; any
            // other Context throws ClassCastException, which initialize catches.
            YLUIInit.getInstance().setApplication((Application) AppContext.getContext())
                    .setAccessKey("YOUR_ACCESS_KEY").setAccessToken("YOUR_ACCESS_TOKEN")
                    .build();

            PlayerConfig.getInstance().setCommentType(2);
            YLUIConfig.getInstance().littleShareShow(false);
        }
    }
}
