/*
 * Contract for an object that is given a database and hands it back.
 */
package com.nd.b.manager;

import android.content.Context;

import com.nd.b.database.Database;

public interface DataManager {
	void init(Database db, Context context);
	Database getDatabase();
}
