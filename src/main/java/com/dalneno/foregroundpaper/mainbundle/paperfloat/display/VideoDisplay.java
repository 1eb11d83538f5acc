/*
 * Plays a video file as a muted, looping layer in a full-size VideoView. bindConfig sets the path
 * and starts playback, onResume and onPause start and pause it, and release stops playback before
 * the base release runs.
 */
package com.dalneno.foregroundpaper.mainbundle.paperfloat.display;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.display.base.BaseDisplay;

/**
 * 视频图层：静音循环播放
 */
public class VideoDisplay extends BaseDisplay<VideoView> {

    public VideoDisplay(Context context, int layerKey, int layerOrder, float alphaFactor) {
        super(context, layerKey, layerOrder, alphaFactor);
        view = new VideoView(context);
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Looping and volume can only be set on the MediaPlayer, which exists once it is
                // prepared, so they are applied on each preparation.
                mp.setLooping(true);
                mp.setVolume(0, 0);
            }
        });
    }

    @Override
    protected void bindConfig(PaperConfig entity) {
        view.setVideoPath(entity.getSrcPath());
        view.start();
    }

    @Override
    public void onResume() {
        view.start();
    }

    @Override
    public void onPause() {
        view.pause();
    }

    @Override
    public void release() {
        // Playback is stopped before the base release runs.
        view.stopPlayback();
        super.release();
    }
}
