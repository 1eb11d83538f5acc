/*
 * Login screen built in code, with name and password fields and a button. Tapping the button
 * checks both fields, disables the button, runs AccountBinder.loginWithPassword on a worker thread
 * and passes the code back to onLoginResult on the UI thread. Results go to both
 * AccountLogin.sLoginListener and sLoginCallback. A success reports once and closes the screen, a
 * failure keeps it open for retries, and leaving without a success reports a cancel from
 * onDestroy. The finished flag stops anything from being reported after a success or after
 * destroy.
 */
package com.vellano.account.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalneno.corelib.util.ThreadUtils;
import com.dalneno.corelib.util.ToastUtils;
import com.dalneno.videopaper.R;
import com.vellano.account.login.core.AccountBinder;
import com.vellano.account.login.core.AccountLogin;

/**
 * 账号登录界面：用户名和密码在账号服务器上登录，结果通知AccountLogin的监听者
 */
public class MainActivity extends Activity {

    EditText nameView;
    EditText passwordView;
    Button loginButton;

    /** 已通知过结果（成功或取消）后不再通知 */
    private boolean finished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 24dp of padding in pixels; e.g. density 3 gives 72.
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(this);
        title.setText(R.string.account_login_title);
        title.setTextSize(20);
        root.addView(title);

        nameView = new EditText(this);
        nameView.setHint(R.string.account_login_name);
        nameView.setSingleLine();
        root.addView(nameView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        passwordView = new EditText(this);
        passwordView.setHint(R.string.account_login_password);
        passwordView.setSingleLine();
        // The password variation hides the typed characters.
        passwordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        root.addView(passwordView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        loginButton = new Button(this);
        loginButton.setText(R.string.account_login_button);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        root.addView(loginButton, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setContentView(root);
    }

    private void login() {
        // The name is trimmed but the password is not, so spaces in a password count.
        final String name = nameView.getText().toString().trim();
        final String password = passwordView.getText().toString();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
            ToastUtils.show(this, R.string.account_login_empty);
            return;
        }
        // Stays disabled until a result comes back, so repeated taps can't start several logins at
        // once.
        loginButton.setEnabled(false);
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // A blocking network call, hence the worker thread. 0 means logged in, -1 means
                // the server was unreachable, and other values are the server's codes.
                final int code = AccountBinder.loginWithPassword(getApplicationContext(), name, password);
                // Views and callbacks are touched only on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onLoginResult(code);
                    }
                });
            }
        });
    }

    private void onLoginResult(int code) {
        // A result that arrives after a success or after onDestroy is ignored.
        if (finished) {
            return;
        }
        loginButton.setEnabled(true);
        if (code == 0) {
            // Set before finish, so the onDestroy that follows doesn't also report a cancel.
            finished = true;
            if (AccountLogin.sLoginListener != null) {
                // A success reports detail code 0 together with LOGIN_RESULT_CODE_SUCCESS.
                AccountLogin.sLoginListener.onResult(LoginManager.LOGIN_RESULT_CODE_SUCCESS, 0);
            }
            if (AccountLogin.sLoginCallback != null) {
                AccountLogin.sLoginCallback.onSuccess();
            }
            finish();
        } else {
            // 失败后留在界面上可以重试
            ToastUtils.show(this, R.string.account_login_failed);
            if (AccountLogin.sLoginListener != null) {
                // A failure passes the server's code, or -1 when unreachable, as the detail.
                AccountLogin.sLoginListener.onResult(LoginManager.LOGIN_RESULT_CODE_FAIL, code);
            }
            if (AccountLogin.sLoginCallback != null) {
                AccountLogin.sLoginCallback.onFailure();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Failures leave finished false, so closing the screen after a failed try still reports a
        // cancel.
        if (!finished && AccountLogin.sLoginCallback != null) {
            AccountLogin.sLoginCallback.onCancel();
        }
        finished = true;
    }
}
