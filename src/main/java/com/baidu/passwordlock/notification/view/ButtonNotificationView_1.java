/*
 * Shows a prompt notification with a title, content, an icon and two buttons. Cancel reports
 * onClose and OK reports onOpen through the inherited callback. Views are looked up in initView
 * before initTheme colours them, so the constructor must keep that order. setNotification fills in
 * only the non-empty fields, and LPromptNotification can also relabel the buttons.
 */
package com.baidu.passwordlock.notification.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.nd.wallpaper.R;

import com.baidu.passwordlock.notification.LNotification;
import com.baidu.passwordlock.notification.LPromptNotification;
import com.baidu.passwordlock.notification.NotificationTheme;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;

public class ButtonNotificationView_1 extends NotificationView {
    
    private TextView mCancelBtn;
    private TextView mOkBtn;
    private TextView mTitle;
    private TextView mContent;
    private ImageView mIcon;
    
    /**
     * One shared listener tells the buttons apart by view identity. Clicks are ignored while no
     * callback is set.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mCallback != null) {
                if (v == mCancelBtn) {
                    mCallback.onClose(ButtonNotificationView_1.this, mNotification);
                } else if (v == mOkBtn) {
                    mCallback.onOpen(ButtonNotificationView_1.this, mNotification);
                }
            }
        }
    };
    
    public ButtonNotificationView_1(Context context) {
        // initTheme uses the views found by initView, so initView must run first.
        super(context, R.layout.lock_l_zns_button_notification_layout);
        initView();
        initTheme();
    }
    
    @Override
    protected void initView() {
        super.initView();
        mCancelBtn = (TextView) findViewById(R.id.zns_cancel);
        mOkBtn = (TextView) findViewById(R.id.zns_ok);
        
        mCancelBtn.setOnClickListener(mOnClickListener);
        mOkBtn.setOnClickListener(mOnClickListener);
        
        mTitle = (TextView) findViewById(R.id.zns_title);
        mContent = (TextView) findViewById(R.id.zns_content);
        mIcon = (ImageView) findViewById(R.id.zns_icon);
    }
    
    protected void initTheme() {
        // Every theme except TIDY gets dark, translucent text for the title, content and both
        // buttons. TIDY keeps the layout's own colours.
        NotificationTheme theme = SettingsConfig.getInstance(context).getNotificationTheme();
        if (!NotificationTheme.TIDY.equals(theme)) {
            mTitle.setTextColor(Color.parseColor("#a3000000"));
            mContent.setTextColor(Color.parseColor("#90000000"));
            mOkBtn.setTextColor(Color.parseColor("#a3000000"));
            mCancelBtn.setTextColor(Color.parseColor("#a3000000"));
        }
    }
    
    @Override
    public void setNotification(LNotification lNotification) {
        super.setNotification(lNotification);
        if (lNotification != null) {
            // Empty title or text leaves whatever the view already shows. A hidden title is not
            // made visible again here.
            if (!TextUtils.isEmpty(lNotification.title)) {
                mTitle.setText(lNotification.title);
            }
            if (lNotification.isHideTitle) {
                mTitle.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(lNotification.text)) {
                mContent.setText(lNotification.text);
            }
            
            // A recycled bitmap is skipped so the view never draws one.
            if(lNotification.icon != null && !lNotification.icon.isRecycled()) {
                mIcon.setImageBitmap(lNotification.icon);
            }

            // Only an LPromptNotification carries button labels. Non-empty labels replace the
            // layout defaults.
            if (LPromptNotification.class.isInstance(lNotification)) {
                LPromptNotification promptNotification = LPromptNotification.class.cast(lNotification);
                if (!TextUtils.isEmpty(promptNotification.cancelText)) {
                    mCancelBtn.setText(promptNotification.cancelText);
                }
                if (!TextUtils.isEmpty(promptNotification.okText)) {
                    mOkBtn.setText(promptNotification.okText);
                }
            }
        }
    }
}
