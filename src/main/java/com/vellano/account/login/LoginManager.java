/*
 * A single shared LoginManager holds the current user and the channel, and chooses how to log in.
 * With network available it keeps or checks an existing session, restores an account stored on the
 * device, or falls back to a visitor login when configured. initialize, through initWithSource or
 * initForced, must be called first; only its first call stores the channel and silent flag and
 * loads LoginConfig. Interactive login opens MainActivity after storing the listener and callback
 * in AccountLogin's static fields, while binding, icon upload and user lookup go straight to
 * AccountBinder. The public static flags at the end of the class are shared, mutable login
 * options.
 */
package com.vellano.account.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.vellano.account.login.config.LoginConfig;
import com.vellano.account.login.core.AccountBinder;
import com.vellano.account.login.core.AccountLogin;
import com.vellano.account.login.core.AccountLogin.LoginCallback;
import com.vellano.account.login.core.AccountLogin.LoginResultListener;
import com.vellano.account.login.core.AccountUtil;
import com.vellano.account.login.model.RemoteUserInfo;
import com.vellano.account.login.model.UserInfo;
import com.dalneno.corelib.util.NetworkUtil;

import java.lang.reflect.Constructor;

public class LoginManager {

    public static final int LOGIN_RESULT_CODE_SUCCESS = 0;
    public static final int LOGIN_RESULT_CODE_FAIL = 1;

    public static final int VISITOR_BIND_RESULT_CODE_SUCCESS = 0;
    public static final int VISITOR_BIND_RESULT_CODE_FAIL = 1;

    /**
     * Built once when the class loads, from the external storage root.
     */
    public static final String BASE_DIR = Environment.getExternalStorageDirectory() + "/dalneno_account";
    public static final String ICON_BASE_PATH = BASE_DIR + "/header";
    /**
     * Created eagerly, so getInstance never returns null and needs no locking.
     */
    private static LoginManager sInstance2 = new LoginManager();
    public static int sInstance = 0;
    private UserInfo mUser = null;
    private boolean mStarted = false;
    private String mProgressDialogClass = null;
    private String mPendingName = "";
    private String mChannel = "";

    public static LoginManager getInstance() {
        return sInstance2;
    }

    public UserInfo getUser() {
        return mUser;
    }

    public void setUser(UserInfo mUser) {
        this.mUser = mUser;
    }

    public void initWithSource(Context context, String channel) {
        initialize(context, false, channel);
    }

    public void initForced(Context context, String channel) {
        // sForceLogin is set even when initialize had already run and ignored this call.
        initialize(context, false, channel);
        sForceLogin = true;
    }

    public void setAutoLogin(boolean autoLogin) {
        sAutoLogin = autoLogin;
    }

    public void initialize(Context context, boolean isSilentLogin, String channel) {
        if (!mStarted) {
            mStarted = true;
            sSilentLogin = isSilentLogin;
            mChannel = channel;
            LoginConfig.init(context);
        }
    }

    public String getChannel() {
        return mChannel;
    }

    public String getPendingName() {
        return mPendingName;
    }

    synchronized public boolean login(Context context) {
        return loginWithListener(context, null);
    }

    // 已有用户时先校验会话，否则尝试静默登录，失败后按配置尝试游客登录
    public synchronized boolean loginWithListener(Context context, LoginResultListener listener) {
        boolean loggedIn = false;
        // Without network nothing is tried and false is returned, even when a user is held in
        // memory.
        if (NetworkUtil.isNetworkAvailable(context)) {
            if (hasUser()) {
                // An existing user counts as logged in if its session is still valid; otherwise
                // the locally stored account is restored.
                loggedIn = AccountUtil.isSessionValid(context) || loginSilently(context, listener);
            } else if (loginSilently(context, listener)) {
                loggedIn = true;
            } else if (LoginConfig.sVisitorLoginEnabled) {
                // After an explicit logout no visitor account is created automatically, and the
                // result stays false.
                if (AccountLogin.hasLoggedOut(context)) {
                    mUser = null;
                } else {
                    loggedIn = AccountLogin.loginAsVisitor(context);
                }
            }
        }
        return loggedIn;
    }

    public String getUserName() {
        return (mUser == null) ? "" : mUser.userName;
    }

