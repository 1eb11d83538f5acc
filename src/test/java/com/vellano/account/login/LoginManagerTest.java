/*
 * Exercises LoginManager through its login screen, MainActivity, under Robolectric, using the
 * accounts the server answers with. submitLogin starts the login flow and fills in the started
 * activity's name and password views. It then clicks login and runs the main looper until the
 * listener writes into result. The other tests cover silent login from stored data, logout,
 * lookups of other users' profiles, a payment that must not succeed, and the push client report
 * after a login. LoginManager.getInstance() is used throughout, so the user set by one step is the
 * one the next step sees.
 */
package com.vellano.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dalneno.push.PushReporter;
import com.vellano.account.login.core.AccountLogin;
import com.vellano.account.login.helper.LoginHelper;
import com.vellano.account.login.model.RemoteUserInfo;
import com.vellano.account.pay.PayManager;
import com.vellano.account.pay.callback.PayCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URL;
import java.util.Scanner;

/** Login through the app's own login screen against the stand-in account server (data/sdk_accounts.json). */
@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Holds {resultCode, errorCode}; -1 means no answer yet, which is what submitLogin's wait loop
     * checks. JUnit builds a new test instance per test, so each test starts from -1.
     */
    private final int[] result = {-1, -1};

    @Test
    public void loginScreenLogsInThenSilentLoginRestoresTheUser() throws Exception {
        // Before any login in this test, login(context) must find nothing to restore and return
        // false.
        assertFalse(LoginManager.getInstance().login(context));
        submitLogin("demo", "demo123");
        assertEquals(LoginManager.LOGIN_RESULT_CODE_SUCCESS, result[0]);
        assertEquals("演示用户", LoginManager.getInstance().getUser().nickname);
        assertEquals(10001, LoginManager.getInstance().getLastLoginTime(context));

        // A new process: no user in memory, the stored account and session bring it back.
        LoginManager.getInstance().setUser(null);
        // Unlike the first call, this one returns true, because the earlier login left stored data
        // behind.
        assertTrue(LoginManager.getInstance().login(context));
        assertEquals("demo", LoginManager.getInstance().getUser().userName);

        // After logoutAndBroadcast, the in-memory user and silent login are both gone, and
        // AccountLogin records the logout.
        LoginHelper.logoutAndBroadcast(context);
        assertFalse(LoginManager.getInstance().hasUser());
        assertFalse(LoginManager.getInstance().login(context));
        assertTrue(AccountLogin.hasLoggedOut(context));
    }

    @Test
    public void wrongPasswordStaysLoggedOut() throws Exception {
        submitLogin("demo", "nope");
        assertEquals(LoginManager.LOGIN_RESULT_CODE_FAIL, result[0]);
        // Pins the error code of a wrong-password failure to 2.
        assertEquals(2, result[1]);
        assertFalse(LoginManager.getInstance().hasUser());
    }

    @Test
    public void profilesOfOtherUsersComeFromTheServer() {
        // An unknown id such as 99999 must give null rather than throw.
        RemoteUserInfo info = LoginManager.getInstance().getUserInfo(context, 10002);
        assertEquals("画师小林", info.nickname);
        assertNull(LoginManager.getInstance().getUserInfo(context, 99999));
    }

    @Test
    public void paymentStaysUnpaid() {
        final int[] code = {0};
        // Only a non-zero errCode is required once the main looper has run, so any failing answer
        // passes.
        PayManager.getInstance().pay(null, 2, 1L, 100, 0, "VIP", false, 0, 30f, 1, new PayCallback.PayResultListener() {
            @Override
            public void onPayResult(int errCode, String errMsg) {
                code[0] = errCode;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // code starts at 0, so this also fails if the callback never runs.
        assertTrue(code[0] != 0);
    }

    @Test
    public void aLoginReportsThePushClientWithTheUsersSession() throws Exception {
        // the client id the push SDK gave (FLIntentService stores it)
        String clientId = "client-" + System.nanoTime();
        // A unique id from nanoTime makes sure the report looked up below belongs to this run.
        PushReporter.Companion.saveClientId(context, clientId);
        submitLogin("demo", "demo123");
        // submitLogin has already logged the user in, so loginWithPrompt must return true without
        // prompting.
        assertTrue(LoginHelper.loginWithPrompt(context));
        String report = "null";
        // Polls up to 100 times, 25 ms apart, until the data field is no longer JSON null, which
        // toString prints as "null".
        for (int i = 0; i < 100 && report.equals("null"); i++) {
            Thread.sleep(25);
            URL url = new URL("http://push.service.example/client/report?clientId=" + clientId);
            try (Scanner in = new Scanner(url.openStream(), "UTF-8")) {
                // The \A delimiter makes next() return the whole body as one token.
                report = new JSONObject(in.useDelimiter("\\A").next()).get("data").toString();
            }
        }
        JSONObject sent = new JSONObject(report);
        // The report must carry appid 10001 and the session id LoginManager holds now, which ties
        // the push client to this login.
        assertEquals("10001", sent.getString("appid"));
        assertEquals(LoginManager.getInstance().getSessionId(), sent.getString("sessionId"));
    }

    /** Opens the login screen the way LoginManager.startLogin does, types and submits. */
    private void submitLogin(String name, String password) throws InterruptedException {
        LoginManager.getInstance().startLogin(context, new AccountLogin.LoginResultListener() {
            @Override
            public void onResult(int resultCode, int errorCode) {
                result[0] = resultCode;
                result[1] = errorCode;
            }
        }, null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // startLogin must open MainActivity. The test builds the activity from that same intent so
        // that its extras reach it.
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, started).setup();
        MainActivity activity = controller.get();
        activity.nameView.setText(name);
        activity.passwordView.setText(password);
        activity.loginButton.performClick();
        // Waits up to 200 × 25 ms = 5 s. result[0] turns non-negative once onResult runs; if the
        // wait runs out, the caller's assertions see -1 and fail.
        for (int i = 0; i < 200 && result[0] < 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
