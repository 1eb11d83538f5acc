/*
 * Shows a standard notification row with an icon, a title, a text and a publish time.
 * setNotification fills each field and hides the title or text when it is null. A settings flag
 * can replace the content with the app name. updateTime formats the time as "just now" within a
 * minute, or as hour and minute otherwise. The no-argument updateTime reformats the publish time
 * of the notification the parent stores in mNotification.
 */
package com.baidu.passwordlock.notification.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.format.DateUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.nd.wallpaper.R;

import com.baidu.passwordlock.notification.LNotification;
import com.baidu.screenlock.core.common.util.DateUtil;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;

/**
 * 普通
 *
 */
public class NormalNotificationView extends TextNotificationView {
    private ImageView imageView;
    private TextView tvTitle;
    private TextView tvTime;
    private TextView tvText;

    public NormalNotificationView(Context context) {
        this(context, R.layout.lock_l_bd_l_n_notification_title_layout);
    }

    /**
     * Another layout can be passed here, but it must still contain the four view ids looked up in
     * initView.
     */
    public NormalNotificationView(Context context, int layoutId) {
        super(context, layoutId);
        initView();
    }

    @Override
    protected void initView() {
        imageView = (ImageView) findViewById(R.id.bd_l_n_icon);
        tvTitle = (TextView) findViewById(R.id.bd_l_n_title);
        tvText = (TextView) findViewById(R.id.bd_l_n_text);
        tvTime = (TextView) findViewById(R.id.bd_l_n_time);
        initTheme(tvTitle, tvText, tvTime);
    }

    @Override
    public void setNotification(LNotification notification) {
        super.setNotification(notification);
        if (notification != null) {
            if (notification.icon != null) {
                imageView.setImageDrawable(new BitmapDrawable(getResources(), notification.icon));
            } else {
                // Clearing the icon keeps a previous notification's icon from remaining when the
                // new one has none.
                imageView.setImageDrawable(null);
            }
            if (notification.title != null) {
                tvTitle.setVisibility(VISIBLE);
                tvTitle.setText(notification.title);
            } else {
                tvTitle.setVisibility(GONE);
            }

            // With the hide-content setting on, the text is hidden and the title always shows the
            // app name, even when the title was null and hidden above.
            if (SettingsConfig.getInstance(context).isHideNotificationContent()) {
                tvText.setVisibility(GONE);
                tvTitle.setVisibility(VISIBLE);
                tvTitle.setText(notification.appName);
            } else {
                if (notification.text != null) {
                    tvText.setVisibility(VISIBLE);
                    tvText.setText(notification.text);
                } else {
                    tvText.setVisibility(GONE);
                }
            }
            updateTime(notification.publishTime);
        }
    }

    public void updateTime() {
        if (mNotification != null) {
            updateTime(mNotification.publishTime);
        }
    }

    public void updateTime(long time) {
        String time_h_m;
        // A time in the future gives a negative difference and also shows "just now". Otherwise
        // only the minute is zero-padded: hour 9 and minute 5 give "9:05". In 12-hour mode "AM" or
        // "PM" is appended with no space.
        if ((System.currentTimeMillis() - time) < DateUtils.MINUTE_IN_MILLIS) {
            time_h_m = getResources().getString(R.string.lock_s_zns_notification_just_now);
        } else {
            DateUtil.DateType dt = DateUtil.getDateOfSystemForm(context, time);
            time_h_m = dt.HOUR_OF_DAY + ":" + (dt.MINUTE < 10? ("0" + dt.MINUTE):dt.MINUTE);
            if (dt.IS_TIME_12) {
                time_h_m += (dt.IS_AM? "AM":"PM");
            }
        }
        tvTime.setText(time_h_m);
    }
}
