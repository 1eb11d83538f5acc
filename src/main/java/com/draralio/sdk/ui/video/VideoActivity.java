/*
 * A screen that plays one MediaInfo passed in the launching Intent, as a black full-screen
 * PlayerView with the title overlaid at the bottom. onCreate builds the views, reports the show,
 * requests the play addresses and starts the player when they arrive. A failed request closes the
 * screen. The lifecycle methods pause, resume and release the same PlayerView.
 */
package com.draralio.sdk.ui.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.draralio.sdk.common.util.FFCheck;
import com.draralio.sdk.entity.MediaInfo;
import com.draralio.sdk.entity.PlayUrlList;
import com.draralio.sdk.net.NSubscriber;
import com.draralio.sdk.net.request.PlayerRequest;
import com.draralio.sdk.player.PlayerView;
import com.draralio.sdk.player.entity.PlayData;
import com.draralio.sdk.report.YLReport;

/**
 * 播放一条视频：全屏播放器，标题在下方
 */
public class VideoActivity extends FragmentActivity {

    private static final String EXTRA_MEDIA = "media";
    private PlayerView mPlayerView;

    public static void start(Context context, MediaInfo mediaInfo) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra(EXTRA_MEDIA, mediaInfo);
        // Starting an activity from a context that is not an Activity, such as an Application or
        // Service, needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        mPlayerView = new PlayerView(this);
        root.addView(mPlayerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        TextView title = new TextView(this);
        title.setTextColor(Color.WHITE);
        // This is 16 dp in pixels; at density 2.0 it is 32 px on each side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        title.setPadding(padding, padding, padding, padding);
        root.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);

        // The views are built before this check so that mPlayerView exists when onPause and
        // onDestroy run after an early finish.
        final MediaInfo mediaInfo = (MediaInfo) getIntent().getSerializableExtra(EXTRA_MEDIA);
        if (mediaInfo == null) {
            finish();
            return;
        }
        title.setText(mediaInfo.getTitle());
        YLReport.instance().reportVideoShow(mediaInfo);
        long ts = System.currentTimeMillis();
        PlayerRequest.instance().getPlayUrl(ts, FFCheck.ss(ts), mediaInfo.getVideo_id(), new NSubscriber<PlayUrlList>() {
            @Override
            public void onError(Throwable e) {
                // A failed request closes the screen; this is skipped if the screen is already
                // closing.
                if (!isFinishing()) {
                    finish();
                }
            }

            @Override
            public void onNext(PlayUrlList playUrlList) {
                // A response arriving after the screen began closing is ignored.
                if (isFinishing() || playUrlList == null || playUrlList.getData() == null) {
                    return;
                }
                PlayData data = new PlayData("video");
                data.setVideoId(mediaInfo.getVideo_id());
                // The whole returned list becomes the play list.
                data.setPlayList(playUrlList.getData());
                data.setAllowMobilePlay(true);
                mPlayerView.playDirect(data);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPlayerView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPlayerView.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPlayerView.release();
    }
}
