/*
 * Keeps, in static fields shared across the process, the background builders registered by name
 * from the manifest and a single locker menu builder. Registration ignores empty names and null
 * builders. A later registration under the same name replaces the earlier one.
 */
package com.baidu.screenlock.register;

import android.text.TextUtils;

import com.baidu.screenlock.background.factory.BackgroundFactory;
import com.baidu.screenlock.background.factory.BackgroundFactory.BackgroundBuilder;
import com.baidu.screenlock.lockcore.menu.LockerMenuBuilder;

import java.util.HashMap;

public class LockerManifestData {

	private static HashMap<String, BackgroundBuilder> customBackgroundBuilder = new HashMap<String, BackgroundFactory.BackgroundBuilder>();
	private static LockerMenuBuilder lockerMenuBuilder;
	
	public static void registerBackgroundBuilder(String name, BackgroundBuilder builder) {
		if (!TextUtils.isEmpty(name) && builder != null) {
			customBackgroundBuilder.put(name, builder);
		}
	}
	
	public static BackgroundBuilder getBackgroundBuild(String name) {
		// Returns null for a null or empty name, and for any name never registered.
		return TextUtils.isEmpty(name) ? null : customBackgroundBuilder.get(name);
	}

	public static LockerMenuBuilder getLockerMenuBuilder() {
		return lockerMenuBuilder;
	}

	/**
	 * Replaces any previous menu builder; a null argument is stored as given.
	 */
	public static void setLockerMenuBuilder(LockerMenuBuilder lockerMenuBuilder) {
		LockerManifestData.lockerMenuBuilder = lockerMenuBuilder;
	}
}
