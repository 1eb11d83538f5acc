/*
 * Shows a list of news push items below the clean reminder. The constructor inflates the list
 * layout into this frame. Every time the view is attached to a window, it rereads the stored JSON
 * string from settings, parses it into AdNewsPush items, binds them through a
 * BatteryNotificationAdapter and logs a show event.
 */
package com.baidu.passwordlock.notification.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ListView;

import cn.com.nd.wallpaper.R;

import com.baidu.screenlock.LockAPI;
import com.baidu.screenlock.core.common.model.AdNewsPush;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;
import com.baidu.screenlock.lockanalytics.LockNdAnalytics;
import com.baidu.screenlock.lockanalytics.LockNdAnalyticsConstant;

import java.util.ArrayList;

/**
 * 清理提醒后面新闻强弹
 * 
 */
public class CleanNewsNotificationView extends FrameLayout {

	public CleanNewsNotificationView(Context context) {
		this(context, null);
	}

	public CleanNewsNotificationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		// The padding is in raw pixels, 50 above and 50 below, so it does not scale with screen
		// density.
		setPadding(0, 50, 0, 50);
		LayoutInflater
				.from(getContext())
				.inflate(
						R.layout.lock_l_bd_l_n_notification_adnewslist_layout,
						this);

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		ListView adnewsList = (ListView) findViewById(R.id.adnews_list_grid);
		String str = SettingsConfig.getInstance(getContext())
				.getCleanAdNewsPushStr();
		ArrayList<AdNewsPush> adnews = AdNewsPush.parseListFromJson(str);

		BatteryNotificationAdapter adapter = new BatteryNotificationAdapter(
				getContext(), adnews);
		adnewsList.setAdapter(adapter);

		// This runs on every attach, so detaching and reattaching the view logs another show event
		// and reloads the list.
		LockNdAnalytics.onEvent(getContext(),
				LockNdAnalyticsConstant.SubmitType.EVENT_NEWS_CLEAN_SHOW,
				LockAPI.getLockCfgPackageName(getContext()));
	}

}
