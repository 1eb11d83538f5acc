/*
 * Wraps LoginManager for the app: it sets up the login mode, runs blocking or background logins,
 * starts the interactive login screen, and logs out. Each outcome ends in a shared success or
 * failure step that records an analytics event; on success with a context, that step also reports
 * the login details and session id to push. Interactive success also posts a login-state event and
 * starts a VIP check service. initLogin should run first, since it turns on auto login and passes
 * the channel.
 */
package com.vellano.account.login.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vellano.account.login.LoginManager;
import com.vellano.account.login.core.AccountLogin;
import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.event.EventBus;
import com.dalneno.corelib.util.ChannelUtil;
import com.dalneno.push.FLPushManager;

/**
 * 专门提供登录接口
 */

public class LoginHelper {

    public static class DefaultLoginListener implements AccountLogin.LoginResultListener {

        private Context mAppContext;

        public DefaultLoginListener(Context context) {
            // The application context is kept so the listener does not hold on to an activity.
            // With a null context, the app-wide context from AppContext is used instead.
            if (null != context) {
                mAppContext = context.getApplicationContext();
            } else {
                mAppContext = AppContext.getContext();
            }
        }

        @Override
        public void onResult(int resultCode, int errorCode) {
            switch (resultCode) {
                case LoginManager.LOGIN_RESULT_CODE_SUCCESS:
                    onLoginSuccess();
                    break;
                case LoginManager.LOGIN_RESULT_CODE_FAIL:
                    onLoginFailure(errorCode);
                    // Result codes other than success and failure are ignored.
                    break;
            }
        }

        public void onLoginSuccess() {
            Bundle extras = new Bundle();
            extras.putInt("type", 1);
            // Type 1 in the event extras marks a login; logoutAndBroadcast posts the same event
            // with type 0.
            EventBus.getInstance().post("event_login_state_change", extras);

            LoginHelper.onLoginSuccess(mAppContext);
            /** 登录成功后发起VIP的请求 */
            try {
                Intent intent = new Intent();
                intent.setClassName(mAppContext, "com.dalneno.videopaper.activity.vip.VipCheckService");
                // The VIP service is started by class name, so a failure to start it is printed
                // and does not change the login outcome.
                mAppContext.startService(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void onLoginFailure(int errorCode) {
            LoginHelper.onLoginFailure(errorCode, mAppContext);
        }

    }

    public static class LoginCallbackImpl implements AccountLogin.LoginCallback {

        private Context mAppContext;

        public LoginCallbackImpl(Context context) {
            if (null != context) {
                // With a null context mAppContext stays null, so a later success skips the push
                // report.
                mAppContext = context.getApplicationContext();
            }
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onSuccess() {
            LoginHelper.onLoginSuccess(mAppContext);
        }

        @Override
        public void onFailure() {
            // This path has no error code, so -1 is passed.
            LoginHelper.onLoginFailure(-1, mAppContext);
        }

    }

    public static void initLogin(Context context) {
        LoginManager.getInstance().setAutoLogin(true);
        // needForceLogin picks initForced, which also sets LoginManager.sForceLogin.
        if (AppContext.needForceLogin()) {
            LoginManager.getInstance().initForced(context, ChannelUtil.getChannel(context));
        } else {
            LoginManager.getInstance().initWithSource(context, ChannelUtil.getChannel(context));
        }
    }

    /**
     * 登录并上报登录结果
     *
     * @param context
     * @return true:执行登录操作后已登录(成功) false:未登录
     */
    public static boolean loginWithPrompt(Context context) {
        boolean loginStatus = LoginManager.getInstance().login(context);
        if (loginStatus) {
            onLoginSuccess(context);
        } else {
            // A failed blocking login is reported with error code 0.
            onLoginFailure(0, context);
        }
        return loginStatus;
    }

    /**
     * 通过回调方式的登录
     *
     * @param context
     * @param loginListener 可以为NULL，此时使用默认的回调
     */
    public static void loginWithResult(Context context, DefaultLoginListener loginListener) {
        if (null == loginListener) {
            loginListener = new DefaultLoginListener(context);
        }
        // LoginCallbackImpl is always passed, so it replaces any callback AccountLogin held.
        LoginManager.getInstance().startLogin(context, loginListener, new LoginCallbackImpl(context));
    }

    /**
     * 后台自动登录：已有用户时直接返回true；开启了自动登录时登录并上报结果
     *
     * @param context
     * @return true:已登录
     */
    public static boolean autoLoginOnBackGround(Context context) {
        // A held user returns true at once; with auto login off and no user, false is returned
        // without trying.
        if (LoginManager.getInstance().hasUser() || !LoginManager.sAutoLogin) {
            return LoginManager.getInstance().hasUser();
        }
        return loginWithPrompt(context);
    }

    /**
     * 登出,并发送登录状态变化事件
     *
     * @param context
     */
    public static void logoutAndBroadcast(Context context) {
        LoginManager.getInstance().logout(context);
        Bundle extras = new Bundle();
        extras.putInt("type", 0);
        EventBus.getInstance().post("event_login_state_change", extras);
    }


    private static void onLoginSuccess(Context context) {
        Analytics.onEvent(context, 23180008, "succ");
        if (context != null) {
            FLPushManager.Companion.getInstance().reportSession(context, LoginManager.getInstance().getLastLoginTime(context), LoginManager.getInstance().getSessionId());
        }
    }

    private static void onLoginFailure(int errorCode, Context context) {
        // errorCode is not used, so every failure records the same "fail" event.
        Analytics.onEvent(context, 23180008, "fail");
    }

}
