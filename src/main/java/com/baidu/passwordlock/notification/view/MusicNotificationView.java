/*
 * Shows a media notification with album art, title, text and previous, play and next buttons. The
 * buttons send the PendingIntents carried by an LStatusBarNotification and submit an analytics
 * event. The play state is not known when a notification arrives. updatePlayIcon therefore shows a
 * spinning checking icon and posts mCheckPlayRunnable two seconds later; that runnable asks
 * AudioManager whether music is active and sets the play or pause icon. The button tints follow
 * the notification theme from settings.
 */
package com.baidu.passwordlock.notification.view;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.nd.wallpaper.R;

import com.baidu.passwordlock.notification.LNotification;
import com.baidu.passwordlock.notification.LStatusBarNotification;
import com.baidu.passwordlock.notification.NotificationTheme;
import com.baidu.screenlock.analytics.HiAnalytics;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;

/***
 * 音乐类型UI
 *
 */
public class MusicNotificationView extends TextNotificationView {
    // 播放icon
    private static final int ID_DRAWABLE_PLAY = R.drawable.lock_m_zns_l_n_play;
    // 暂停icon
    private static final int ID_DRAWABLE_PAUSE = R.drawable.lock_m_zns_l_n_pause;
    // 检测中icon
    private static final int ID_DRAWABLE_CHECKING = R.drawable.lock_m_zns_l_n_checking;
    // 控制图层
    private ImageView ivPre, ivPlay, ivNext, ivAlbums;
    /**
     * This is set only when setNotification receives an LStatusBarNotification; the click handler
     * reads its intents.
     */
    protected LStatusBarNotification mNotification;
    // 歌曲信息
    private TextView tvTitle, tvContent;

    /**
     * Tracks which drawable ivPlay shows: play, pause or checking. Play taps are ignored while it
     * equals the checking icon.
     */
    private int mCurPlayIconId = ID_DRAWABLE_PLAY;

    public MusicNotificationView(Context context) {
        super(context, R.layout.lock_l_bd_l_n_notification_layout_music);
        initView();
    }

    @Override
    protected void initView() {
        ivPre = (ImageView) findViewById(R.id.bd_l_n_btn_previous);
        ivPlay = (ImageView) findViewById(R.id.bd_l_n_btn_play);
        ivNext = (ImageView) findViewById(R.id.bd_l_n_btn_next);
        ivAlbums = (ImageView) findViewById(R.id.bd_l_n_album);
        tvTitle = (TextView) findViewById(R.id.bd_l_n_title);
        tvContent = (TextView) findViewById(R.id.bd_l_n_text);
        ivPre.setOnClickListener(mItemClickListener);
        ivPlay.setOnClickListener(mItemClickListener);
        ivNext.setOnClickListener(mItemClickListener);
        // initTheme is called after the buttons are found because the override below tints them.
        initTheme(tvTitle, tvContent, null);
    }

    @Override
    protected void initTheme(TextView titleTextView, TextView contentTextView,
                             TextView timeTextView) {
        super.initTheme(titleTextView, contentTextView, timeTextView);
        NotificationTheme theme = SettingsConfig.getInstance(context)
                .getNotificationTheme();
        // Only COOL_BLACK and TIDY tint the buttons, black and white respectively; other themes
        // leave the color filters untouched.
        if (NotificationTheme.COOL_BLACK.equals(theme)) {
            ivPre.setColorFilter(Color.BLACK);
            ivPlay.setColorFilter(Color.BLACK);
            ivNext.setColorFilter(Color.BLACK);
        } else if (NotificationTheme.TIDY.equals(theme)) {
            ivPre.setColorFilter(Color.WHITE);
            ivPlay.setColorFilter(Color.WHITE);
            ivNext.setColorFilter(Color.WHITE);
        }
    }

