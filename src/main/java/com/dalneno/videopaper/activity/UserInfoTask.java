/*
 * A Runnable that loads the wallpaper config for the value returned by getLastLoginTime and copies
 * its profile, preference, privilege and recommend switch into AppSettings. It then posts to
 * AppContext to call the optional callback and broadcast event_login_state_change. A null result
 * or null data stops it before any setting changes.
 */
package com.dalneno.videopaper.activity;

import android.content.Context;

import com.vellano.account.login.LoginManager;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.event.EventBus;
import com.dalneno.corelib.net.bean.ServerResult;
import com.dalneno.teenagers.TeenagersManager;
import com.dalneno.videopaper.base.AppSettings;
import com.dalneno.videopaper.user.config.ConfigLoader;
import com.dalneno.videopaper.user.config.bean.WallpaperConfig;
import com.dalneno.videopaper.widget.ExitHintDialog;

final class UserInfoTask implements Runnable {
	final Context context;
	final ExitHintDialog callback;
	UserInfoTask(final Context context, final ExitHintDialog callback) {
		this.context = context;
		this.callback = callback;
	}
	@Override
	public void run() {
		final long uid = LoginManager.getInstance().getLastLoginTime(context);
		final ServerResult<WallpaperConfig> result = ConfigLoader.load(context, uid);
		if (result == null || result.data == null) {
			return;
		}
		AppSettings.getInstance().setProfile(result.data.profile);
		AppSettings.getInstance().setPreference(result.data.preference);
		AppSettings.getInstance().setPrivilege(result.data.privilege);
		// In teenagers mode the recommend switch is stored as false, whatever the server sent.
		if (!TeenagersManager.getInstance().isTeenagersMode(context)) {
			AppSettings.getInstance().setRecommendSwitch(result.data.recommendSwitch);
		} else {
			AppSettings.getInstance().setRecommendSwitch(false);
		}
		// The callback and the event run from AppContext.post, only after all four settings have
		// been written.
		AppContext.post(new Runnable() {
			
			@Override
			public void run() {
				if (callback != null)
					callback.onLoaded();
				EventBus.getInstance().post("event_login_state_change", null);
			}
		});
	}
}
