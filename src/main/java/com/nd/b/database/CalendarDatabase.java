/*
 * Keeps one shared wrapper around a Database and brings its schema up to version 67 when a
 * database is first supplied. Migration reads the stored version from the DbVersion table and
 * creates any missing tables. It then runs every upgrade step from that version onward and writes
 * 67 back. Weather tables are created and upgraded through CalendarProvider, and people tables
 * through PeopleStore, both on the same database. Callers go through getInstance, which builds the
 * instance once and re-initialises it only while it still has no database.
 */
package com.nd.b.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pandahome.provider.CalendarProvider;

public class CalendarDatabase implements DatabaseManager {
	public static final int TYPE_WEATHER = 1;
	public static final int TYPE_NOW = 2;
	public static final int TYPE_INDEX = 3;
	public static final int TYPE_WARNING = 4;
	public static final int TYPE_SUN = 5;
	public static final int TYPE_PM = 7;
	public static final int TYPE_WIND = 8;

	public static final int OPT_UPDATE_ERROR = -1;
	public static final int OPT_FAILURE = 0;
	public static final int OPT_SUCCESS = 1;
	public static final int OPT_IS_EXIST = -2;
	public static final int OPT_QUREY_ERROR = -4;

	// 数据库的调用接口
	private Database database = null;
	/**
	 * Single instance returned by getInstance; it is created on the first call even when that call
	 * passes a null database.
	 */
	private static DatabaseManager instance = null;

	private CalendarDatabase(Context context, Database database) {
		init(context, database);
	}

	@Override
	public void init(Context context, Database database) {
		// A null database leaves the instance empty and runs no migration, so a later getInstance
		// call with a real database can still initialise it.
		if (null != database) {
			this.database = database;
			migrateIfNeeded();
		}
	}

	public static synchronized DatabaseManager getInstance(Context context, Database database) {
		if (null == instance)
			instance = new CalendarDatabase(context, database);
		else if (null == instance.getDatabase() && null != database) {
			instance.init(context, database);
		}
		return instance;
	}

	/**
	 * 获取当前数据库的版本信息
	 *
	 * @return 数据库版本
	 */
	public int getDbVersion() {
		// Stays 0 when the DbVersion table is missing, has no rows or the query throws, and a 0
		// sends migrateIfNeeded down the full path.
		int iDbVersion = 0;
		Cursor cursor = null;
		try {
			if (database.isTableExist("DbVersion")) {
				cursor = database.rawQuery("select iClientDbVersion from DbVersion ", null);
				if (cursor != null) {
					if (cursor.moveToNext())
						iDbVersion = cursor.getInt(0);
				}
			}
		} catch (Exception ex) {

		} finally {
			if (cursor != null)
				cursor.close();
		}
		return iDbVersion;
	}

	private void migrateIfNeeded() {
		int oldVersion = 0;
		oldVersion = getDbVersion();
		// Target version; it matches the value createDbVersionTable inserts. Example: a stored 45
		// is below 67, so missing tables are created, the steps from case 45 on run, and 67 is
		// written; a stored 67 returns at once.
		int newVersion = 67;

		if (oldVersion >= newVersion)
			return;
		// Missing tables are created before the upgrade steps run. The version is written only
		// after upgradeTables returns, so an exception from a step without a try block leaves the
		// old version stored and propagates out of init.
		createMissingTables();
		upgradeTables(oldVersion);
		updateDbVersion(newVersion);
	}

