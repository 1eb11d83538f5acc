/*
 * Full-screen activity for a push passed in the "unLockPushInfo" extra. Without that extra it
 * finishes at once. With it, tapping either the ad image or the close view finishes the activity.
 * Entry and exit both use the same fade animations.
 */
package com.baidu.screenlock.core.common.pushmsg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.nd.wallpaper.R;

/**
 * @ClassName FullScreenPushAdActivity.java
 * @Description 全屏广告展示
 */
public class FullScreenPushAdActivity extends Activity {
    private PushInfo unLockPushInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_l_bd_l_ad_fullscreen_activity);
        Intent intent = getIntent();
        if (intent != null) {
            // Yields null when the extra is absent, which sends onCreate into the finish branch
            // below.
            unLockPushInfo = (PushInfo) intent
                    .getSerializableExtra("unLockPushInfo");
        }
        if (intent != null && unLockPushInfo != null) {
            findViewById(R.id.adimg).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
            findViewById(R.id.adclose).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
            // Sets the entry animation for this activity; exits get theirs in finish().
            overridePendingTransition(
                    R.anim.lock_a_popwindows_alpha_fade_in,
                    R.anim.lock_a_popwindows_alpha_fade_out);
        } else {
            // 没有推送信息
            finish();
        }
    }

    /**
     * Applying the transition after super.finish() gives every exit the fade, including the early
     * one in onCreate.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.lock_a_popwindows_alpha_fade_in,
                R.anim.lock_a_popwindows_alpha_fade_out);
    }
}
