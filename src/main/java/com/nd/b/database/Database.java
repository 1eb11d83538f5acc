/*
 * Base wrapper around one SQLiteDatabase opened by subclasses. Its query and exec helpers catch
 * every exception, log it with the SQL text, and return null or false instead of throwing.
 * isTableExist builds on rawQuery, so a failed query reads as a missing table.
 */
package com.nd.b.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.InputStream;

/**
 * SQLite 数据库的调用接口。子类决定数据库文件从哪里来：随程序发布的资源或本地新建
 */
public abstract class Database {
	private static final String TAG = "Database";

	protected Context context;
	protected SQLiteDatabase db;

	public Database(Context context) {
		// Keeps the application context when one exists, so the stored context is the long-lived
		// one.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/**
	 * 由数据流建库，version 为数据的版本
	 */
	public abstract boolean open(InputStream in, String name, int version);

	/**
	 * 打开或新建名为 name 的数据库，path 为空时放在应用的数据库目录
	 */
	public abstract boolean open(String name, SQLiteDatabase.CursorFactory factory, String path, int version);

	public SQLiteDatabase getSQLiteDatabase() {
		return db;
	}

	public Cursor query(String sql) {
		return rawQuery(sql, null);
	}

	public Cursor rawQuery(String sql, String[] args) {
		try {
			// Callers must null-check and close the cursor; a call before any successful open also
			// fails here and returns null.
			return db.rawQuery(sql, args);
		} catch (Exception e) {
			Log.e(TAG, sql, e);
			return null;
		}
	}

	public boolean execSql(String sql) {
		try {
			db.execSQL(sql);
			return true;
		} catch (Exception e) {
			Log.e(TAG, sql, e);
			return false;
		}
	}

	public boolean execSqlWithArgs(String sql, Object[] args) {
		try {
			db.execSQL(sql, args);
			return true;
		} catch (Exception e) {
			Log.e(TAG, sql, e);
			return false;
		}
	}

	public boolean isTableExist(String table) {
		Cursor cursor = rawQuery("select count(*) from sqlite_master where type='table' and name=?", new String[] { table });
		if (cursor == null) {
			return false;
		}
		try {
			// count(*) yields one row; a positive count means the table exists.
			return cursor.moveToFirst() && cursor.getInt(0) > 0;
		} finally {
			cursor.close();
		}
	}
}
