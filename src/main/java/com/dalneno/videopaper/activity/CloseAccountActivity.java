/*
 * Close-account screen that shows either the request form or a waiting-for-review panel. Which one
 * depends on whether AppSettings already holds a close request for the logged-in user id. The
 * close button acts only while the agreement box is checked. It opens a confirm dialog, and
 * confirming stores the request mark and switches to the waiting panel. Analytics events are
 * logged on page view, on checking the box, on tapping the notice, on tapping the button and on
 * confirming.
 */
package com.dalneno.videopaper.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vellano.account.login.LoginManager;
import com.vellano.account.login.model.UserInfo;
import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.foregroundpaper.mainbundle.activity.base.FPBaseActivity;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.base.AppSettings;
import com.dalneno.videopaper.widget.CloseAccountConfirmDialog;

/**
 * 注销帐号 页面
 */
public class CloseAccountActivity extends FPBaseActivity {

    @Bind(R.id.layout_close_account)
    View layoutCloseAccount;

    @Bind(R.id.layout_wait_check)
    View layoutWaitCheck;

    @Bind(R.id.checkbox_agree)
    CheckBox agreeCheckbox;

    @Bind(R.id.btn_close_account)
    TextView btnCloseAccount;

    /**
     * Captured in setupAgreement. The confirm callback reads its userId; it is non-null whenever
     * the form is usable, because a null user finishes the page first.
     */
    private UserInfo loginAccount;

    /**
     * Created on the first accepted button tap and reused for every later tap.
     */
    private CloseAccountConfirmDialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_close_account);
        ButterKnife.bind(this);

        // When no user is logged in, setupAgreement calls finish, but onCreate still continues, so
        // the page-view event below fires anyway.
        setupAgreement();

        Analytics.onEvent(getApplicationContext(), 11000177, R.string.close_account_pv);
    }

    private void setupAgreement() {
        loginAccount = LoginManager.getInstance().getUser();
        if (loginAccount == null){
            finish();
            return;
        }

        boolean hasSend = AppSettings.getInstance().isCloseAccountRequested(loginAccount.userId);
        // A request has already been stored: the waiting panel is shown and the checkbox is never
        // wired, so the button keeps the background its layout gives it.
        if (hasSend){
            layoutCloseAccount.setVisibility(View.GONE);
            layoutWaitCheck.setVisibility(View.VISIBLE);
            return;
        }
        agreeCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The background is pink while the box is checked and gray otherwise. The click
                // handler checks the box itself, so the colour is only a visual cue.
                btnCloseAccount.setBackgroundResource(isChecked? R.drawable.fp_shape_pink_background : R.drawable.fp_shape_gray_background);

                if (isChecked){
                    Analytics.onEvent(getApplicationContext(), 11000177, R.string.close_account_checked);
                }
            }
        });
    }

    @OnClick({R.id.tv_close_account_notice, R.id.btn_close_account})
    public void onClick(View view){
        int id = view.getId();
        if (id == R.id.tv_close_account_notice) {
            Analytics.onEvent(getApplicationContext(), 11000177, R.string.close_account_click_notice);
            // The notice link opens the help page in CommonWebViewActivity, passing the URL
            // through its WEBVIEWSTRKEY extra.
            Intent intent = new Intent(this, CommonWebViewActivity.class);
            intent.putExtra(CommonWebViewActivity.WEBVIEWSTRKEY, "http://help.example/logout.html");
            startActivity(intent);
        } else if (id == R.id.btn_close_account) {
            // A tap while the box is unchecked is ignored silently, and no analytics event is
            // logged.
            if (!agreeCheckbox.isChecked()) {
                return;
            }
            Analytics.onEvent(getApplicationContext(), 11000177, R.string.close_account_click_close_btn);

            if (confirmDialog == null){
                confirmDialog = new CloseAccountConfirmDialog(this, new CloseAccountConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        Analytics.onEvent(getApplicationContext(), 11000177, R.string.close_account_dlg_click_confirm);

                        //存储该userid已经发送注销请求
                        AppSettings.getInstance().markCloseAccountRequested(loginAccount.userId);

                        // Switches to the same waiting panel that setupAgreement shows on the next
                        // visit, once isCloseAccountRequested reports the mark.
                        layoutCloseAccount.setVisibility(View.GONE);
                        layoutWaitCheck.setVisibility(View.VISIBLE);
                    }
                });
            }
            confirmDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    public static void start(Context context){
        // A null context is ignored.
        if (context != null){
            Intent intent = new Intent(context, CloseAccountActivity.class);
            context.startActivity(intent);
        }
    }
}
