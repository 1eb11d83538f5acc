/*
 * Opens with no layout of its own: onCreate forwards the video path to the intent given in start,
 * launches that intent and finishes at once. The static helpers expose the 15-second limit and the
 * duration that MetadataUtils reads.
 */
package com.dalneno.videopaper.maker.filmedit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalneno.corelib.util.IntentUtils;
import com.dalneno.videopaper.media.MetadataUtils;

/**
 * 视频裁剪页：超过最长时长的视频截取开头一段后交给下一页
 */
public class VideoEditActivity extends Activity {

    public static final String EXTRA_VIDEO_PATH = "extra_video_path";
    public static final String EXTRA_COVER = "extra_cover";
    public static final String EXTRA_NEXT_INTENT = "extra_next_intent";

    /** 最长可用片段(毫秒) */
    private static final int MAX_CLIP_DURATION = 15000;

    /** 视频时长(毫秒)，读不出为0 */
    public static int getVideoDuration(String path) {
        return MetadataUtils.getDuration(path);
    }

    public static int getMaxClipDuration() {
        return MAX_CLIP_DURATION;
    }

    /**
     * @param next 裁剪完成后打开的页面，裁出的片段放在其 extra_data_source 中
     */
    public static void start(Context context, String videoPath, String cover, Intent next) {
        Intent intent = new Intent(context, VideoEditActivity.class);
        intent.putExtra(EXTRA_VIDEO_PATH, videoPath);
        intent.putExtra(EXTRA_COVER, cover);
        intent.putExtra(EXTRA_NEXT_INTENT, next);
        // Always starts in a new task, so a non-Activity context can call this.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentUtils.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The next intent travels as a Parcelable extra; null means there is nothing to open, and
        // the page just closes.
        Intent next = getIntent().getParcelableExtra(EXTRA_NEXT_INTENT);
        if (next != null) {
            // 片段交给下一页
            next.putExtra("extra_data_source", getIntent().getStringExtra(EXTRA_VIDEO_PATH));
            startActivity(next);
        }
        // Finishes whether or not a next page was started.
        finish();
    }
}
