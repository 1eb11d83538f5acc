/*
 * Draws a lock-screen background that plays a video on a SurfaceView, with a thumbnail cover shown
 * until the player reports it is prepared. initBackground reads the JSON parameter ("path",
 * "thumb", "id") from the base class and runs on every lifecycle event, so a changed background is
 * picked up. Playback follows screen, lock and surface events: resumePlay needs a surface holder
 * or an already prepared player, and pausePlay stops it. Visibility broadcasts go out only on
 * state transitions, tracked in visibleState. The class registers with VolumeChangeNotifier in
 * onCreate and unregisters in onDestroy.
 */
package com.dalneno.sdk.lock;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.baidu.screenlock.background.base.BackgroundBase;
import com.baidu.screenlock.background.viewholder.BackgroundViewHolder;
import com.baidu.screenlock.core.common.util.BitmapUtil;
import com.dalneno.corelib.analytics.CvAnalysis;
import com.dalneno.corelib.notify.VolumeChangeNotifier;
import com.dalneno.corelib.provider.LockPreferences;
import com.dalneno.corelib.video.AutosizeSurfaceView;
import com.dalneno.corelib.video.MediaStateListener;
import com.dalneno.corelib.video.VideoLauncherPlayer;
import com.nd.hilauncherdev.kitset.util.LockScreenUtil;

import org.json.JSONException;
import org.json.JSONObject;

import video.plugin.felink.com.lib_lock.R;

public class VideoBackground extends BackgroundBase implements SurfaceHolder.Callback, VolumeChangeNotifier.VolumeChangeListener {

    public static final int MAX_COUNT = 5;

    SurfaceView surfaceView;
    ImageView coverView;
    ImageView bgImage;
    SurfaceHolder createHolder;
    String currentVideo;
    String currentThumb;
    String currentVideoResId;

    VideoLauncherPlayer videoLaucherPlayer;
    /**
     * Set by resumePlay once prepare has been called; cleared only when the surface is destroyed.
     */
    boolean playerPrepared = false;

    public VideoBackground(Context context, BackgroundViewHolder viewHolder) {
        super(context, viewHolder);
    }

    @Override
    public void onCreate() {
        Log.i("llbeing", "VideoBackground:onCreate");
        setContentView(R.layout.layout_lock_view);
        surfaceView = (SurfaceView) findViewById(R.id.iv_videoplayer_video_surface);
        surfaceView.getHolder().addCallback(this);
        coverView = (ImageView) findViewById(R.id.iv_videoplayer_video_image);
        bgImage = (ImageView) findViewById(R.id.iv_videoplayer_video_image_bg);
        videoLaucherPlayer = new VideoLauncherPlayer(getContext(), true);
        initBackground();
        // onPrepared hides the cover image, and onError retries playback from the start of
        // resumePlay.
        defaultMediaStateListener = new MediaStateListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                super.onPrepared(mediaPlayer);
                VideoBackground.this.onLoadFinish();
            }

            @Override
            public void onVideoSizeChanged(int width, int height) {
                super.onVideoSizeChanged(width, height);
            }

