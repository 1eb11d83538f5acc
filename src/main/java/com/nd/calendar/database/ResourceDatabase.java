/*
 * Builds a local SQLite database from a SQL script stream. It rebuilds only when the stored
 * version differs from the requested one, and records the name on success. Any failure closes the
 * database and leaves db null, and the stream is closed either way.
 */
package com.nd.calendar.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.nd.b.database.Database;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 随程序发布的只读资源库（城市库）。资源是一段 SQL 脚本，版本变化时重新执行脚本建库
 */
public class ResourceDatabase extends Database {
	private static final String TAG = "ResourceDatabase";

	public String databaseName = "";

	public ResourceDatabase(Context context) {
		super(context);
	}

	@Override
	public boolean open(InputStream in, String name, int version) {
		try {
			db = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
			// A matching version skips the script, and the stream is never read.
			if (db.getVersion() != version) {
				String script = readAll(in);
				db.beginTransaction();
				try {
					// Splits on a semicolon followed by optional whitespace and a newline; a final
					// statement without a trailing newline keeps its semicolon.
					for (String sql : script.split(";\\s*\n")) {
						if (sql.trim().length() > 0) {
							db.execSQL(sql);
						}
					}
					// The version is set inside the transaction, so a failed script rolls it back
					// and the next open runs the script again.
					db.setVersion(version);
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
			}
			databaseName = name;
			return true;
		} catch (Exception e) {
			Log.e(TAG, "open " + name, e);
			if (db != null) {
				db.close();
				db = null;
			}
			return false;
		} finally {
			try {
				in.close();
			} catch (Exception e) {
			}
		}
	}

	@Override
	public boolean open(String name, SQLiteDatabase.CursorFactory factory, String path, int version) {
		return false;
	}

	private static String readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toString("UTF-8");
	}
}