    public String getSessionId() {
        return AccountUtil.getSessionId();
    }

    public long getLastLoginTime(Context context) {
        return AccountUtil.getUserId(context);
    }

    public void loginWithCallback(Context context, LoginResultListener listener) {
        startLogin(context, listener, null);
    }

    public void startLogin(Context context, LoginResultListener listener, LoginCallback callback) {
        AccountLogin.sLoginListener = listener;
        // The listener is always replaced, even with null, but a null callback keeps whichever
        // callback AccountLogin already holds.
        if (null != callback) AccountLogin.sLoginCallback = callback;

        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        // NEW_TASK is needed because the context may not be an activity, for example a service or
        // the application.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void logout(Context context) {
        AccountLogin.logout(context, null, false, null);
    }

    public boolean isBindable(Context context) {
        return AccountLogin.canBind(context);
    }

    // 本地已有账号时恢复登录：正式用户加载信息，游客则创建游客用户
    private boolean loginSilently(Context context, LoginResultListener listener) {
        boolean retValue;
        if (AccountUtil.hasLocalAccount(context)) {
            // A positive stored user id means a registered account: AccountBinder loads its info
            // and the listener gets success. Zero or a negative id means a visitor, rebuilt here
            // as a UserInfo with that id. Either way the result is true, but the listener is told
            // only on the registered path.
            if (AccountUtil.getUserId(context) > 0) {
                AccountBinder.loadUserInfo(context);
                if (listener != null) listener.onResult(LOGIN_RESULT_CODE_SUCCESS, 0);
            } else {
                UserInfo user = new UserInfo();
                user.userId = AccountUtil.getUserId(context);
                user.visitor = true;
                getInstance().setUser(user);
            }
            retValue = true;
        } else {
            retValue = false;
        }
        return retValue;
    }

    public boolean hasUser() {
        return (mUser != null);
    }

    public String uploadIcon(Context context, Handler handler, Bitmap bitmap, String iconUrl) {
        return AccountBinder.uploadIcon(context, handler, bitmap, iconUrl);
    }

    public boolean bindVisitor(Activity activity, Handler handler) {
        return AccountBinder.bindVisitor(activity, handler);
    }

    public boolean bindVisitorWithToken(Activity activity, Handler handler, String token) {
        return AccountBinder.bindVisitorWithToken(activity, handler, token);
    }

    public boolean needsBindVisitor(Context context) {
        // True when the held user is a visitor, or when visitor login is enabled and the stored id
        // is negative. A stored id of 0 does not count on its own.
        return (mUser != null && mUser.visitor) ||
                (LoginConfig.sVisitorLoginEnabled &&
                        AccountUtil.getUserId(context) < 0);
    }

    public RemoteUserInfo getUserInfo(Context context, long uid) {
        return AccountBinder.getUserInfo(context, uid, true);
    }

    public boolean bindAccount(Activity activity, String token) {
        return AccountBinder.bindAccount(activity, token);
    }

    public boolean unbindAccount(Activity activity, String token) {
        return AccountBinder.unbindAccount(activity, token);
    }

    public boolean showBindDialog(Activity activity) {
        return AccountBinder.showBindDialog(activity);
    }

    public boolean checkBind(Activity activity, String token) {
        return AccountBinder.checkBind(activity, token);
    }

    public boolean bindAccountWithPassword(Activity activity ,String name,String password){
        return AccountBinder.bindAccountWithPassword(activity ,name , password);
    }

    public ProgressDialog createProgressDialog(Context context) {
        // When a dialog class name is set, the class is loaded by reflection through its (Context)
        // constructor. An empty name, a missing class or constructor, or any other failure falls
        // back to a plain ProgressDialog.
        if (!TextUtils.isEmpty(mProgressDialogClass)) {
            try {
                Class dialogClass = Class.forName(mProgressDialogClass);
                Constructor constructor = dialogClass.getConstructor(Context.class);
                return (ProgressDialog) constructor.newInstance(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new ProgressDialog(context);

    }

    public static boolean sBindingStarted = false;
    public static boolean sSilentLogin = false;
    public static boolean sForceLogin = false;
    public static boolean sAutoLogin = false;

}
