/*
 * playDirect releases any earlier VideoView, then builds a new one and registers its listeners.
 * Prepare fires event 1 and starts unless paused; start fires 2 and runs a 500 ms loop that writes
 * the position into PlayData and fires 11. Pause (3), resume (12) and replay act only on a
 * prepared view, and completion (6) and errors (8) stop the loop. Callbacks run in the order
 * added; the first to return true stops the rest.
 */
package com.draralio.sdk.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.draralio.sdk.common.util.FSDevice;
import com.draralio.sdk.entity.Play;
import com.draralio.sdk.player.entity.PlayData;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放器：用系统的 VideoView 播放 PlayData 的第一个地址，播放事件交给各 UserCallback（事件见 UserCallback）。
 * 移动网络下，PlayData 不允许移动网络播放时不播放，只通知 OnMobileListener
 */
public class PlayerView extends FrameLayout {

    private static final long PROGRESS_INTERVAL = 500;

    private final List<UserCallback> mCallbacks = new ArrayList<>();
    /**
     * Main-looper handler, so progress ticks run on the UI thread along with the VideoView.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private VideoView mVideoView;
    private MediaPlayer mMediaPlayer;
    private PlayData mData;
    private boolean mPrepared;
    /**
     * Remembers a pause that arrives before prepare, so onPrepared does not auto-start.
     */
    private boolean mPaused;
    private int mControllerStyle;
    private OnMobileListener mOnMobileListener;

    /**
     * Reschedules itself while a prepared view exists; once release clears the view, the next run
     * posts nothing and the loop ends.
     */
    private final Runnable mProgress = new Runnable() {
        @Override
        public void run() {
            if (mVideoView != null && mPrepared) {
                mData.setCurrentPos(mVideoView.getCurrentPosition());
                event(11, 0);
                mHandler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public PlayerView(Context context) {
        super(context);
    }

    public void addUserCallback(UserCallback callback) {
        // An equal callback is ignored, so each callback gets one call per event.
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    /**
     * 控制栏样式；5 为无控制栏（广告）
     */
    public void setControllerStyle(int style) {
        mControllerStyle = style;
    }

    public void setOnMobileListener(OnMobileListener listener) {
        mOnMobileListener = listener;
    }

    public void playDirect(PlayData data) {
        // The previous view is stopped first; mData is replaced even when this call then plays
        // nothing.
        release();
        mData = data;
        List<Play> plays = data.getPlayList();
        // A missing list or first URI fires event 8 with extra 0 and leaves no view.
        if (plays == null || plays.isEmpty() || plays.get(0).getUri() == null) {
            event(8, 0);
            return;
        }
        int connectType = FSDevice.Wifi.getConnectType(getContext());
        // getConnectType gives 2 to 4 for cellular, so anything above 1 (Wi-Fi) counts as mobile;
        // 0, no network, does not block here.
        boolean mobile = connectType > 1;
        if (mOnMobileListener != null) {
            // The listener hears both outcomes: true when playback is held back, false when it
            // goes ahead.
            mOnMobileListener.isMobileShow(mobile && !data.isAllowMobilePlay());
        }
        if (mobile && !data.isAllowMobilePlay()) {
            return;
        }
        // A fresh VideoView per play, so listeners from an earlier video cannot fire on this one.
        mVideoView = new VideoView(getContext());
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mMediaPlayer = mp;
                mPrepared = true;
                // Mute is set on the MediaPlayer, which exists only once prepared.
                if (mData.isMute()) {
                    mp.setVolume(0f, 0f);
                }
                event(1, 0);
                // A pause between playDirect and prepare keeps playback waiting for resume.
                if (!mPaused) {
                    start();
                }
            }
        });
        mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Every info code is stored in PlayData; only the first-video-frame code also
                // fires event 9 with the extra value.
                mData.setWhat(what);
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    event(9, extra);
                }
                // false lets VideoView still handle the info itself.
                return false;
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mHandler.removeCallbacks(mProgress);
                // Setting the position to the full duration makes progress read as finished.
                mData.setCurrentPos(mVideoView.getDuration());
                event(6, 0);
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mHandler.removeCallbacks(mProgress);
                event(8, what);
                // true marks the error handled, so VideoView shows no error dialog and the
                // completion listener is not called.
                return true;
            }
        });
        // Preparation starts asynchronously here; the listeners above report from then on.
        mVideoView.setVideoURI(Uri.parse(plays.get(0).getUri()));
        mVideoView.requestFocus();
    }

    private void start() {
        mVideoView.start();
        event(2, 0);
        // Removing first keeps a single progress loop when start runs again, as in replay.
        mHandler.removeCallbacks(mProgress);
        mHandler.postDelayed(mProgress, PROGRESS_INTERVAL);
    }

    public boolean isPlaying() {
        // False before prepare even when a view exists.
        return mVideoView != null && mPrepared && mVideoView.isPlaying();
    }

    public void pause() {
        // Set even when nothing plays yet, so a later prepare does not auto-start.
        mPaused = true;
        if (isPlaying()) {
            mVideoView.pause();
            mHandler.removeCallbacks(mProgress);
            // The position is saved before event 3 so callbacks see where playback stopped.
            mData.setCurrentPos(mVideoView.getCurrentPosition());
            event(3, 0);
        }
    }

    public void resume() {
        mPaused = false;
        // Only a prepared view that is not playing resumes; event 12 tells a resume apart from the
        // first start (2).
        if (mVideoView != null && mPrepared && !mVideoView.isPlaying()) {
            mVideoView.start();
            event(12, 0);
            mHandler.postDelayed(mProgress, PROGRESS_INTERVAL);
        }
    }

    /**
     * 从头重播
     */
    public void replay() {
        if (mVideoView != null && mPrepared) {
            mPaused = false;
            // start re-arms the progress loop and fires event 2 after the seek.
            mVideoView.seekTo(0);
            start();
        }
    }

    /**
     * 停止并移除播放器；没有在播的内容时返回 false
     */
    public boolean release() {
        // The loop is cancelled even when no view exists.
        mHandler.removeCallbacks(mProgress);
        if (mVideoView == null) {
            return false;
        }
        // A pause carried over from the previous video is dropped here.
        mPaused = false;
        mVideoView.stopPlayback();
        removeView(mVideoView);
        mVideoView = null;
        mMediaPlayer = null;
        mPrepared = false;
        return true;
    }

    private void event(int what, int extra) {
        // The copy lets callbacks register others during dispatch; the first callback returning
        // true consumes the event. mData goes along, so callbacks read position and info from it.
        for (UserCallback callback : new ArrayList<>(mCallbacks)) {
            if (callback.event(what, mData, extra)) {
                break;
            }
        }
    }

    public interface OnMobileListener {
        /**
         * Receives true when playDirect skipped playback because of a mobile connection, false
         * when it went ahead.
         */
        void isMobileShow(boolean isMobileShow);
    }
}
