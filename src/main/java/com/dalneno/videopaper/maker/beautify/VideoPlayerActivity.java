/*
 * Opens a full-screen VideoView that loops one local video file, optionally silent. The static
 * start packs its arguments into the intent as extras. onCreate reads the video path and the mute
 * flag from them.
 */
package com.dalneno.videopaper.maker.beautify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import com.dalneno.corelib.util.IntentUtils;

/**
 * 制作完成的视频预览页：循环播放成片
 */
public class VideoPlayerActivity extends Activity {

    /**
     * Intent keys shared by start and onCreate.
     */
    public static final String EXTRA_VIDEO_PATH = "extra_video_path";
    public static final String EXTRA_OUTPUT_PATH = "extra_output_path";
    public static final String EXTRA_MUSIC_PATH = "extra_music_path";
    public static final String EXTRA_MUSIC_START = "extra_music_start";
    public static final String EXTRA_TEMPLATE_ID = "extra_template_id";
    public static final String EXTRA_VIDEO_START = "extra_video_start";
    public static final String EXTRA_VIDEO_END = "extra_video_end";
    public static final String EXTRA_COVER = "extra_cover";
    public static final String EXTRA_MUTE = "extra_mute";

    /**
     * @param videoPath  要播放的视频
     * @param outputPath 成片保存路径
     * @param musicPath  配乐，空为原声
     * @param mute       是否静音播放
     */
    public static void start(Context context, String videoPath, String outputPath, String musicPath, int musicStart,
                             String templateId, int videoStart, int videoEnd, String cover, boolean mute) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra(EXTRA_VIDEO_PATH, videoPath);
        intent.putExtra(EXTRA_OUTPUT_PATH, outputPath);
        intent.putExtra(EXTRA_MUSIC_PATH, musicPath);
        intent.putExtra(EXTRA_MUSIC_START, musicStart);
        intent.putExtra(EXTRA_TEMPLATE_ID, templateId);
        intent.putExtra(EXTRA_VIDEO_START, videoStart);
        intent.putExtra(EXTRA_VIDEO_END, videoEnd);
        intent.putExtra(EXTRA_COVER, cover);
        intent.putExtra(EXTRA_MUTE, mute);
        // A non-Activity context such as the application needs FLAG_ACTIVITY_NEW_TASK to start an
        // activity; an Activity caller keeps the new page in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        IntentUtils.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Final so that the prepared listener below can read it.
        final boolean mute = getIntent().getBooleanExtra(EXTRA_MUTE, false);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        // Set before the URI, so the listener is in place when preparing finishes; looping and
        // muting are applied to the MediaPlayer handed to this callback.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
                if (mute) {
                    // Left and right volume at 0 mutes playback.
                    mp.setVolume(0f, 0f);
                }
            }
        });
        String path = getIntent().getStringExtra(EXTRA_VIDEO_PATH);
        // With no path the page stays open, showing an empty VideoView.
        if (path != null) {
            // The extra holds a file system path, which is turned into a file URI here.
            videoView.setVideoURI(Uri.fromFile(new java.io.File(path)));
            videoView.start();
        }
    }
}
