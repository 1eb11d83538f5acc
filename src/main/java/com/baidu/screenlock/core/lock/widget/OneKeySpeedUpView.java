/*
 * Shows a full-size result panel after a memory clean-up, with a line reporting the freed amount,
 * an embedded news notification view and a close button. The close button reports to an optional
 * CleanUpDownLoadDialogViewCallback, and the panel does not hide itself.
 */
package com.baidu.screenlock.core.lock.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.nd.wallpaper.R;

import com.baidu.passwordlock.notification.view.CleanNewsNotificationView;

public class OneKeySpeedUpView extends RelativeLayout {
	String mTitle;
	TextView clearMemory;
	ImageView mCloseBtn;
	CleanNewsNotificationView mBatteryNotificationView;
	int imageId;
	String mDescStr;
	String confirmDesc;
	CleanUpDownLoadDialogViewCallback mCallback;
	public interface CleanUpDownLoadDialogViewCallback {
		void onCancel();
	}

	public OneKeySpeedUpView(Context context) {
		this(context, null);
	}

	public OneKeySpeedUpView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

    public void setCleanSize(float totalSize) {
        // Divides by 1024 and keeps two decimals: 1500 gives 146.48, which rounds to 146 and is
        // shown as 1.46.
        float value = Math.round(totalSize * 100 / 1024) * 1.0f / 100;
        clearMemory.setText("成功释放" + value + "M内存");
    }

	public void setCallback(CleanUpDownLoadDialogViewCallback callback) {
		mCallback = callback;
	}

	private void init() {
		initView();
		setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Being clickable, the panel consumes taps so they do not reach views beneath it.
		setClickable(true);
	}

	private void initView() {
		// Inflated without a parent and then added at match-parent size, so findViewById on this
		// view reaches the close button afterwards.
		View view = inflate(getContext(),
				R.layout.lock_l_layout_common_dialog_bottom_1key_speed_up, null);
		addView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		clearMemory = (TextView) view.findViewById(R.id.lockgp_clear_memory);
		mCloseBtn = (ImageView) findViewById(R.id.close);
		mBatteryNotificationView = (CleanNewsNotificationView) findViewById(R.id.news_content_layout);

		mCloseBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a callback the close button does nothing.
				if (mCallback != null) {
					mCallback.onCancel();
				}
			}
		});
	}
	
}
