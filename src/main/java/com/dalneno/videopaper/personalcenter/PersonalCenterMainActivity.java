/*
 * Shows another user's profile. launch passes the uid as an extra, and onCreate shows a loading
 * text. It then fetches the remote profile on a worker thread through ThreadUtils and posts the
 * result back through a main-thread Handler. The handler fills in the nickname and avatar, or
 * shows a failure text.
 */
package com.dalneno.videopaper.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalneno.corelib.util.IntentUtils;
import com.dalneno.corelib.util.ThreadUtils;
import com.dalneno.corelib.util.image.ImageDisplayOptions;
import com.dalneno.videopaper.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.vellano.account.login.LoginManager;
import com.vellano.account.login.model.RemoteUserInfo;

/**
 * 某个用户的个人主页：头像和昵称，按extra "uid"向账号服务查询
 */
public class PersonalCenterMainActivity extends AppCompatActivity {

    public static final String EXTRA_UID = "uid";

    /**
     * Created with the activity on the main thread, so it is bound to the main looper, and the
     * runnables it runs may touch views.
     */
    private final Handler handler = new Handler();

    public static void launch(Context context, long uid) {
        Intent intent = new Intent(context, PersonalCenterMainActivity.class);
        intent.putExtra(EXTRA_UID, uid);
        // NEW_TASK lets launch start the activity from a non-Activity context, such as the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentUtils.startActivitySafely(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center_main);
        // A missing extra reads as 0, and the lookup is still made with that uid.
        final long uid = getIntent().getLongExtra(EXTRA_UID, 0);
        final ImageView iconView = (ImageView) findViewById(R.id.iv_personal_icon);
        final TextView nameView = (TextView) findViewById(R.id.tv_personal_name);
        nameView.setText(R.string.personal_center_loading);
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // This lookup runs off the main thread; a null result is shown as a load failure
                // below.
                final RemoteUserInfo info = LoginManager.getInstance().getUserInfo(getApplicationContext(), uid);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The fetch can finish after the user has left the page, so a finishing
                        // activity is not updated.
                        if (isFinishing()) {
                            return;
                        }
                        if (info == null) {
                            nameView.setText(R.string.personal_center_load_failed);
                            return;
                        }
                        nameView.setText(info.nickname);
                        ImageLoader.getInstance().displayImage(info.avatarUrl, iconView, ImageDisplayOptions.USER_ICON_OPTIONS);
                    }
                });
            }
        });
    }
}
