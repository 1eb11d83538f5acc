/*
 * Receives splash-ad events for a WelcomActivity and drives its exit. When the ad appears, it
 * shows the bottom bar and starts the one-second countdown. Dismissal or failure moves on to the
 * next screen, unless the activity is already destroyed.
 */
package com.dalneno.videopaper.activity;

import android.util.Log;
import android.view.View;

import com.dalneno.adSdk.adListener.SplashAdListener;

class SplashAdCallback implements SplashAdListener{
	final WelcomActivity activity;
	SplashAdCallback(WelcomActivity activity){
		this.activity = activity;
	}
	@Override
	public void onAdPresent() {
		activity.bottomLayout.setVisibility(View.VISIBLE);
		this.activity.handler.postDelayed(activity.countdownRunnable,1000);

	}

	@Override
	public void onAdDismissed() {
		if (activity.destroyed) {
			Log.d("welcome", "onAdDismissed loading is destroyed...return");
			return;
		}
		// After a click, navigation is left to WelcomActivity.onResume, which moves on when the
		// user comes back.
		if (!activity.adClicked) {
			WelcomActivity.startNextActivity(activity);
		}
	}

	@Override
	public void onAdFailed(String arg0) {
		if (activity.destroyed) {
			Log.d("welcome", "onAdFailed loading is destroyed...return");
			return;
		}
		WelcomActivity.startNextActivity(activity);
	}

	@Override
	public void onAdClick() {
		activity.adClicked = true;
	}

	@Override
	public boolean onDalnenoAdClickCallBack(String arg0, Object arg1) {
		return false;
	}

}
