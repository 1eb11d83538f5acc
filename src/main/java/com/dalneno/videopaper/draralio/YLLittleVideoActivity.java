/*
 * Hosts the SDK's short-video fragment in a full-screen page with a back button, and logs ad and
 * playback events. onCreate sets the layout, starts the SDK through YlSdkHelper, registers an ad
 * callback on the shared LittleVideoConfig, wires the back button and attaches the fragment.
 * onDestroy removes the ad callback again, so the singleton stops referring to this activity.
 */
package com.dalneno.videopaper.draralio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.dalneno.corelib.util.StatusBarHelper;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.BaseTileActivity;
import com.draralio.sdk.player.UserCallback;
import com.draralio.sdk.player.entity.PlayData;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.configs.AdVideoCallback;
import com.draralio.sdk.ui.configs.LittleVideoConfig;
import com.draralio.sdk.ui.littlevideo.LittleVideoFragment;

public class YLLittleVideoActivity extends BaseTileActivity {
    /**
     * Whatever sits in R.id.fragment_container after initFragment runs: either a fragment the
     * fragment manager restored or a newly added LittleVideoFragment.
     */
    private Fragment fragment;

    /**
     * Static entry point; FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity context such as
     * the application.
     */
    public static void start(Context context){
        Intent intent = new Intent();
        intent.setClass(context, YLLittleVideoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindBackButton and initFragment, because they look up
        // iv_back and fragment_container in it.
        setContentView(R.layout.activity_yl_little_video);
        StatusBarHelper.with(this).setLightStatusBar(false).apply();
        // Runs every time this page is created, so the SDK setup and the login sync repeat each
        // time it opens.
        YlSdkHelper.initialize();
        // Registered on a process-wide config singleton and cleared in onDestroy. Every
        // method here only writes a debug log.
        LittleVideoConfig.getInstance().setAdVideoCallback(new AdVideoCallback() {

            @Override
            public void onVideoLoad(AdEntity adEntity) {
                Log.d("demo123", "onVideoLoad");
            }

            @Override
            public void onVideoError(int i, AdEntity adEntity) {
                Log.d("demo123", "onVideoLoad");
            }

            @Override
            public void onVideoAdStartPlay(AdEntity adEntity) {
                Log.d("demo123", "onVideoLoad");
            }

            @Override
            public void onVideoAdPaused(AdEntity adEntity) {
                Log.d("demo123", "onVideoLoad");
            }

            @Override
            public void onVideoAdContinuePlay(AdEntity adEntity) {
                Log.d("demo123", "onVideoLoad");
            }
        });
        bindBackButton();
        initFragment();
    }

    @Override
    protected void onDestroy() {
        // The anonymous callback holds a reference to this activity, so leaving it on the
        // singleton would keep the finished activity reachable.
        LittleVideoConfig.getInstance().setAdVideoCallback(null);
        super.onDestroy();
    }



    private void bindBackButton() {
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //创建fragment
    private void initFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After a configuration change the fragment manager restores the earlier fragment into the
        // container; reusing it avoids stacking a second copy.
        fragment = fragmentManager.findFragmentById(R.id.fragment_container);
        if (fragment == null) {
            fragment = new LittleVideoFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.fragment_container, fragment);
            transaction.commit();
        }
        // The user callback is attached whether the fragment is new or restored, because only the
        // container's content decides; a restored fragment of another type gets no callback.
        if (fragment!=null && fragment instanceof LittleVideoFragment){
            ((LittleVideoFragment) fragment).setUserCallBack(new UserCallback() {

                @Override
                public boolean event(int type, PlayData playData, int i) {
                    // Only types 1, 2, 3, 6 and 8 are logged, under the labels in their messages,
                    // and any other type is ignored. Each logged case reads playData, so playData
                    // must be non-null for these types.
                    switch (type) {
                        case 1:
                            Log.d("demo123", "prepared type: " + type + ", videoId: " + playData.getVideoId());
                            break;

                        case 2:
                            Log.d("demo123", "playing type: " + type + ", videoId: " + playData.getVideoId());
                            break;

                        case 3:
                            Log.d("demo123", "paused type: " + type + ", videoId: " + playData.getVideoId());
                            break;

                        case 6:
                            Log.d("demo123", "complete type: " + type + ", videoId: " + playData.getVideoId());
                            break;

                        case 8:
                            Log.d("demo123", "error type: " + type + ", videoId: " + playData.getVideoId());
                            break;

                        default:
                            break;
                    }
                    return false;
                }
            });
        }



    }
}
