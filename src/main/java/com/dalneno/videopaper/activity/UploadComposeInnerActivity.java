/*
 * Shows the cover of the work to be published and a description box. Tapping publish either starts
 * login when no user is signed in, or returns RESULT_OK with a copy of the launching intent plus
 * the typed description under extra_data_desc. The caller thus gets back every extra it sent, such
 * as extra_data_thumb.
 */
package com.dalneno.videopaper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.dalneno.corelib.util.ToastUtils;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.widget.ToolbarHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.vellano.account.login.LoginManager;

/**
 * 发布作品：展示要发布的视频封面并填写描述；须先登录，确认后把描述交回调用方
 */
public class UploadComposeInnerActivity extends ActivityWithFloatView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_compose);
        ToolbarHelper.setUpBack(this, getString(R.string.upload_compose_title));

        String thumb = getIntent().getStringExtra("extra_data_thumb");
        if (!TextUtils.isEmpty(thumb)) {
            ImageLoader.getInstance().displayImage(thumb.startsWith("/") ? "file://" + thumb : thumb,
                    (ImageView) findViewById(R.id.iv_upload_cover));
        }
        final EditText descView = (EditText) findViewById(R.id.et_upload_desc);
        findViewById(R.id.btn_upload_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a user nothing is returned and the screen stays open; after logging in
                // the user has to tap publish again.
                if (!LoginManager.getInstance().hasUser()) {
                    ToastUtils.show(UploadComposeInnerActivity.this, R.string.upload_compose_need_login);
                    LoginManager.getInstance().login(UploadComposeInnerActivity.this);
                    return;
                }
                // Copying the launching intent carries all incoming extras into the result.
                Intent data = new Intent(getIntent());
                data.putExtra("extra_data_desc", descView.getText().toString());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
