/*
 * Contract for starting a view's jump animation and handling lock taps.
 */
package com.baidu.screenlock.core.lock.presenter;

import android.view.View;

/** 决定了工具箱按钮的弹跳 */
public interface IToolBoxJumpPresenter {
	void startUpJump(View view);

	void onLockClick();
}
