/*
 * Gets a database either from an SQLiteOpenHelper or from a file path. In path mode, each get call
 * opens the file, creates any missing parent directories, and runs onCreate or onUpgrade in one
 * transaction when the stored version differs from mVersion.
 */
package com.baidu.screenlock.lockanalytics;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * 数据库打开方式的包装：私有目录的数据库交给SQLiteOpenHelper，外部存储上的数据库按完整路径打开，
 * 按版本号自行建表或升级
 */
public abstract class SQLiteOpenHelperX {

	private SQLiteOpenHelper mHelper;
	private String mPath;
	private int mVersion;

	public SQLiteOpenHelperX(SQLiteOpenHelper helper) {
		mHelper = helper;
	}

	public SQLiteOpenHelperX(String path, int version) {
		mPath = path;
		mVersion = version;
	}

	public abstract void onCreate(SQLiteDatabase db);

	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

	public synchronized SQLiteDatabase getWritableDatabase() {
		// In helper mode mPath and mVersion are unused, and the helper's own callbacks manage the
		// schema.
		if (mHelper != null) {
			return mHelper.getWritableDatabase();
		}
		// Path mode opens a new SQLiteDatabase on each call, and readable and writable requests
		// are handled the same way.
		return openByPath();
	}

	public synchronized SQLiteDatabase getReadableDatabase() {
		if (mHelper != null) {
			return mHelper.getReadableDatabase();
		}
		return openByPath();
	}

	private SQLiteDatabase openByPath() {
		File parent = new File(mPath).getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(mPath, null);
		int version = db.getVersion();
		if (version != mVersion) {
			db.beginTransaction();
			try {
				// A stored version of 0 means a fresh file. For example, stored 2 with mVersion 3
				// calls onUpgrade(db, 2, 3), and stored 4 with mVersion 3 calls onUpgrade(db, 4,
				// 3).
				if (version == 0) {
					onCreate(db);
				} else {
					onUpgrade(db, version, mVersion);
				}
				// The version is set inside the transaction, so if a callback throws, the schema
				// change and the version roll back together and the exception propagates.
				db.setVersion(mVersion);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		return db;
	}
}
