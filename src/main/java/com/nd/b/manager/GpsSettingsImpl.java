/*
 * Stores the GPS flag as boolean key gps in the private Gps preferences file of the application
 * context.
 */
package com.nd.b.manager;

import android.content.Context;
import android.content.SharedPreferences.Editor;

import com.nd.calendar.util.DateUtils;

public class GpsSettingsImpl implements GpsSettings {

	private Context context = null;

	public GpsSettingsImpl(Context context) {
		this.context = DateUtils.getAppContext(context);
	}

	@Override
	public void setGpsEnabled(boolean gpsEnabled) {
		Editor editor = this.context.getSharedPreferences("Gps", Context.MODE_PRIVATE).edit();
		editor.putBoolean("gps", gpsEnabled);
		// commit writes to storage synchronously before returning.
		editor.commit();
	}

}
