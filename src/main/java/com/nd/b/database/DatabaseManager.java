/*
 * Binds a context and Database, then returns that database.
 */
package com.nd.b.database;

import android.content.Context;

/**
 * 管理一个数据库：绑定后负责建表与升级
 */
public interface DatabaseManager {
	void init(Context context, Database database);
	Database getDatabase();
}
