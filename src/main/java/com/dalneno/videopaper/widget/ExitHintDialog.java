/*
 * A dialog that greets the logged-in user by name, or shows a default text when there is none. It
 * re-reads the login state whenever refresh or onLoaded is called.
 */
package com.dalneno.videopaper.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.dalneno.videopaper.R;
import com.vellano.account.login.LoginManager;

/**
 * 退出提示框，显示当前用户；用户资料加载完成后刷新
 */
public class ExitHintDialog extends Dialog {

    /**
     * Null until onCreate has run.
     */
    private TextView hintView;

    public ExitHintDialog(Context context) {
        super(context, R.style.transparent_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exit_hint);
        hintView = (TextView) findViewById(R.id.tv_exit_hint);
        refresh();
    }

    /**
     * 按当前登录用户刷新提示
     */
    public void refresh() {
        // Before onCreate this does nothing, and onCreate then calls refresh itself.
        if (hintView == null) {
            return;
        }
        // Having no user and having an empty name both lead to the default text.
        String userName = LoginManager.getInstance().hasUser() ? LoginManager.getInstance().getUserName() : null;
        if (userName == null || userName.length() == 0) {
            hintView.setText(R.string.exit_hint_default);
        } else {
            hintView.setText(getContext().getString(R.string.exit_hint_user, userName));
        }
    }

    /**
     * 资料加载完成的回调
     */
    public void onLoaded() {
        refresh();
    }
}
