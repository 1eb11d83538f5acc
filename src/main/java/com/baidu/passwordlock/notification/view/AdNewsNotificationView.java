/*
 * Shows an ad or news item on the lock screen with an icon, a title and a time label. The icon is
 * downloaded from iconUrl on a worker thread and then set on the main thread. Tapping the icon or
 * the right-hand icon area opens the notification through the inherited callback. The time label
 * shows a tip text until enough news pushes have been counted, and after that shows a relative or
 * clock time.
 */
package com.baidu.passwordlock.notification.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.nd.wallpaper.R;

import com.baidu.passwordlock.notification.LNotification;
import com.baidu.screenlock.core.common.constants.LockCommonGlobal;
import com.baidu.screenlock.core.common.manager.AsyncImageLoader;
import com.baidu.screenlock.core.common.util.DateUtil;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;
import com.nd.hilauncherdev.kitset.util.LockThreadUtil;

public class AdNewsNotificationView extends TextNotificationView {
    private ImageView imageView;
    private TextView tvTitle;
    private TextView tvTime;
    private View righticonLLView;

    public AdNewsNotificationView(Context context) {
        this(context, R.layout.lock_l_bd_l_n_notification_adnews_layout);
    }

    public AdNewsNotificationView(Context context, int layoutId) {
        super(context, layoutId);
        initView();
    }
    
    @Override
    protected void initView() {
        imageView = (ImageView) findViewById(R.id.bd_l_n_icon);
        tvTitle = (TextView) findViewById(R.id.bd_l_n_title);
        tvTime = (TextView) findViewById(R.id.bd_l_n_time);
        righticonLLView = (View)findViewById(R.id.bd_l_n_righticon_ll);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onOpen(AdNewsNotificationView.this, mNotification);
                }
            }
        });
        righticonLLView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onOpen(AdNewsNotificationView.this, mNotification);
                }
            }
        });

        initTheme(tvTitle, null, tvTime);
    }
    
    @Override
    public void setNotification(final LNotification lNotification) {
        super.setNotification(lNotification);
        if (lNotification != null) {
            if (lNotification.iconUrl != null && imageView != null) {
                // A handler bound to the main looper brings the downloaded drawable back to the UI
                // thread. The network load runs through LockThreadUtil.
                final Handler handler = new Handler(Looper.getMainLooper()) {
                };
                LockThreadUtil.executeMore(new Runnable() {
                    public void run() {
                        if (handler != null) {
                            final Drawable cachedImage = AsyncImageLoader.loadImageFromUrl(lNotification.iconUrl);
                            handler.post(new Runnable() {
                                public void run() {
                                    // A failed download, returning null, leaves the current image
                                    // unchanged.
                                    if (AdNewsNotificationView.this.imageView != null && cachedImage != null) {
                                        AdNewsNotificationView.this.imageView.setImageDrawable(cachedImage);
                                    }
                                }
                            });
                        }
                    }
                });
            }
            // A null title hides the title view instead of showing empty text.
            if (lNotification.title != null) {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(lNotification.title);
            } else {
                tvTitle.setVisibility(View.GONE);
            }
            updateTime(lNotification.publishTime);
        }
    }
    
    /**
     * Refreshes the label from the stored notification's publishTime. It does nothing before any
     * notification is set.
     */
    public void updateTime() {
        if (mNotification != null) {
            updateTime(mNotification.publishTime);
        }
    }
    
    public void updateTime(long time) {
        // While getRealUnlockNewsPushCount is below 60, the label shows a tip string in opaque
        // white instead of a time. After that, items less than 60000 ms old show "just now". Older
        // items show hour and zero-padded minute, for example hour 9 and minute 5 give "9:05",
        // with "AM" or "PM" appended in 12-hour mode, as in "9:05PM". Time text uses
        // half-transparent white (alpha 7F).
        boolean lessThanDayPush = SettingsConfig.getInstance(LockCommonGlobal.getApplicationContext())
                .getRealUnlockNewsPushCount() < 60;
        if (lessThanDayPush) {
            tvTime.setText(getResources().getString(R.string.zns_notification_gowebview_tip));
            tvTime.setTextColor(Color.parseColor("#FFFFFFFF"));
            
        } else {
            if ((System.currentTimeMillis() - time) < 60000) {
                tvTime.setText(getResources().getString(R.string.zns_notification_just_now));
            } else {
                DateUtil.DateType mDateType = DateUtil.getDateOfSystemForm(context, time);
                String date = mDateType.HOUR_OF_DAY + ":" + (mDateType.MINUTE < 10 ? ("0" + mDateType.MINUTE) : mDateType.MINUTE);
                if (mDateType.IS_TIME_12) {
                    // set AM or PM;
                    date = date + (mDateType.IS_AM ? "AM" : "PM");
                }
                tvTime.setText(date);
            }
            tvTime.setTextColor(Color.parseColor("#7FFFFFFF"));
        }
    }
}
