/*
 * A dialog for picking the notification background opacity with a 0–100 seek bar, shown live on a
 * sample NormalNotificationView. It starts from the stored fraction in SettingsConfig and, on
 * accept, passes the chosen fraction to the listener as a string; the dialog does not save it.
 */
package com.baidu.passwordlock.notification;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import cn.com.nd.wallpaper.R;

import com.baidu.passwordlock.dialog.CommDialog;
import com.baidu.passwordlock.notification.view.NormalNotificationView;
import com.baidu.screenlock.analytics.HiAnalytics;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;

public class NotificationAlphaDialog extends CommDialog {
	
	private SeekBar mSeekBar;
	private int mCurSelect;
	private NormalNotificationView mNotificationView;
	
	/**
	 * Each progress change updates the selection and the preview: progress 40 gives alpha 0.4.
	 */
	private SeekBar.OnSeekBarChangeListener mSeekBarListener = new SeekBar.OnSeekBarChangeListener() {
		
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			mCurSelect = progress;
			mNotificationView.setBgAlpha(mCurSelect / 100f);
		}
	};

	public NotificationAlphaDialog(Context context) {
		super(context);
		setContentView(R.layout.lock_l_bd_l_n_notification_alpha);
		setTitle(context.getString(R.string.lock_s_zns_notification_alpha_title));
		setTitleColor(Color.WHITE);
		setButtonTextColor(Color.WHITE);
		setBackgroundColor(context.getResources().getColor(R.color.lock_c_common_title_bg_color));
		mNotificationView = new NormalNotificationView(context);
		LPromptNotification promptNotification = new LPromptNotification();
		promptNotification.icon = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.lock_m_icon)).getBitmap();
		promptNotification.title = context.getString(R.string.lock_s_zns_share_title);
		promptNotification.text = context.getString(R.string.lock_s_zns_notification_alpha_tip);
		mNotificationView.setNotification(promptNotification);
		ViewGroup viewGroup = (ViewGroup)findViewById(R.id.bd_l_n_noti_alpha_layout);
		viewGroup.addView(mNotificationView);
		mSeekBar = (SeekBar)findViewById(R.id.bd_l_n_noti_alpha_seekbar);
		mSeekBar.setMax(100);
		// The stored fraction is scaled and truncated, so 0.75 becomes 75 and 0.555 becomes 55.
		mCurSelect = (int)(SettingsConfig.getInstance(getContext()).getNotificationItemAlpha()*100);
		mSeekBar.setProgress(mCurSelect);
		mSeekBar.setOnSeekBarChangeListener(mSeekBarListener);
		// The listener is attached after setProgress, so the initial alpha has to be applied to
		// the preview here.
		mNotificationView.setBgAlpha(mCurSelect / 100f);
	}
	
	@Override
	protected void onAcceptClick(CommDialog.OnClickListener listener, View v) {
		if(listener != null){
			// Reports the choice as a decimal string, such as "0.6" for 60; the analytics event is
			// sent only when a listener exists.
			listener.onClick(v, ""+mCurSelect/100f, -1);
			HiAnalytics.instance(getContext()).submitEvent(getContext(), 31060208);
		}
	}
	
	

}
