/*
 * Opens or creates a writable SQLite database by name; the stream-based open always returns false.
 */
package com.nd.calendar.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.nd.b.database.Database;

import java.io.File;
import java.io.InputStream;

/**
 * 本地用户库（User.db），不存在时新建；建表与升级由 CalendarDatabase 负责
 */
public class LocalDatabase extends Database {
	private static final String TAG = "LocalDatabase";

	public LocalDatabase(Context context) {
		super(context);
	}

	@Override
	public boolean open(InputStream in, String name, int version) {
		return false;
	}

	@Override
	public boolean open(String name, SQLiteDatabase.CursorFactory factory, String path, int version) {
		try {
			if (path == null) {
				// A null path puts the file in the app's private database directory; otherwise it
				// is opened or created under path.
				db = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, factory);
			} else {
				db = SQLiteDatabase.openOrCreateDatabase(new File(path, name), factory);
			}
			return true;
		} catch (Exception e) {
			Log.e(TAG, "open " + name, e);
			return false;
		}
	}
}
