/*
 * Creates the ListWeathInfo city table if it is absent. For databases older than version 67, it
 * adds the two coordinate columns that the current create statement already includes.
 */
package com.pandahome.provider;

import android.database.sqlite.SQLiteDatabase;

/**
 * 天气相关的表：ListWeathInfo 为用户的城市列表（顺序、代码、名称、是否自动定位、火星坐标）
 */
public class CalendarProvider {

	public static void createWeatherTables(SQLiteDatabase db) {
		db.execSQL("Create TABLE IF NOT EXISTS ListWeathInfo("
				+ "[iAutoCode] integer PRIMARY KEY ASC AUTOINCREMENT,[iSort] int DEFAULT 0,"
				+ "[sCityCode] varchar(20) NOT NULL,[sCityName] nvarchar,[bLocation] int DEFAULT 0,"
				+ "[sMarsLng] varchar(20),[sMarsLat] varchar(20))");
	}

	/**
	 * 早于 67 版的库没有坐标列
	 */
	public static void upgradeWeatherTables(SQLiteDatabase db, int oldVersion) {
		// A version of 0 or below skips the upgrade, as does any version from 67 on.
		if (oldVersion > 0 && oldVersion < 67) {
			db.execSQL("alter table ListWeathInfo add [sMarsLng] varchar(20)");
			db.execSQL("alter table ListWeathInfo add [sMarsLat] varchar(20)");
		}
	}
}