	private void upgradeTables(int currentDbVersion) {
		if (database != null) {
			// 各版本依次向下执行升级
			switch (currentDbVersion) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9: {
				// Each of these earlier steps has its own try block, so a failing statement, such
				// as adding a column that already exists, is printed and the following steps still
				// run.
				try {
					database.execSql("alter TABLE DbVersion ADD [iSoftInfoVersion] int;");
					database.execSql("update DbVersion set [iSoftInfoVersion] = -1;");
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			case 10:
			case 11:
			case 12:
			case 13:
			case 14: {
				try {
					PeopleStore.upgradeTables(database);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
				try {
					// Removes LocalData rows whose iDataType is one of the three listed values.
					database.execSql("delete from LocalData where iDataType in(104, 101, 103);");
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:
			case 26:
			case 27:
			case 28:
			case 29:
			case 30:
			case 31:
			case 32:
			case 33:
			case 34:
			case 35:
			case 36:
			case 37:
			case 38:
			case 39:
			case 40:
			case 41:
			case 42:
			case 43:
			case 44: {
				try {
					database.execSql("alter table LoadingInfo add [loadingtype] integer DEFAULT 0");
					database.execSql("alter table LoadingInfo add [loadingtxt] nvarchar DEFAULT NULL");
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			case 45:
			case 46: {
				try {
					database.execSql("alter table LoadingInfo add [ssBegTime] nvarchar DEFAULT NULL");
					database.execSql("alter table LoadingInfo add [ssEndTime] nvarchar DEFAULT NULL");
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			// From here on the steps have no try block, so a failing ALTER stops the remaining
			// steps, skips the weather upgrade and propagates to the caller.
			case 47:
			case 48: {
				database.execSql("alter table CommonAdInfo add [sId] nvarchar DEFAULT NULL");
				database.execSql("alter table CommonAdInfo add [lExpire] long DEFAULT 0");
			}
			case 49: {
				database.execSql("alter table LoadingInfo add [nShowTime] integer DEFAULT 0");
			}
			case 60: {
				database.execSql("alter table Background add [fixed] integer DEFAULT 0");
			}
			case 63: {
				database.execSql("alter table InmobiAdInfo add [time] long DEFAULT 0");
			}
			case 64: {
				database.execSql("alter table Background add [bundleId] nvarchar DEFAULT NULL");
			}
			case 65: {
				database.execSql("alter table Background add [btnAct] nvarchar DEFAULT NULL");
				database.execSql("alter table Background add [btnStyle] integer DEFAULT 0");
				database.execSql("alter table Background add [btnText] nvarchar DEFAULT NULL");
			}
			// Reached on every call that gets this far; the stored version is passed on so the
			// weather code can choose its own steps.
			default: {
				// 天气
				CalendarProvider.upgradeWeatherTables((SQLiteDatabase) database.getSQLiteDatabase(), currentDbVersion);
			}
			}
		}
	}

	/**
	 * Sets iClientDbVersion on every row of DbVersion; any exception is swallowed and reported as
	 * false.
	 */
	public boolean updateDbVersion(int newVersion) {
		// 更新数据库版本信息
		boolean blResult = false;
		try {
			blResult = database.execSqlWithArgs("update DbVersion set iClientDbVersion  = ? ", new Object[] { newVersion });
		} catch (Exception ex) {
		}
		return blResult;
	}

	/**
	 * Each table is created only when absent, so repeated runs leave existing tables alone;
	 * PeopleStore.createTables is called every time with the database.
	 */
	private void createMissingTables() {
		if (database != null) {
			if (!database.isTableExist("DbVersion")) {
				createDbVersionTable();
			}
			// 天气
			if (!database.isTableExist("ListWeathInfo")) {
				CalendarProvider.createWeatherTables((SQLiteDatabase) database.getSQLiteDatabase());
			}
			// 闹钟
			if (!database.isTableExist("AlarmInfo")) {
				createAlarmTable();
			}

			if (!database.isTableExist("SoftInfoAd")) {
			}

			if (!database.isTableExist("ECommerce")) {
			}
			if (!database.isTableExist("CommonAdInfo")) {
			}
			if (!database.isTableExist("AdCloseStatus")) {
			}
			if (!database.isTableExist("SuggestInfo")) {
				createSuggestTable();
			}
			if (!database.isTableExist("HolidayInfo")) {
				createHolidayTable();
			}
			PeopleStore.createTables(database);
		}
	}

	private boolean createDbVersionTable() {
		boolean bool = database.execSql(
				"Create  TABLE DbVersion(["
						+ "iAutoCode] integer PRIMARY KEY ASC AUTOINCREMENT UNIQUE NOT NULL,["
						+ "iClientDbVersion] int DEFAULT 1,["
						+ "iSoftInfoVersion] int DEFAULT 1" + ")");
		// The && makes the seed row insert only after the table was created; the row starts at
		// version 67, so a new table already reports the current schema.
		bool = bool
				&& database
						.execSqlWithArgs("Insert Into DbVersion (iClientDbVersion, iSoftInfoVersion) values (?,?)",
								new Object[] { 67, 1 });
		return bool;
	}

	/**
	 * dDate is the primary key, so the table holds at most one row per date.
	 */
	private boolean createHolidayTable() {
		boolean bool = false;
		bool = database
				.execSql("Create  TABLE HolidayInfo("
						+ "[dDate] Date PRIMARY KEY NOT NULL,[sHoliday] nvarchar,[iRest] int " + ");");
		return bool;
	}

	private boolean createSuggestTable() {
		boolean bool = false;
		bool = database
				.execSql("Create  TABLE SuggestInfo("
						+ "[IdSuggestInfo] integer PRIMARY KEY ASC AUTOINCREMENT,[questno] varchar(50),[quest] varchar(1000),"
						+ "[flag] int,[ask_time] datetime,[answer_time] datetime,[answer] varchar(1000)" + ");");
		return bool;
	}

	/**
	 * 创建闹钟表 AlarmInfo，IdAlarmInfo为自增主键
	 */
	private boolean createAlarmTable() {
		boolean bool = false;

		bool = database.execSql("Create  TABLE AlarmInfo(" + "[IdAlarmInfo] integer PRIMARY KEY ASC AUTOINCREMENT,"
				+ "[hour_time] int,[min_time] int," + "[is_vibrate] int,[is_fivemodel] int," + "[now_date] varchar(50),"
				+ "[week] varchar(50)," + "[is_working] int" + ");");
		return bool;
	}

	/**
	 * Null until init has received a non-null database.
	 */
	@Override
	public Database getDatabase() {
		// 获取数据库
		return database;
	}

}