    @Override
    public void setNotification(LNotification notification) {
        super.setNotification(notification);
        if (notification != null && notification instanceof LStatusBarNotification) {
            mNotification = (LStatusBarNotification) notification;
            // Every update restarts the state check, so the icon reflects playback about two
            // seconds after the latest notification.
            ivAlbums.setImageBitmap(mNotification.albums);
            tvTitle.setText(mNotification.title);
            tvContent.setText(mNotification.text);
            updatePlayIcon();
        }
    }

    private void updatePlayIcon() {
        // The icon and the spin only start when not already checking, so repeated updates do not
        // restart the animation.
        if (mCurPlayIconId != ID_DRAWABLE_CHECKING) {
            // 显示检测图标
            mCurPlayIconId = ID_DRAWABLE_CHECKING;
            startLoading();
            ivPlay.setImageResource(ID_DRAWABLE_CHECKING);
        }
        try {
            // Removing the pending check first makes rapid calls collapse into a single check two
            // seconds after the last one.
            removeCallbacks(mCheckPlayRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 延迟检测
        postDelayed(mCheckPlayRunnable, 2000);
    }

    private void startLoading() {
        Animation a = AnimationUtils.loadAnimation(context,
                R.anim.lock_a_bd_l_anim_loading_round_right);
        ivPlay.clearAnimation();
        ivPlay.startAnimation(a);
    }

    private void stopLoading() {
        ivPlay.clearAnimation();
    }

    private Runnable mCheckPlayRunnable = new Runnable() {

        @Override
        public void run() {
            performCheckMusic();
        }
    };

    private void performCheckMusic() {
        boolean musicActive = false;
        AudioManager audio = null;
        try {
            audio = (AudioManager) context
                    .getSystemService(Context.AUDIO_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 当媒体无输出的时候，表示不在播放状态了
        if (null != audio) {
            // Without an AudioManager the spin and the checking icon stay until the next check.
            // Active music shows the pause icon, and no active music shows play.
            musicActive = (audio.isMusicActive());
            stopLoading();
            mCurPlayIconId = musicActive ? ID_DRAWABLE_PAUSE : ID_DRAWABLE_PLAY;
            ivPlay.setImageResource(mCurPlayIconId);
        }
    }

    private View.OnClickListener mItemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Log.e(getClass().getSimpleName(), "onClick");
            try {
                switch (v.getId()) {
                    case R.id.bd_l_n_btn_previous:// 上一曲
                        Log.e(getClass().getSimpleName(), "上一曲");
                        // With no previous intent, the next intent is sent instead.
                        if (mNotification.preIntent != null) {
                            mNotification.preIntent.send();
                        } else if (mNotification.nextIntent != null) {
                            mNotification.nextIntent.send();
                        }
                        // The event is submitted even when neither intent exists. If mNotification
                        // is null, the exception is caught before any event is sent.
                        HiAnalytics.instance(context).submitEvent(context, 31060203, "上一首");
                        break;
                    case R.id.bd_l_n_btn_play:// 播放
                        // While checking, a tap sends no intent and logs no event. Taps during the
                        // two-second wait are therefore dropped rather than sent again.
                        if (mCurPlayIconId != ID_DRAWABLE_CHECKING) {
                            Log.e(getClass().getSimpleName(), "播放");
                            if (mNotification.playIntent != null) {
                                mNotification.playIntent.send();
                            }
                            HiAnalytics.instance(context).submitEvent(context, 31060203, "播放");
                            // Shows the checking icon and schedules a state check.
                            updatePlayIcon();
                        }
                        break;
                    case R.id.bd_l_n_btn_next:// 下一曲
                        Log.e(getClass().getSimpleName(), "下一曲");
                        if (mNotification.nextIntent != null) {
                            mNotification.nextIntent.send();
                        }
                        HiAnalytics.instance(context).submitEvent(context, 31060203, "下一首");
                        break;
                }
            } catch (Exception e) {
                // Failures from PendingIntent.send, such as a cancelled intent, are only printed.
                e.printStackTrace();
            }
        }
    };

}