            @Override
            public void onError(MediaPlayer mediaPlayer) {
                super.onError(mediaPlayer);
                Log.e("llbeing", "LockPlayerError:retry");
                // errorCount starts at 0 on each screen-on, and values 0 through 5 each allow a
                // retry. That gives six retries, after which errors are ignored until the next
                // onScreenOn.
                if (errorCount <= MAX_COUNT) {
                    errorCount++;
                    resumePlay();
                }
            }
        };
        videoLaucherPlayer.setStateListener(defaultMediaStateListener);
        VolumeChangeNotifier.getInstance().addListener(this);
    }

    private void initVolume() {
        // Volume is re-applied only after prepare, because the player has no source before that.
        if (playerPrepared && videoLaucherPlayer != null) {
            videoLaucherPlayer.applyVolume();
        }
    }

    private void initBackground() {
        String videoPath = null;
        String videoThumb = null;
        String videoId = null;
        boolean hasVideo = false;
        String param = getJsonParam();
        try {
            JSONObject json = new JSONObject(param);
            // The isNull check keeps an absent or explicit-null path as a Java null, so hasVideo
            // stays false.
            if (!json.isNull("path")) {
                videoPath = json.optString("path");
            }
            videoThumb = json.optString("thumb");
            videoId = json.optString("id");
            hasVideo = !TextUtils.isEmpty(videoPath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        coverView.setVisibility(View.VISIBLE);
        // The thumbnail is decoded only when it differs from the last one shown, so repeated calls
        // with the same parameter do no image work.
        if (!TextUtils.isEmpty(videoThumb) && !videoThumb.equals(currentThumb)) {
            currentThumb = videoThumb;
            try {
                Bitmap bitmap = BitmapUtil.getImageFile(Uri.parse(videoThumb), getContext(), LockScreenUtil.getCurrentScreenWidth(getContext()), LockScreenUtil.getCurrentScreenHeight(getContext()));
                int bitW = bitmap.getWidth();
                int bitH = bitmap.getHeight();
                bgImage.setVisibility(View.VISIBLE);
                // 横向视频按原比例居中显示，背景改为白色
                if (!hasVideo || bitW <= bitH) {
                    coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    bgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    notifyBackgroundChange(bitmap);
                } else {
                    coverView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    bgImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    notifyBackgroundChange(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.white_drawable));
                }
                // The ratio follows the thumbnail only when there is a video, for example
                // 1920/1080 ≈ 1.78. Without a video, or with a zero dimension, it stays 1.0, which
                // also avoids dividing by zero.
                float ratio = 1.0f;
                if (hasVideo) {
                    if (bitW != 0 && bitH != 0) {
                        ratio = bitW * 1.0f / bitH;
                    } else {
                        ratio = 1.0f;
                    }
                }
                ((AutosizeSurfaceView) surfaceView).setAspectRatio(ratio);
                coverView.setImageBitmap(bitmap);
                bgImage.setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A new path replaces both the video and its id; the same path keeps the earlier id.
        if (!TextUtils.isEmpty(videoPath) && !videoPath.equals(currentVideo)) {
            currentVideo = videoPath;
            currentVideoResId = videoId;
        }
        // Without a video, currentVideo is empty so resumePlay skips playback, and the id falls
        // back to "1".
        if (TextUtils.isEmpty(videoPath)) {
            currentVideo = "";
            currentVideoResId = "1";
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VolumeChangeNotifier.getInstance().removeListener(this);
        videoLaucherPlayer.release();
    }

    private void resumePlay() {
        // The page-start event is submitted on every call, even when nothing ends up playing.
        CvAnalysis.submitPageStartEvent(getContext(), 98030126);
        Log.i("llbeing", "resumePlay:" + (playerPrepared) + "," + (null != createHolder));
        if(null != createHolder) {
            Log.i("llbeing", "resumePlay:" + (createHolder.hashCode()));
        }

        // The same as "createHolder != null || playerPrepared". A first start needs a live
        // surface, and a player prepared earlier may resume without one.
        if ((!playerPrepared && null != createHolder) || (playerPrepared)) {
            if (!TextUtils.isEmpty(currentVideo)) {
                Log.i("llbeing", "resumePlay:prepareAsyncWithSource");
                videoLaucherPlayer.setStateListener(defaultMediaStateListener);
                // Volume is either full or muted, following the sound preference that
                // VideoLockerMenu toggles.
                videoLaucherPlayer.setVolume(LockPreferences.isSoundEnabled(getContext()) ? 1.0f : 0.0f);
                videoLaucherPlayer.prepare(currentVideo, createHolder, surfaceView);
                playerPrepared = true;
                videoLaucherPlayer.setPaused(false);
                videoLaucherPlayer.setPlaying(true);
                notifyResume();
                try {
                    // A non-numeric id, such as the empty string from a parameter without "id",
                    // throws NumberFormatException. Only this event is skipped.
                    CvAnalysis.submitShowEvent(getContext(), 98030126, 98030127, Integer.parseInt(currentVideoResId), 21);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void notifyResume() {
        // visibleState starts at 0, which matches neither state, so the first call in either
        // direction always broadcasts. Repeated calls send nothing.
        if (visibleState != STATE_VISIBLE) {
            Intent intent = new Intent(ACTION_LOCK_VISIBLE_CHANGE);
            intent.putExtra(VISIBLE, false);
            intent.putExtra(HIGH_PRIORITY, true);
            getContext().sendBroadcast(intent);
            visibleState = STATE_VISIBLE;
        }
    }

    private void notifyPause() {
        if (visibleState != STATE_INVISIBLE) {
            Intent intent = new Intent(ACTION_LOCK_VISIBLE_CHANGE);
            intent.putExtra(VISIBLE, true);
            intent.putExtra(HIGH_PRIORITY, false);
            getContext().sendBroadcast(intent);
            visibleState = STATE_INVISIBLE;
        }
    }

    private void pausePlay() {
        if (playerPrepared) {
            videoLaucherPlayer.pause();
            videoLaucherPlayer.setPaused(true);
            videoLaucherPlayer.setPlaying(false);
            notifyPause();
        }
        // The background is refreshed even when nothing was playing, so the next screen-on shows
        // an up-to-date cover.
        initBackground();
        CvAnalysis.submitPageEndEvent(getContext(), 98030126);
    }

    @Override
    public void onScreenOn() {
        screenState = STATE_SCREEN_ON;
        Log.i("llbeing", "onScreenOn");
        // Each screen-on gets a fresh retry budget for onError.
        errorCount = 0;
        initBackground();
        resumePlay();
    }

    @Override
    public void onScreenOff() {
        screenState = STATE_SCREEN_OFF;
        Log.i("llbeing", "onScreenOff");
        pausePlay();
    }

    @Override
    public void onUnLock() {
        lockState = STATE_UNLOCK;
        Log.i("llbeing", "onUnLock");
        pausePlay();
    }

    @Override
    public void onLock(boolean b) {
        Log.i("llbeing", "onLock");
        lockState = STATE_LOCK;
        // The boolean argument is ignored. screenState starts at 0, so a lock before any screen
        // event takes the pause path.
        if (screenState == STATE_SCREEN_ON) {
            resumePlay();
        } else {
            pausePlay();
        }
    }

    public void onLoadFinish() {
        coverView.setVisibility(View.INVISIBLE);
    }

    int errorCount = 0;
    public MediaStateListener defaultMediaStateListener;

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        createHolder = holder;
        initBackground();
        // The initial screenState of 0 is not STATE_SCREEN_OFF, so a surface created before any
        // screen event still starts playback.
        if (screenState != STATE_SCREEN_OFF) {
            Log.i("llbeing", "surfaceCreated:prepareAsyncWithSource:" + holder.hashCode());
            resumePlay();
        }
    }

    int screenState;
    int lockState;
    int visibleState;
    public static final String HIGH_PRIORITY = "HIGH_PRIORITY";
    public static final String VISIBLE = "VISIBLE";
    public static final String ACTION_LOCK_VISIBLE_CHANGE = "ACTION_LOCK_VISIBLE_CHANGE";

    /**
     * These values differ from one another and from the field default of 0, which marks the
     * initial "unknown" state.
     */
    public static final int STATE_SCREEN_ON = 4;
    public static final int STATE_UNLOCK = 3;
    public static final int STATE_LOCK = 2;
    public static final int STATE_SCREEN_OFF = 5;
    public static final int STATE_VISIBLE = 6;
    public static final int STATE_INVISIBLE = 7;

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Log.i("llbeing", "surfaceDestroyed:" + surfaceHolder.hashCode());
        // The holder is cleared before pausePlay, which still pauses because playerPrepared is
        // true. playerPrepared is cleared afterwards, so the next start must wait for a new
        // surface.
        createHolder = null;
        pausePlay();
        playerPrepared = false;
    }

    @Override
    public void onSettingVolumeChange() {
        initVolume();
    }
}
