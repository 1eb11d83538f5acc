/*
 * Holds one Database reference, null until set.
 */
package com.nd.b.database;

/**
 * 保存当前使用的数据库
 */
public class DatabaseHolder {
	private Database database = null;

	public void setDatabase(Database database) {
		this.database = database;
	}

	public Database getDatabase() {
		return database;
	}
}
