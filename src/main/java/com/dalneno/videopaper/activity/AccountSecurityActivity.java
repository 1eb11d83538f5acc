/*
 * Account-and-security screen that shows the logged-in user's id and nickname and leads to the
 * close-account screen. onCreate inflates the layout, binds the annotated views with ButterKnife
 * and then fills them. onDestroy unbinds those views again.
 */
package com.dalneno.videopaper.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vellano.account.login.LoginManager;
import com.vellano.account.login.model.UserInfo;
import com.dalneno.foregroundpaper.mainbundle.activity.base.FPBaseActivity;
import com.dalneno.videopaper.R;

/**
 * 帐号与安全 页面
 *
 */
public class AccountSecurityActivity extends FPBaseActivity {

    @Bind(R.id.tv_user_id)
    TextView userIdTitle;

    @Bind(R.id.tv_user_id_value)
    TextView userIdValue;

    @Bind(R.id.tv_user_nickname)
    TextView userNickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_security);
        ButterKnife.bind(this);

        showAccountInfo();
    }

    /**
     * 显示帐号信息
     */
    private void showAccountInfo() {
        // The id label is a formatted string resource that takes the app name as its argument, so
        // it is filled in even when nobody is logged in.
        String title = getString(R.string.personal_setting_info_video_id, getResources().getString(R.string.app_name));
        userIdTitle.setText(title);

        UserInfo user = LoginManager.getInstance().getUser();
        // With no logged-in user, the id and nickname views keep the text the layout gives them.
        if (user != null) {
            userIdValue.setText(String.valueOf(user.userId));
            userNickname.setText(user.nickname);
        }
    }

    @OnClick({R.id.layout_close_account})
    public void onClick(View view){
        // Only one id is registered in @OnClick, so this switch has a single case, which opens the
        // close-account page.
        switch (view.getId()){
            case R.id.layout_close_account:
                CloseAccountActivity.start(this);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    public static void start(Context context){
        // A null context is ignored instead of causing a failure.
        if (context != null){
            Intent intent = new Intent(context, AccountSecurityActivity.class);
            context.startActivity(intent);
        }
    }
}
