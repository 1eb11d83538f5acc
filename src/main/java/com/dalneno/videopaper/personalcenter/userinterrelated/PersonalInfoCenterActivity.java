/*
 * Lets the logged-in user edit nickname and QQ. onCreate pre-fills both fields from the current
 * UserInfo and hands that same object to save. save validates the trimmed input and writes it into
 * the object. It then calls AccountBinder.saveUserInfo, posts "event_userinfo_update" with a null
 * payload and closes with RESULT_OK.
 */
package com.dalneno.videopaper.personalcenter.userinterrelated;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dalneno.corelib.event.EventBus;
import com.dalneno.corelib.util.ToastUtils;
import com.dalneno.videopaper.R;
import com.vellano.account.login.LoginManager;
import com.vellano.account.login.core.AccountBinder;
import com.vellano.account.login.model.UserInfo;

/**
 * 个人资料：修改当前用户的昵称和QQ号。保存到本地账号资料，广播用户信息更新并以RESULT_OK返回
 */
public class PersonalInfoCenterActivity extends AppCompatActivity {

    private EditText nickNameEdit;
    private EditText qqEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info_center);
        // Checked before the views are looked up, so after finish here both edit fields stay null
        // and no save button is wired.
        final UserInfo user = LoginManager.getInstance().getUser();
        if (user == null) {
            // 资料只属于已登录用户
            finish();
            return;
        }
        nickNameEdit = (EditText) findViewById(R.id.et_personal_nickname);
        qqEdit = (EditText) findViewById(R.id.et_personal_qq);
        nickNameEdit.setText(user.nickname);
        qqEdit.setText(user.qq);
        findViewById(R.id.btn_personal_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // save edits the UserInfo object read in onCreate.
                save(user);
            }
        });
    }

    /**
     * 昵称不能为空；QQ号只能是数字(可以不填)
     */
    private void save(UserInfo user) {
        String nickName = nickNameEdit.getText().toString().trim();
        String qq = qqEdit.getText().toString().trim();
        // The nickname is trimmed first, so input of only spaces counts as empty and is rejected.
        if (TextUtils.isEmpty(nickName)) {
            ToastUtils.show(this, getString(R.string.personal_info_nickname_empty));
            return;
        }
        // An empty QQ is accepted and saved as an empty string; anything else must be all digits,
        // so "12a" is rejected.
        if (!TextUtils.isEmpty(qq) && !TextUtils.isDigitsOnly(qq)) {
            ToastUtils.show(this, getString(R.string.personal_info_qq_invalid));
            return;
        }
        // The user object is changed only after both checks pass, so a rejected entry leaves it
        // untouched and keeps the page open.
        user.nickname = nickName;
        user.qq = qq;
        AccountBinder.saveUserInfo(this);
        EventBus.getInstance().post("event_userinfo_update", null);
        setResult(RESULT_OK);
        finish();
    }
}
