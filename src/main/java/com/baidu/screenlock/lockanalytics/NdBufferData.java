/*
 * Buffers analytics records in SQLite across six tables through static synchronized methods that
 * share one helper, so calls from any thread are serialized on the class lock. init must run
 * before the other methods, since each one reads mDb. Writers insert events or bump per-day
 * counters; each get*Ascend reads a capped batch oldest first and records the largest _id read in
 * MaxId, and the delete*LessEqual methods remove rows with _id up to a given id, which covers
 * exactly such a batch. verifyDb prunes every table, and each method opens the database, closes it
 * in finally and only prints exceptions.
 */
package com.baidu.screenlock.lockanalytics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class NdBufferData {
	/**
	 * Shared helper wrapper; null until init runs.
	 */
	private static DB mDb;
	/**
	 * Row cap for one batch read from tab_error.
	 */
	private static final int MAX_EXCEPTION_POST_COUNT = 200; // 一次发送200条异常包
	/**
	 * Row cap for one batch read from each of the other tables.
	 */
	private static final int MAX_POST_COUNT = 1000; // 一次发送1000条事件包
	/**
	 * Row count above which verifyTable empties a whole table, and the ceiling for an accumulated
	 * counter.
	 */
	private static final int exceptionMaxCount = 10000;
	/**
	 * 30 days is 2,592,000,000 ms, more than the int maximum 2,147,483,647, so each factor is cast
	 * to long before multiplying.
	 */
	private static final long aMonthInMillis = (long)30 * (long)24 * (long)60 * (long)60 * (long)1000;
	
	public static synchronized void init(){
		Context context = Constant.appContext;
		mDb = new DB(context);
	}
	
	public static synchronized void verifyBufferData() {
		Context context = Constant.appContext;
		verifyDb(context);
	}

	/**
	 * All six tables are pruned in one writable session; an exception on one table skips the
	 * tables after it.
	 */
	public static synchronized void verifyDb(Context context) {
		SQLiteDatabase db = null;
		try {
			db = mDb.storeHelper.getWritableDatabase();
			verifyTable("tab_event", db);
			verifyTable("tab_eventacc", db);
			verifyTable("tab_error", db);
			verifyTable("tab_session", db);
			verifyTable("tab_login", db);
			verifyTable("tab_installation", db);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != db) {
				db.close();
			}
		}
	}

	public static synchronized void writeEvent(Event event) {
		SQLiteDatabase db = null;
		// With the event switch off the event is dropped and the database is never opened.
		if( !NdPreferenceFile.switchEvent() ) return;
		try {
			db = mDb.storeHelper.getWritableDatabase();
			
			ContentValues contentValues = new ContentValues();
			contentValues.put("id", event.eventId);
			contentValues.put("module", event.moduleId);
			// Empty optional fields are left out of the insert rather than stored as empty
			// strings.
			if( !TextUtils.isEmpty(event.uid) ){
				contentValues.put("uid", event.uid);
			}
			contentValues.put("netmode", event.netType);
			contentValues.put("millis",event.time);
			contentValues.put("session",event.session);
			if( !TextUtils.isEmpty(event.label) ){
				contentValues.put("label",event.label);
			}
			if( !TextUtils.isEmpty(event.params) ){
				contentValues.put("params",event.params);
			}
			if( !TextUtils.isEmpty(event.extra) ){
				contentValues.put("extentdata",event.extra);				
			}

			db.insert("tab_event", null, contentValues);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != db) {
				db.close();
			}
		}
	}
	
	/**
	 * Keeps one counter row per id, module, label and UTC day instead of one row per occurrence.
	 */
	public static synchronized void writeEvent(EventAcc eventAcc) {
		SQLiteDatabase db = null;
		if( !NdPreferenceFile.switchEvent() ) return;
		try {
			db = mDb.storeHelper.getWritableDatabase();
			long millis = System.currentTimeMillis();
			// Truncates to UTC midnight by epoch remainder, e.g. 90,000,000 becomes 86,400,000;
			// this differs from the local-midnight day used by NdAnalyticsImpl.
			long daymillis = millis - (millis % (1000 * 60 * 60 * 24));
			Cursor accRecordCursor = db.query("tab_eventacc", null, 
					"id=? and module=? and label=? and daymillis =?", 
					new String[] { String.valueOf(eventAcc.eventId), String.valueOf(eventAcc.moduleId), 
									eventAcc.label, String.valueOf(daymillis) }, null, null, "_id DESC");
			// The newest matching row is used; positions 0 and 6 assume _id is the first column
			// and acc the seventh.
			if( accRecordCursor.moveToFirst() ){ // 数据已经存在，加1
				long rowId = accRecordCursor.getLong(0);
				int integerAcc = accRecordCursor.getInt(6);
				integerAcc++;
				// Counters stop growing at 10000.
				if( integerAcc>exceptionMaxCount ){
					integerAcc = exceptionMaxCount;
				}
				ContentValues contentValues = new ContentValues();
				contentValues.put("acc", integerAcc);
				db.update("tab_eventacc", contentValues, "_id=?", new String[] { String.valueOf(rowId) });
			}else{
				ContentValues contentValues = new ContentValues();
				contentValues.put("id", eventAcc.eventId);
				contentValues.put("module", eventAcc.moduleId);
				contentValues.put("label", eventAcc.label);
				contentValues.put("millis", eventAcc.time);
				contentValues.put("acc", 1);
				contentValues.put("daymillis", daymillis);
				db.insert("tab_eventacc", null, contentValues);
			}
			accRecordCursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != db) {
				db.close();
			}
		}
	}

	/**
	 * Returns up to 1000 sessions oldest first; with ascending order the last row read has the
	 * largest _id, which MaxId keeps.
	 */
	public static synchronized DbList<Session> getSessionAscend() {
		SQLiteDatabase db = null;
		DbList<Session> result = new DbList<Session>();
		List<Session> list = new ArrayList<Session>();
		try {
			db = mDb.storeHelper.getReadableDatabase();
			Cursor cursor = db.query("tab_session", null, null, null, null,
					null, "_id ASC");
			// On an empty table the cursor is already after the last row, so the loop never runs,
			// the list is empty and MaxId is left as DbList set it.
			cursor.moveToFirst();
			int index = 0;
			while (!cursor.isAfterLast()) {
				index++;
				// index is raised before the test, so rows 1 to 1000 are taken and the 1001st
				// stops the loop.
				if(index>MAX_POST_COUNT) break;
				Session session = new Session();
				session.start = cursor.getLong(1);
				session.stop = cursor.getLong(2);
				session.uid = cursor.getString(4);
				result.MaxId = cursor.getLong(0);
				list.add(session);
				cursor.moveToNext();
			}
			cursor.close();
			// list is assigned only when the read finishes; after an exception the caller gets the
			// DbList without this list.
			result.list = list;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != db) {
				db.close();
			}
		}
		return result;
	}

	/**
	 * Same pattern as getSessionAscend, capped at 200 rows.
	 */
	public static synchronized DbList<ExceptionStack> getExceptionAscend() {
		SQLiteDatabase db = null;
		DbList<ExceptionStack> result = new DbList<ExceptionStack>();
		List<ExceptionStack> list = new ArrayList<ExceptionStack>();
		try {
			db = mDb.storeHelper.getReadableDatabase();
			Cursor cursor = db.query("tab_error", null, null, null, null, null,
					"_id ASC");
			cursor.moveToFirst();
			int index = 0;
			while (!cursor.isAfterLast()) {
				index++;
				if(index>MAX_EXCEPTION_POST_COUNT) break;
				ExceptionStack stack = new ExceptionStack();
				stack.content = cursor.getString(1);
				stack.time = cursor.getLong(2);
				stack.version = cursor.getString(3);
				result.MaxId = cursor.getLong(0);
				list.add(stack);
				cursor.moveToNext();
			}
			cursor.close();
			result.list = list;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != db) {
				db.close();
			}
		}
		return result;
	}
	
	public static synchronized DbList<Event> getEventAscend() {
		SQLiteDatabase db = null;
		DbList<Event> result = new DbList<Event>();
		List<Event> list = new ArrayList<Event>();
		try {
			db = mDb.storeHelper.getReadableDatabase();
			Cursor cursor = db.query("tab_event", null, null, null, null,
					null, "_id ASC");
			cursor.moveToFirst();
			int index = 0;
			while (!cursor.isAfterLast()) {
				index++;
				if(index>MAX_POST_COUNT) break;
				// Columns are read by position, so this depends on tab_event keeping id, module,
				// uid, netmode, millis, session, label, params and the extra column at positions 1
				// to 9.
				Event event= new Event();
				event.eventId = cursor.getInt(1);
				event.moduleId = cursor.getInt(2);
				event.uid = cursor.getString(3);
				event.netType = cursor.getInt(4);
				event.time = cursor.getLong(5);
				event.session = cursor.getLong(6);
				event.label = cursor.getString(7);
				event.params = cursor.getString(8);
				event.extra = cursor.getString(9);
				result.MaxId = cursor.getLong(0);
				list.add(event);
				cursor.moveToNext();
			}
			cursor.close();
			result.list = list;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != db) {
				db.close();
			}
		}
		return result;
	}
	
	public static synchronized DbList<EventAcc> getEventAccAscend() {
		SQLiteDatabase db = null;
		DbList<EventAcc> result = new DbList<EventAcc>();
		List<EventAcc> list = new ArrayList<EventAcc>();
		try {
			db = mDb.storeHelper.getReadableDatabase();
			Cursor cursor = db.query("tab_eventacc", null, null, null, null,
					null, "_id ASC");
			cursor.moveToFirst();
			int index = 0;
			while (!cursor.isAfterLast()) {
				index++;
				if(index>MAX_POST_COUNT) break;
				EventAcc event= new EventAcc();
				event.eventId = cursor.getInt(1);
				event.moduleId = cursor.getInt(2);
				event.label = cursor.getString(3);
				event.time = cursor.getLong(4);
				// Position 5 is skipped; position 6 holds the counter that writeEvent(EventAcc)
				// increments.
				event.count = cursor.getInt(6);
				result.MaxId = cursor.getLong(0);
				list.add(event);
				cursor.moveToNext();
			}
			cursor.close();
			result.list = list;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != db) {
				db.close();
			}
		}
		return result;
	}
	
	public static synchronized DbList<Login> getLoginAscend() {
		DbList<Login> result = new DbList<Login>();
		List<Login> list = new ArrayList<Login>();
		SQLiteDatabase db = null;
		try {
			db = mDb.storeHelper.getReadableDatabase();
			Cursor cursor = db.query("tab_login", null, null, null, null,
					null, "_id ASC");
			cursor.moveToFirst();
			int index = 0;
			while (!cursor.isAfterLast()) {
				index++;
				if(index>MAX_POST_COUNT) break;
				Login login = new Login();
				login.time = cursor.getLong(1);
				login.uid = cursor.getString(2);
				login.netType = cursor.getInt(3);
				// Stored as an integer: 1 maps to true, any other value to false.
				login.recall = (cursor.getInt(4)==1);
				long id = cursor.getLong(0);
				// MaxId is taken as a running maximum here; under ascending order this equals the
				// last id read.
				if( id>result.MaxId ){
					result.MaxId = id;
				}
				list.add(login);
				cursor.moveToNext();
			}
			cursor.close();
			result.list = list;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != db) {
				db.close();
			}
		}
		return result;
	}
	
	public static synchronized DbList<Installation> getInstallationAscend() {
		SQLiteDatabase db = null;
		DbList<Installation> result = new DbList<Installation>();
		List<Installation> list = new ArrayList<Installation>();
		try {
			db = mDb.storeHelper.getReadableDatabase();
			Cursor cursor = db.query("tab_installation", null, null, null, null,
					null, "_id ASC");
			cursor.moveToFirst();
			int index = 0;
			while (!cursor.isAfterLast()) {
				index++;
				if(index>MAX_POST_COUNT) break;
				Installation event= new Installation();
				event.time = cursor.getLong(1);
				event.uid = cursor.getString(2);
				event.netType = cursor.getInt(3);
				event.appVersion = cursor.getString(4);
				event.channel = cursor.getString(5);
				long id = cursor.getLong(0);
				if( id>result.MaxId ){
					result.MaxId = id;
				}
				list.add(event);
				cursor.moveToNext();
			}
			cursor.close();
			result.list = list;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != db) {
				db.close();
			}
		}
		return result;
	}
	
	/**
	 * Deletes every session with _id <= maxId; passing the MaxId from getSessionAscend removes
	 * exactly the rows that call returned.
	 */
	public static synchronized void deleteSessionLessEqual(long maxId) {

		SQLiteDatabase db = null;
		try {
			db = mDb.storeHelper.getWritableDatabase();
			long result = db
					.delete("tab_session", "_id<=?", new String[] { String
							.valueOf(maxId) });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != db) {
				db.close();
			}
		}
	}
	
	/**
	 * Same rule for tab_event, paired with getEventAscend.
	 */
	public static synchronized void deleteEventLessEqual(long maxId) {

		SQLiteDatabase db = null;
		try {
			db = mDb.storeHelper.getWritableDatabase();
			long result = db
					.delete("tab_event", "_id<=?", new String[] { String
							.valueOf(maxId) });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != db) {
				db.close();
			}
		}
	}
	
	/**
	 * Same rule for tab_eventacc; any counters that were read are dropped together with their
	 * totals.
	 */
	public static synchronized void deleteEventAccLessEqual(long maxId) {

		SQLiteDatabase db = null;
		try {
			db = mDb.storeHelper.getWritableDatabase();
			long result = db
					.delete("tab_eventacc", "_id<=?", new String[] { String
							.valueOf(maxId) });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != db) {
				db.close();
			}
		}
	}
	
	public static synchronized void deleteLoginLessEqual(long maxId) {

		SQLiteDatabase db = null;
		try {
			db = mDb.storeHelper.getWritableDatabase();
			long result = db
					.delete("tab_login", "_id<=?", new String[] { String
							.valueOf(maxId) });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != db) {
				db.close();
			}
		}
	}

	public static synchronized void deleteInstallationLessEqual(long maxId) {

		SQLiteDatabase db = null;
		try {
			db = mDb.storeHelper.getWritableDatabase();
			long result = db
					.delete("tab_installation", "_id<=?", new String[] { String
							.valueOf(maxId) });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != db) {
				db.close();
			}
		}
	}

	/**
	 * Same rule for tab_error, paired with getExceptionAscend.
	 */
	public static synchronized void deleteExceptionStackLessEqual(long maxId) {

		SQLiteDatabase db = null;
		try {
			db = mDb.storeHelper.getWritableDatabase();
			long result = db
					.delete("tab_error", "_id<=?", new String[] { String
							.valueOf(maxId) });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != db) {
				db.close();
			}
		}

	}

	/**
	 * Counts the rows first: more than 10000, e.g. 10,001, empties the table; otherwise only rows
	 * whose millis is older than 30 days are deleted.
	 */
	private static void verifyTable(String tableName, SQLiteDatabase db) {
		SQLiteStatement statement = db.compileStatement("SELECT COUNT(*) FROM "+tableName);
		long count = statement.simpleQueryForLong();
		statement.close();
		if( count>exceptionMaxCount ){
			db.delete(tableName, null, null);
		}else{
			// drop records older than one month
			long millis = System.currentTimeMillis() - aMonthInMillis;
			// Clamped so that a clock earlier than 30 days after the epoch cannot produce a
			// negative cutoff.
			if( millis<0 )millis = 0;
			String[] args = {String.valueOf(millis)};
			db.delete(tableName, "millis<?", args);
		}
	}
	
}
